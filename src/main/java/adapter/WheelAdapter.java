/*
 * Turns each item of a wheel picker's list into a centred, single-line TextView that shows the
 * item's string form.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

/** Shows a WheelView's rows as centred lines of text, one per data item. */
public class WheelAdapter extends WheelView.BaseWheelAdapter<Object> {

    private final Context context;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        // A position outside 0 to size-1 shows an empty line, and a null item shows as "null",
        // because String.valueOf prints it so.
        text.setText(position >= 0 && position < mList.size() ? String.valueOf(mList.get(position)) : "");
        return text;
    }
}
