package com.jaltavel.baselibrary.widget.datepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.wheel.drawable.WheelDrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a list that shows wheelSize rows, the middle one being the selection. A scroll
 * always comes to rest on a row, which becomes the selection and is reported to the
 * OnWheelItemSelectedListener, as is the row setSelection or setWheelData puts in the middle; with
 * clickable rows, a tap brings the row to the middle. The data
 * comes from setWheelData and is shown by the wheel adapter (a BaseWheelAdapter); the text colours
 * and sizes come from the WheelViewStyle, the background and the middle-row marks from the skin.
 */
public class WheelView extends ListView {

    /** Background drawings of the wheel (app.wheel.drawable). */
    public enum Skin {
        Common, Holo, None
    }

    /** The background's colours; -1 leaves the skin's own. */
    public static class Style {
        public int backgroundColor = -1;
        public int dividerColor = -1;
        public int dividerWidth = -1;
    }

    /** The rows' text (sizes in sp; -1 leaves the default) and the holo border colour. */
    public static class WheelViewStyle extends Style {
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public int holoBorderColor = -1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    /**
     * Shows the wheel's rows: the data is set by the wheel, which also pads it with empty rows so
     * the first and last items can reach the middle. Subclasses build one row's view.
     */
    public abstract static class BaseWheelAdapter<T> extends BaseAdapter {
        protected List<T> mList = new ArrayList<>();
        private int padding;
        private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public void setData(List<T> list) {
            mList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        void setup(int padding, int rowHeight) {
            this.padding = padding;
            this.rowHeight = rowHeight;
        }

        @Override
        public final int getCount() {
            return mList.size() + padding * 2;
        }

        @Override
        public final T getItem(int position) {
            int index = position - padding;
            return index >= 0 && index < mList.size() ? mList.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return mList.isEmpty() ? ITEM_VIEW_TYPE_IGNORE : 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int index = position - padding;
            if (mList.isEmpty()) {
                View blank = new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                return blank;
            }
            View view = bindView(Math.max(0, Math.min(index, mList.size() - 1)), convertView, parent);
            view.setVisibility(index >= 0 && index < mList.size() ? VISIBLE : INVISIBLE);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            return view;
        }

        /** The view of item position (of the data, without the padding). */
        protected abstract View bindView(int position, View convertView, ViewGroup parent);
    }

    private BaseWheelAdapter<Object> wheelAdapter;
    private List<?> wheelData = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int itemHeight;
    private int selection;
    /** The item last told to the listener (null: none yet). */
    private Object reported;
    private boolean clickable;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setSelector(android.R.color.transparent);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                refreshRows();
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            if (clickable) {
                int index = position - wheelSize / 2;
                if (index >= 0 && index < wheelData.size()) {
                    smoothScrollToPositionFromTop(index, 0);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setWheelAdapter(BaseWheelAdapter<?> adapter) {
        wheelAdapter = (BaseWheelAdapter<Object>) adapter;
        wheelAdapter.setup(wheelSize / 2, itemHeight);
        wheelAdapter.setData((List<Object>) wheelData);
        setAdapter(wheelAdapter);
        setSelection(selection);
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List<?> data) {
        wheelData = data == null ? new ArrayList<>() : data;
        if (wheelAdapter != null) {
            wheelAdapter.setData((List<Object>) wheelData);
        }
        setSelection(Math.min(selection, Math.max(0, wheelData.size() - 1)));
    }

    /** Replaces the rows (a day list rebuilt for another month, for example). */
    public void resetData(List<?> data) {
        setWheelData(data);
    }

    public void setWheelSize(int size) {
        wheelSize = size % 2 == 0 ? size + 1 : size;
        if (wheelAdapter != null) {
            wheelAdapter.setup(wheelSize / 2, itemHeight);
            wheelAdapter.notifyDataSetChanged();
        }
        requestLayout();
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        updateBackground();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        updateBackground();
        refreshRows();
    }

    public void setWheelBg(int color) {
        style.backgroundColor = color;
        updateBackground();
    }

    public void setWheelSkinHoloBg(int color) {
        style.backgroundColor = color;
        updateBackground();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Brings item index to the middle; the listener is told of it once the wheel has settled. */
    @Override
    public void setSelection(int index) {
        selection = Math.max(0, index);
        super.setSelection(selection);
        post(() -> {
            refreshRows();
            report();
        });
    }

    public int getCurrentPosition() {
        return selection;
    }

    public Object getSelectionItem() {
        return selection >= 0 && selection < wheelData.size() ? wheelData.get(selection) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        if (getWidth() > 0 && getHeight() > 0) {
            setBackground(WheelDrawableFactory.createDrawable(skin, getWidth(), getHeight(), style, wheelSize, itemHeight));
        }
    }

    /** Scrolls the nearest row into the middle and reports it when it changed. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        int index = getFirstVisiblePosition();
        if (top != 0) {
            if (-top > first.getHeight() / 2) {
                index++;
                smoothScrollBy(first.getHeight() + top, 100);
            } else {
                smoothScrollBy(top, 100);
            }
        }
        selection = Math.max(0, Math.min(index, wheelData.size() - 1));
        refreshRows();
        report();
    }

    /**
     * Tells the listener the item in the middle, when it is not the one last told: data set again
     * with the same item in the middle (a day list rebuilt by the day's own listener) is no new
     * choice.
     */
    private void report() {
        if (listener != null && selection < wheelData.size() && !wheelData.get(selection).equals(reported)) {
            reported = wheelData.get(selection);
            listener.onItemSelected(selection, reported);
        }
    }

    /** Colours and sizes the rows, the selected one in its own colour and size. */
    private void refreshRows() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (!(row instanceof TextView)) {
                continue;
            }
            TextView text = (TextView) row;
            boolean selected = first + i == selection + wheelSize / 2;
            int color = selected ? style.selectedTextColor : style.textColor;
            int size = selected ? style.selectedTextSize : style.textSize;
            text.setTextColor(color == -1 ? (selected ? Color.BLACK : Color.GRAY) : color);
            if (size != -1) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            text.setGravity(Gravity.CENTER);
        }
    }
}
