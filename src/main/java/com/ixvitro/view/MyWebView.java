/*
 * A LinearLayout that finds a WebView and a toolbar with close, back, forward and refresh buttons
 * in its inflated children and wires them in onFinishInflate, so the context must be an Activity.
 * Page script can call a bridge object named "ixvitro" to show or hide the toolbar, log in again,
 * open a recording screen whose upload result is passed back through recordUrlNotify, or share the
 * page to WeChat. Links to another host open outside; links on the same host load in place. A
 * ProgressDialog appears when a load starts and is dismissed when progress reaches 100; the owner
 * must call onDestroy.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.manager.WeChatManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 页面
 */
public class MyWebView extends LinearLayout {
	private LinearLayout toolbar;
	private ImageView revert;// 返回按钮
	private ImageView back, forward;// 后退,前进按钮
	private ImageView refresh;// 刷新
	private WebView webView;
	/**
	 * It stays null until loadUrl runs, so before then every http link counts as another site.
	 */
	private String host;// 页面自身的站点

	public void loadUrl(String url) {
		host = Uri.parse(url).getHost();
		webView.loadUrl(url);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private ProgressDialog progressDialog;// 进度框
	private Context context;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation finishes, which is why init runs here and not
		// in the constructor.
		init();
	}

	private void init() {
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		revert = (ImageView) findViewById(R.id.revert);
		back = (ImageView) findViewById(R.id.back);
		forward = (ImageView) findViewById(R.id.forward);
		refresh = (ImageView) findViewById(R.id.fresh);
		webView = (WebView) findViewById(R.id.webview);
		revert.setOnClickListener(imageClickListener);
		back.setOnClickListener(imageClickListener);
		forward.setOnClickListener(imageClickListener);
		refresh.setOnClickListener(imageClickListener);

		// Both buttons stay disabled until onPageFinished calls changeStatus.
		back.setEnabled(false);
		forward.setEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new Object() {
			// These fields keep their last parsed values, so a call missing a key reuses the value
			// from an earlier call.
			String id, name, title, url, description, icon;

			public void showToolbar() {
				new Thread() {

					@Override
					public void run() {
						super.run();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// JavaScript bridge calls arrive off the UI thread, so toolbar
								// changes are posted through runOnUiThread.
								toolbar.setVisibility(View.VISIBLE);
								toolbar.invalidate();
							}
						});

					}

				}.start();
			}

			public void hideToolbar() {
				new Thread() {

					@Override
					public void run() {
						super.run();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								toolbar.setVisibility(View.GONE);
								toolbar.invalidate();
							}
						});

					}

				}.start();

			}

			public void reLogin() {
				UserManager.userAutoLogin(context, true, new UserManager.ActivityListener() {

					@Override
					public void onFinish() {

					}
				});
			}

			public void openDiy(String params) {

				// Empty or malformed params leave id and name unchanged, and the recording screen
				// still opens.
				if (!TextUtils.isEmpty(params)) {
					try {
						JSONObject json = new JSONObject(params);
						if (!json.isNull("id")) {
							id = json.getString("id");
						}
						if (!json.isNull("name")) {
							name = json.getString("name");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
					
							RingInfo ringInfo = new RingInfo();
							ringInfo.setTrackid(id);
							ringInfo.setTrack(name);
							ringInfo.setRingType(4);
							UiCommon.INSTANCE.showPersonalityRecordingActivity(
									context, ringInfo, PersonalityRecordingActivity.From.INTERNAL_WEB);

							// When an upload completes, its URL is passed to the page by calling
							// the page's recordUrlNotify function.
							FileUtil.setUploadListener(new FileUtil.UploadListener() {

								@Override
								public void onComplete(String record_url) {
									webView.loadUrl("javascript:recordUrlNotify("
											+ record_url + ")");
								}
							});
						}

				public void share(String params) {
					if (!TextUtils.isEmpty(params)) {
						try {
							JSONObject json = new JSONObject(params);
							if (!json.isNull("url")) {
								url = json.getString("url");
							}
							if (!json.isNull("title")) {
								title = json.getString("title");
							}
							if (!json.isNull("description")) {
								description = json.getString("description");
							}
							// The first button sends with scene 0 and the second with scene 1,
							// using the url, title and description last parsed.
							AlertDialogUtil.affirmDialog(context,
									context.getString(R.string.share_weixin),
									null,
									R.string.friend,
									R.string.circle_of_friends,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											WeChatManager
													.getInstance(context)
													.sendWebMessage(url,
															title,
															description,
															0);
										}
									},
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											WeChatManager
													.getInstance(context)
													.sendWebMessage(
															url,
															title,
															description,
															1);
										}
									},true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

			}, "ixvitro");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeStatus();
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				// A link to another site opens in the browser, away from the page's script bridge.
				if (url.startsWith("http") && !TextUtils.equals(host, Uri.parse(url).getHost())) {
					IntentManager.startWeb(context, url);
					return true;
				}
				webView.loadUrl(url);
				// The dialog shown here is dismissed by onProgressChanged at 100.
				loadProgress(true);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if (progress == 100) {
					loadProgress(false);
				}
			}
		});
		initProgress();
		// The dialog is shown before any loadUrl and closes when the first page reaches 100.
		loadProgress(true);

	}

	private void changeStatus() {
		if (webView.canGoBack()) {
			back.setEnabled(true);
		} else {
			back.setEnabled(false);
		}
		if (webView.canGoForward()) {
			forward.setEnabled(true);
		} else {
			forward.setEnabled(false);
		}
	}

	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.revert:// 返回上一页面
				((Activity) context).finish();
				break;
			case R.id.back:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;
			case R.id.forward:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;
			case R.id.fresh:// 刷新
				loadProgress(true);
				webView.reload();
				break;
			}
		}
	};

	public void onDestroy() {
		// onDestroy needs init to have run, since progressDialog is created there.
		progressDialog.dismiss();
		webView.destroy();
	}

	private void initProgress() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.get_data));

	}

	public void loadProgress(boolean isShow) {
		if (isShow) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * If there is history, this goes back one page; otherwise it finishes the Activity.
	 */
	public void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			((Activity) context).finish();
		}
	}
}
