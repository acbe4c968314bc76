/*
 * Shows a user center web page in a WebView, identified by the user's mobile number. onCreate
 * builds the address from fixed host, path and channel parts plus an encrypted "mobile=" query. It
 * loads that address with JavaScript and zoom enabled and shows a progress dialog until the page
 * reports full progress. The dialog is also kept in a field so that onDestroy can dismiss it if
 * the screen closes first.
 */
package com.ixvitro.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.CryptoUtil;

/**
 * 联通用户中心
 */
@SuppressLint("SetJavaScriptEnabled")
public class WoCenterActivity extends BaseActivity {

	private static final String PATH = "https://auth.17wo.cn";

	private static final String PORT = "/login/PhoneMobileController";

	private static final String CHANNEL = "YOUR_CHANNEL_ID";

	private WebView mWebView;

	/**
	 * Kept so that onDestroy can dismiss a dialog that is still showing when the activity ends.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onDestroy() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
		mWebView.destroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_center_fram);
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.More_wo);
		mWebView = (WebView) findViewById(R.id.web);
		// The plain "mobile=" pair with the user's number is encrypted with CryptoUtil and sent as
		// the u parameter, so the query carries only the encrypted form.
		String info = "mobile=" + UserManager.getUserMobile(mContext);
		CryptoUtil u = new CryptoUtil();
		info = u.getEncString(info);
		String url = PATH + PORT + "/" + CHANNEL + "?u=" + info;

		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		mProgressDialog = progressDialog;
		progressDialog.setMessage(mContext.getString(R.string.get_data));
		progressDialog.show();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			// 设置加载前的函数
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				// Returning false lets this WebView load each link itself instead of handing it to
				// another app.
				return false;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The dialog is dismissed only at 100 percent; any earlier progress value leaves
				// it showing.
				if (progress == 100) {
					progressDialog.dismiss();
				}
			}
		});
	}

}
