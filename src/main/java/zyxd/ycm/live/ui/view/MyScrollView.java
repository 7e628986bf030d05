/*
 * Reports vertical scrolling to an optional ActionCallback. Every scroll change sends SCROLL_TOP
 * when the new top offset t is 0 and SCROLL for any other offset.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import callback.ActionCallback;
import event.BackClickEvent;

public class MyScrollView extends ScrollView {

    private ActionCallback callback;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(callback!=null){
            // Horizontal offsets l and oldl play no part: only the new vertical offset decides
            // which event is sent.
            if(t==0){
                callback.callback(BackClickEvent.SCROLL_TOP);
            }else{
                callback.callback(BackClickEvent.SCROLL);
            }
        }
    }

    public void setCallback(ActionCallback callback){
        this.callback = callback;
    }
}
