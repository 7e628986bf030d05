package app.wheel;

/** Hears the index a picker wheel (WheelItemView) comes to rest on. */
public interface OnItemSelectedListener {
    void onItemSelected(int selectedIndex);
}
