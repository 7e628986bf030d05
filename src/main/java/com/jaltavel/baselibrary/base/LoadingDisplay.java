package com.jaltavel.baselibrary.base;

/**
 * Declares hideLoading and showError with the same signatures as ErrorDisplay.
 */
public interface LoadingDisplay {

    void showLoading();

    void hideLoading();

    /**
     * 显示错误
     *
     * @param loadingType  加载类型
     * @param errorType    错误类型
     * @param errorMessage 错误信息
     */
    void showError(int loadingType, int errorType, String errorMessage);

}
