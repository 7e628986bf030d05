/*
 * An AppCompatImageView that carries one extra int tag for callers to set and read; all three
 * standard constructors pass straight to the superclass.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    /**
     * Stays 0 until setMyViewTag is called; it is separate from the View tag.
     */
    private int myViewTag;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMyViewTag() {
        return myViewTag;
    }

    public void setMyViewTag(int myViewTag) {
        this.myViewTag = myViewTag;
    }
}
