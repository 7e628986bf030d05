package app.wheel;

/**
 * Told the index of the row a wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int selectedIndex);
}
