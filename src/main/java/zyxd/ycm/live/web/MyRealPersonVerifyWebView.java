package zyxd.ycm.live.web;

/**
 * The H5 real-person verification page (AppUtil.gotoMyRealPersonVerifyWebView, or by name from a
 * server action): the no-screenshot web page, opened with WebCacheConfig.URL_KEY.
 */
public class MyRealPersonVerifyWebView extends MyWebViewNoScreenshots {
}
