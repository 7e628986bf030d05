/*
 * Shows a payment web page taken from intent extras, sending a Referer header on the first load,
 * beneath a translucent black strip the height of the status bar. Links that are not http or https
 * go to an explicit external component by a VIEW intent; all other links load in the WebView. The
 * order is reported with payPrice and orderId when the page calls startRechargePage through the
 * "android" bridge or when back is pressed. After the report the views are removed and the
 * activity finishes. resetRes clears the order fields before the intent is read.
 */
package zyxd.ycm.live.web;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fjshanlian.yikuo.R;

import loading.LoadingManager;

import java.util.HashMap;
import java.util.Map;

import app.media.AppLog;
import app.media.AppUtil2;

import app.chat3.H5PayManager;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

import app.web.WebCacheConfig;

public class WxHFPay extends MyBaseActivity {
	/**
	 * Strip above the web view, black at 40% alpha and as tall as the status bar; set to null once
	 * removeMaskAndFinish has run.
	 */
	private LinearLayout topMask;

	/**
	 * Zero until read from the intent; passed with orderId to H5PayManager.queryH5OrderAndReport
	 * on either exit path.
	 */
	private float payPrice;
	private String orderId;
	private int goodsId;

	public class PayJsBridge {
		/**
		 * Runs on the bridge's background thread: the report is made there, and the view removal
		 * and finish are moved to the UI thread.
		 */
		@JavascriptInterface
		public void startRechargePage() {
			H5PayManager.queryH5OrderAndReport(payPrice, orderId);
			runOnUiThread(() -> removeMaskAndFinish());
		}

	}

	private void addMaskedWebView(final WebView webView) {
		final LinearLayout it = new LinearLayout(this);
		it.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -1);

		topMask = new LinearLayout(this);
		int statusHeight = AppUtil2.getStatusBarHeightFor(this);
		topMask.setBackgroundColor(Color.BLACK);
		topMask.setAlpha(0.4f);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, statusHeight);
		topMask.setLayoutParams(rl);
		it.addView(topMask);

		RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(-1, -1);
		it.addView(webView, r2);

		// Added over the base layout set in onCreate, with the strip above the web view.
		addContentView(it, ll);
	}

	/**
	 * The strip's parent is the container holding both the strip and the web view, so every view
	 * in it is removed. Nulling the field makes a repeated call skip removal and only call
	 * finish().
	 */
	private void removeMaskAndFinish() {
		if (this.topMask != null) {
			ViewParent parent = this.topMask.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeAllViews();
			}
		}
		this.topMask = null;
		finish();
	}

	/**
	 * Resets the fields to 0, 0 and "" so no values from before are reported; orderId becomes null
	 * afterwards if the intent has no "payWebOrderId" extra.
	 */
	private void resetRes() {
		payPrice = 0;
		goodsId = 0;
		orderId = "";
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, then the order is reported and the screen is torn
		// down.
		super.onBackPressed();
		H5PayManager.queryH5OrderAndReport(payPrice, orderId);
		removeMaskAndFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjsl_activity_nothing_layout);
		AppUtil2.setFullScreenTransparent(this);

		// 重置关键来源数据
		resetRes();

		// 生成webView
		WebView webView;
		try {
			webView = new WebView(this);
		} catch (Resources.NotFoundException e) {
			webView = new WebView(createConfigurationContext(new Configuration()));
		}
		addMaskedWebView(webView);
		WebCacheConfig.getInstance().configureOnlineMode(webView);

		// webViewClient
		setWebViewClient(webView);
		setWebChromeClient(webView);

		// 解析参数
		Intent intent = getIntent();

		if (intent != null) {

			String funUrl = intent.getStringExtra("payWebUrl");

			orderId = intent.getStringExtra("payWebOrderId");
			payPrice = intent.getFloatExtra("payWebPrice", 0);
			goodsId = intent.getIntExtra("payWebGoodsId", 0);

			// Bridge is added before loadUrl so the first page load can reach startRechargePage.
			webView.addJavascriptInterface(new PayJsBridge(), "android");
			Map<String, String> map = new HashMap<String, String>();
			map.put("Referer", "pay.example");
			String str = AppUtil.getWebUrl(funUrl);
			AppLog.logInfo("加载的url链接:" + str);
			// The Referer header goes with this initial request; later navigations are loaded by
			// the WebView without this header map.
			webView.loadUrl(str, map);

		} else {
			finish();
		}

	}

	private void setWebViewClient(WebView webView) {
		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String it) {
				AppLog.logFlow("微信h5支付测试：" + it);

				// The prefix test is case-sensitive, so "HTTPS:" goes down the intent branch.
				// Returning true stops the WebView from loading such a URL even when startActivity
				// throws, for example when the target package is not installed.
				if (!it.startsWith("http:") && !it.startsWith("https:")) {
					try {
						ComponentName com = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXCustomSchemeEntryActivity");
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(it));
						intent.setComponent(com);
						startActivity(intent);
					} catch (Exception e) {
						AppLog.logFlow("微信h5支付测试：" + e.getMessage());
					}
					return true;
				} else {
					// For http and https links, false lets the WebView load the page itself.
					return false;

				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading overlay shown here is hidden again in onPageFinished.
				LoadingManager.getInstance().showLoading(WxHFPay.this);
			}

			@Override
			public void onPageFinished(WebView view1, String url) {
				super.onPageFinished(view1, url);
				LoadingManager.getInstance().hideLoading();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
				super.onReceivedError(view, request, error);
				if (error != null) {
					int errorCode = error.getErrorCode();
					String obj = error.getDescription() == null ? "" : error.getDescription().toString();
				}
			}


			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so the payment page does not open over a
				// certificate problem.
				handler.cancel();
				if (error != null) {
					error.getPrimaryError();
					error.toString();
				}
			}
		};
		webView.setWebViewClient(client);
	}

	private void setWebChromeClient(WebView webView) {
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		webView.setWebChromeClient(chromeClient);
	}


}
