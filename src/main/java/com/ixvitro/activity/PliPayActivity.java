/*
 * Shows the Alipay payment page from PAGE_URL in a WebView with JavaScript on, and loads every
 * followed link inside that WebView. Both the title back button and the hardware back key open the
 * exit confirmation instead of closing the screen. OpenTypeManager.setGoPay(true) is called before
 * the page loads.
 */
package com.ixvitro.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.utils.AlertDialogUtil;

/**
 * 支付宝网页支付。PAGE_URL 是订单的支付宝地址，离开页面前先确认；确认后以 RESULT_OK 返回，由调用方查询支付结果。
 */
@SuppressLint("SetJavaScriptEnabled")
public class PliPayActivity extends BaseActivity {
	/**
	 * Intent extra key that holds the page address.
	 */
	public static final String PAGE_URL = "PAGE_URL";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plipay_act);
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.title_plipay);
		onBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogUtil.exitPliPayPageDialog(mContext);
			}
		});

		mWebView = (WebView) findViewById(R.id.web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The whole payment flow stays inside this page.
				view.loadUrl(url);
				return true;
			}
		});
		// Called even when no url follows.
		OpenTypeManager.setGoPay(true);
		String url = getIntent().getStringExtra(PAGE_URL);
		// Without a url the WebView stays blank, and only the exit dialog is left.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back event of a press opens the dialog and is consumed. Other key events go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialogUtil.exitPliPayPageDialog(mContext);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the WebView together with the screen.
		mWebView.destroy();
	}
}
