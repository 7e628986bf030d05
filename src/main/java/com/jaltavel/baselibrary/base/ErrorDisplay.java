package com.jaltavel.baselibrary.base;

/**
 * Unlike LoadingDisplay it has no showLoading, and showError2 takes no error type.
 */
public interface ErrorDisplay {

    void hideLoading();

    /**
     * 显示错误
     *
     * @param loadingType  加载类型
     * @param errorType    错误类型
     * @param errorMessage 错误信息
     */
    void showError(int loadingType, int errorType, String errorMessage);

    /**
     * 显示错误
     *
     * @param loadingType  加载类型
     * @param errorMessage 错误信息
     */
    void showError2(int loadingType, String errorMessage);

}
