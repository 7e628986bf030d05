package com.jaltavel.baselibrary.callback;

import java.util.List;

/**
 * Hands back one page of report records, or null when there are no more.
 */
public interface CallbackReportData {
    void onBack(List data);
}
