package com.jaltavel.baselibrary.callback;

import java.util.List;

/**
 * Hands back a selection list with two ints (its state and its kind).
 */
public interface CallbackThreeParams {
    void onBack(List list, int state, int type);
}
