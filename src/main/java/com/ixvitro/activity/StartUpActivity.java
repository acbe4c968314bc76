/*
 * Shows a startup advertisement described by the MarketItemInfo passed in the "itemInfo" extra.
 * onCreate takes the item's first MarketItemTooInfo, initEvent binds the views, and testApp
 * decides how to present the content from its type: an image, HTML text, or a web page that is
 * opened while this screen closes at once. Tapping the image follows the item's link type to a web
 * page, a ring detail screen or a personality recording screen. Both that tap and the close button
 * leave through finishActi.
 */
package com.ixvitro.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.MarketItemTooInfo;
import com.torvira.api.bean.RingInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.util.List;

/**
 * 启动页面
 */
public class StartUpActivity extends BaseActivity implements View.OnClickListener {

	private ContralEvent event;

	/**
	 * Holder for the bound views; initEvent fills every field before testApp uses any of them.
	 */
	private static class ContralEvent {
		
		ImageView start_close;

		RemoteImageView start_pic;
		
		RelativeLayout picLay;
		
		WebView start_webview;
		
		EditText start_txt;
		
	}

	private MarketItemInfo mItemInfo;
	
	private MarketItemTooInfo itemTooInfo;
	
	// 初始化界面
	private void initEvent() {
		event = new ContralEvent();
		event.picLay = (RelativeLayout)findViewById(R.id.picLay);
		event.start_pic = (RemoteImageView) findViewById(R.id.start_pic);
		event.start_pic.setOnClickListener(this);
		event.start_txt = (EditText)findViewById(R.id.start_txt);
		event.start_close = (ImageView) findViewById(R.id.start_close);
		event.start_close.setOnClickListener(this);
		event.start_webview = (WebView) findViewById(R.id.start_webview);
		// Runs only after every view is bound, because the display methods it calls change the
		// visibility of all three content views.
		testApp();
	}

	// 图片 形式
	private void startPic(String url) {
		// Only the image layout is made visible; the bg drawable is shown until the image at url
		// loads through the application cache manager.
		event.picLay.setVisibility(View.VISIBLE);
		event.start_txt.setVisibility(View.GONE);
		event.start_webview.setVisibility(View.GONE);
		event.start_pic.setImageUrl(url, R.drawable.bg, 300, ApplicationContext.getInstance().getCacheManager());
	}

	// 文本 形式
	private void startTxt(String url) {
		// Here the argument is HTML content, not an address; Html.fromHtml turns it into styled
		// text for the EditText.
		event.picLay.setVisibility(View.GONE);
		event.start_webview.setVisibility(View.GONE);
		event.start_txt.setVisibility(View.VISIBLE);
		event.start_txt.setText(Html.fromHtml(url));
	}

	// 判断内容类型
	private void testApp() {
		// With empty ad content nothing is chosen, so every view keeps the visibility set in the
		// layout.
		if(TextUtils.isEmpty(itemTooInfo.getAdcontent())){
			return ;
		}
		String url = itemTooInfo.getAdcontent().toString();
		// Any content type other than 1, 2 or 3 does nothing and leaves the screen as the layout
		// set it.
		switch (itemTooInfo.getAdcontype()) {
		case 1:// 图片
			startPic(url);
			break;
		case 2:// 文本
			startTxt(url);
			break;
		case 3:// 网页
			if("1".equals(itemTooInfo.getAdBType())){// BType=1 在浏览器里打开
				IntentManager.startWeb(mContext, url);
			}else{// 其他 应用内打开
				IntentManager.startInternalWeb(mContext, url);
			}
			// Web content is handed off right away, so this screen closes directly and skips the
			// automatic login in finishActi.
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.start_pic:// 图片
			RingInfo mRing = new RingInfo();
			// Link type 1 opens a web page, 2 a ring and 4 a personality recording; any other link
			// type only closes the screen.
			switch (mItemInfo.getAdlinktype()) {
			case 1:// 内容为网页
				String url = mItemInfo.getAdlink().toString();
				if (1 == mItemInfo.getUrlType()) {// 本地浏览器开启
					IntentManager.startWeb(mContext, url);
				} else {// 应用内浏览器
					IntentManager.startInternalWeb(mContext, url);
				}
				break;
			case 2: {// 内容为铃声
				// The link holds two parts split at the first '|'; for "a|b|c", tempStr is ["a",
				// "b|c"]. Here the first part becomes the track and the second becomes the track
				// id.
				String[] tempStr = mItemInfo.getAdlink().split("\\|", 2);
				String reTrackId = tempStr[0];
				String reId = tempStr[1];
				mRing.setTrackid(reId);
				mRing.setTrack(reTrackId);
				mRing.setRingType(1);
				UiCommon.INSTANCE.showRingDetailActivity(mContext, mRing, 4, 4369);
			}
				break;
			case 4: {// 内容为个性录音
				// The item is first reloaded from AppManager with 3, and only then is its link
				// split. In this case the first part becomes the track id and the second becomes
				// the track, and both are trimmed.
				mItemInfo = AppManager.getAdObject(mContext, 3);
				String[] tempStr = mItemInfo.getAdlink().split("\\|", 2);
				String reTrackId = tempStr[0];
				String reId = tempStr[1];
				mRing.setTrackid(reTrackId.toString().trim());
				mRing.setTrack(reId.toString().trim());
				String picUrl = "";
				List<MarketItemTooInfo> tooInfos = null;
				// The picture URL is set only when the reloaded item has ad type 3 and its first
				// too-info has content type 1; otherwise it stays empty.
				if(mItemInfo != null && !ListUtil.isEmpty(tooInfos = mItemInfo.getMarketTooInfos()) && mItemInfo.getAdtype() == 3){
					MarketItemTooInfo tooInfo = tooInfos.get(0);
					if(tooInfo != null && tooInfo.getAdcontype() == 1){
						picUrl = tooInfo.getAdcontent();
					}
				}
				mRing.setPic_url(picUrl);
				mRing.setRingType(1);
				UiCommon.INSTANCE.showPersonalityRecordingActivity(mContext, mRing, PersonalityRecordingActivity.From.MARKETING);
			}
				break;
			}
			// Reached after every link type, including unhandled ones, so any tap on the image
			// closes the screen.
			finishActi();
			break;
		case R.id.start_close://关闭
			finishActi();
			break;
		}
	}

	/**
	 * @category 退出页面
	 */
	private void finishActi() {
		// Starts an automatic login with false and a listener that overrides nothing, then closes
		// the screen without waiting for the login.
		UserManager.userAutoLogin(mContext, false, new UserManager.ActivityListener() {
		});
		finish();
	}
	
	/**
	 * @category 页面启动入口方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up_act);
		// Needs the "itemInfo" extra holding at least one too-info; only the first one is shown.
		mItemInfo = (MarketItemInfo) getIntent().getSerializableExtra("itemInfo");
		itemTooInfo = mItemInfo.getMarketTooInfos().get(0);
		initEvent();
	}

}
