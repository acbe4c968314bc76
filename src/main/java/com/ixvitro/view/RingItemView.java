/*
 * Renders one row of a ring list and handles the taps on its buttons. The public bind stores the
 * RingInfo, then picks a layout branch from the host activity's class and the ring's fields. When
 * the row's track id and column type match the list's selection, bind expands an operation bar
 * whose buttons depend on that branch. Clicks go through onClick, which opens confirmation
 * dialogs, toggles playback, or calls execute. For an online ring that has not been downloaded,
 * execute downloads it first and then replays the same click. onFinishInflate must build the view
 * holder before bind runs, and the static INSTANCE holds the most recently pressed row.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.User;
import com.torvira.control.RemoteImageView;
import com.obritor.ObjetClass;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.ActivitiesDetailActivity;
import com.ixvitro.activity.ClippingActivity;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.CrbtBoxListActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.LocalImportActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.LocalRingManageActivity;
import com.ixvitro.activity.MyWorksActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.SelectBgSoundActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.activity.SelectRingDetailActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.PlayManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 铃音列表项
 */
public class RingItemView extends LinearLayout implements View.OnClickListener{
	/**
	 * Shared by every row; the touch listener sets it to whichever row last got ACTION_DOWN or
	 * ACTION_MOVE.
	 */
	public static RingItemView INSTANCE;
	/**
	 * Set only by the public bind; every bind helper and click handler reads it.
	 */
	private RingInfo mInfo;
	/**
	 * Built once in onFinishInflate; bind dereferences it, so inflation must finish before any
	 * bind call.
	 */
	private ViewHolder mHolder;
	private RingListView mRingListView;
	private Context mContext;
	/**
	 * The view of the most recent onClick, kept so the no-argument execute() can replay that click
	 * later.
	 */
	private View mView;
	/**
	 * 初始构造
	 */
	public RingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The listener only changes the background color and returns false, so it never stops
		// click handling.
		setOnTouchListener(mIconTouchListener);
	}

	/**
	 * Stores the ring and the view tag before delegating, because the private bind and all of its
	 * helpers read mInfo.
	 */
	public void bind(RingListView listview, RingInfo info) {
		mInfo = info;
		setTag(info);
		bind(listview);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The guard makes the findViewById lookups run once per view, even when the list reuses
		// the row for another ring.
		if (mHolder == null) {
			mHolder = new ViewHolder();
			mHolder.image = (RemoteImageView) findViewById(R.id.image);
			mHolder.playProgress = (DrawCircleView) findViewById(R.id.play_progress);
			mHolder.textOne = (TextView) findViewById(R.id.text_one);
			mHolder.textTwo = (TextView) findViewById(R.id.text_two);
			mHolder.hotStarText = (TextView) findViewById(R.id.hot_star_text);
			mHolder.hotStarView = (HotStarView) findViewById(R.id.hot_star);
			mHolder.ringTypeIcon = (ImageView) findViewById(R.id.ring_type_icon);
			mHolder.ringTypeText = (TextView) findViewById(R.id.ring_type_text);
			mHolder.worksText = (TextView) findViewById(R.id.works_text);
			mHolder.workNumberText = (TextView) findViewById(R.id.works_number);
			mHolder.detailInfo = (TextView) findViewById(R.id.item_detail_info);
			mHolder.stateIcon = (ImageView) findViewById(R.id.state_icon);
			mHolder.stateText = (TextView) findViewById(R.id.state_text);
			mHolder.nextView = (ImageView) findViewById(R.id.next);
			mHolder.setArrowView = (ImageView) findViewById(R.id.set_arrow);
			mHolder.operateLayout = (LinearLayout) findViewById(R.id.operate_layout);
			mHolder.setLayout = (LinearLayout) findViewById(R.id.set_layout);
			mHolder.ringSetLayout = (LinearLayout) findViewById(R.id.ring_set_layout);
			mHolder.contactSetLayout = (FrameLayout) findViewById(R.id.contact_set_layout);
			mHolder.individuationLayout = (LinearLayout) findViewById(R.id.individuation_layout);
			mHolder.affirmLayout = (LinearLayout) findViewById(R.id.affirm_layout);
			mHolder.deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
			mHolder.ringSetText = (TextView) findViewById(R.id.ring_set_text);
			mHolder.contactSetText = (TextView) findViewById(R.id.ring_set_contact_text);
			mHolder.contactSetHotIcon = (ImageView) findViewById(R.id.ring_set_contact_hot_icon);
			mHolder.individuationText = (TextView) findViewById(R.id.ring_set_individuation_text);
			mHolder.deleteText = (TextView) findViewById(R.id.ring_set_delete_text);
			mHolder.progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
			mHolder.progress = (SeekBar) findViewById(R.id.progress);
			mHolder.progressText = (TextView) findViewById(R.id.progress_text);
			mHolder.progressCancel = (ImageView) findViewById(R.id.progress_cancel);
			
			// contactSetLayout and individuationLayout have no case of their own in onClick, so
			// their taps reach its default branch. playProgress gets its listener later, in bind.
			mHolder.ringSetLayout.setOnClickListener(this);
			mHolder.contactSetLayout.setOnClickListener(this);
			mHolder.individuationLayout.setOnClickListener(this);
			mHolder.progressCancel.setOnClickListener(this);
			mHolder.affirmLayout.setOnClickListener(this);
			mHolder.deleteLayout.setOnClickListener(this);
			
			// The bar starts empty and disabled so the user cannot drag it; DownloadManager drives
			// it through setProgress.
			mHolder.progress.setProgress(0);
			mHolder.progress.setEnabled(false);
			
		}
	}
	/**
	 * 添加item
	 */
	private void bind(RingListView listview) {
		mRingListView = listview;
		// In SelectRingActivity, ring type 1 entries (folders) get only picture, title, synopsis
		// and a next arrow, with no play control or operation bar.
		if (mContext instanceof SelectRingActivity
				&& mInfo.getRingType() == 1) {
			bindSelectRing();
		} else {
			mHolder.playProgress.setOnClickListener(this);
			// A remote picture loads only when a URL exists and the host is not
			// CrbtBoxListActivity. Otherwise LocalImportActivity shows a folder or music
			// placeholder by ring type 1, and every other host shows the generic placeholder.
			if (!TextUtils.isEmpty(mInfo.getPic_url()) && !(mContext instanceof CrbtBoxListActivity)) {
				mHolder.image
						.setImageUrl(
								mInfo.getPic_url(),
								R.drawable.default_pic_b,
								70,
								true,
								8f,
								ApplicationContext.getInstance()
										.getCacheManager());
			} else {
				if (mContext instanceof LocalImportActivity) {
					if (mInfo.getRingType() == 1) {
						mHolder.image
								.setImageResource(R.drawable.local_default_img_floder);
					} else {
						mHolder.image
								.setImageResource(R.drawable.local_default_img_music);
					}
				} else {
					mHolder.image.setImageResource(R.drawable.default_pic_b);
				}
			}
			mHolder.textOne.setText(mInfo.getTrack());
			// The first test that matches wins. So a ring for which isOnlineRing holds always
			// takes the detail layout, whatever the host activity, and a host that matches no test
			// gets no extra field setup.
			if (RingManager.isOnlineRing(mContext, mInfo)
					|| (mContext instanceof SearchRingActivity && !SearchRingActivity
							.isActivitySearch())
					|| mContext instanceof SelectBgSoundActivity) {
				bindSelectDetailRing();
			} else if (mContext instanceof LocalRingManageActivity) {
				bindLocalRing();
			} else if (mContext instanceof CrbtBoxListActivity) {
				bindCrbtBox();
			} else if (mContext instanceof CrbtReplaceActivity) {
				bindCrbtReplace();
			} else if (mContext instanceof ActivitiesDetailActivity
					|| (mContext instanceof SearchRingActivity && SearchRingActivity
							.isActivitySearch())) {
				bindWorksInfo();
			} else if (mContext instanceof MyWorksActivity) {
				bindMyWorksInfo();
			} else if (mContext instanceof LocalImportActivity) {
				bindLocalImport();
			}
			
			// Only the selected non-folder row shows the play circle and operation area. The else
			// branch hides them again because a reused row may still carry an earlier selected
			// state.
			if(isSelectedItem() && mInfo.getRingType() != 1){
				mHolder.playProgress.setVisibility(View.VISIBLE);
				// Some states collapse the bar. In CrbtBoxListActivity that is any diystate other
				// than 0, 2 or 4 when column type is not 4; for example diystate 1 with column
				// type 3 hides both. In CrbtReplaceActivity it is any diystate other than 0, 2 or
				// 4.
				if((mContext instanceof CrbtBoxListActivity 
						&& mInfo.getDiystate() != 2 && mInfo.getDiystate() != 0 && mInfo.getDiystate() != 4 && mInfo.getColumnType() != 4) 
						|| (mContext instanceof CrbtReplaceActivity
								&& mInfo.getDiystate() != 2 && mInfo.getDiystate() != 4 && mInfo.getDiystate() != 0)
						){
					mHolder.setArrowView.setVisibility(View.GONE);
					mHolder.operateLayout.setVisibility(View.GONE);
				}else{
					mHolder.setArrowView.setVisibility(View.VISIBLE);
					mHolder.operateLayout.setVisibility(View.VISIBLE);
				}
				// Hands the selected row's circle, progress bar and text to the playback and
				// download managers so they update this row rather than an older one.
				PlayRingManager.setCircleView(mHolder.playProgress);
				DownloadManager.getInstance().setProgress(mHolder.progress, mHolder.progressText);
				// While this track is downloading and playback is not buffering, the progress
				// layout replaces the buttons.
				if(DownloadManager.getInstance().isDownloading(mInfo.getTrackid())
						&& !PlayManager.getPlayInstance().isBuffer()){
					mHolder.setLayout.setVisibility(View.GONE);
					mHolder.progressLayout.setVisibility(View.VISIBLE);
				}else{
					mHolder.setLayout.setVisibility(View.VISIBLE);
					mHolder.progressLayout.setVisibility(View.GONE);
				}
				
			}else{
				mHolder.playProgress.setVisibility(View.GONE);
				mHolder.setArrowView.setVisibility(View.GONE);
				mHolder.operateLayout.setVisibility(View.GONE);
				mHolder.setLayout.setVisibility(View.GONE);
				mHolder.progressLayout.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * A selected row in My Works offers only delete, plus, for a draft, an upload-to-activities
	 * button on ringSetLayout. onClick handles that button under column type 6.
	 */
	private void bindMyWorksInfo(){
		worksInfoVisibility(View.VISIBLE);
		mHolder.stateText.setVisibility(View.VISIBLE);
		mHolder.worksText.setText(mInfo.getActName());
		if (isSelectedItem()) {
			mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
			mHolder.deleteLayout.setVisibility(View.VISIBLE);
			mHolder.ringSetLayout.setVisibility(View.GONE);
			mHolder.contactSetLayout.setVisibility(View.GONE);
			mHolder.individuationLayout.setVisibility(View.GONE);
		}
		
		// Status 1 shows auditing, 2 audit failed, 3 audited and 4 draft. Any other value leaves
		// stateText as an earlier bind set it.
		switch(mInfo.getWorkStatus()){
	        case 1:
	        		mHolder.stateText.setText(R.string.auditing);
	        		mHolder.stateText.setTextColor(0xffff0000);
				break;
	        case 2:
	        		mHolder.stateText.setText(R.string.audit_fail);
	        		mHolder.stateText.setTextColor(0xffff0000);
				break;
	        case 3:
	        		mHolder.stateText.setText(R.string.audited);
	        		mHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.dark_green));
				break;
	        case 4:
	        		mHolder.stateText.setText(R.string.draft);
	        		mHolder.stateText.setTextColor(0xff888888);
	        		if (isSelectedItem()) {
						mHolder.ringSetText.setText(R.string.upload_to_activities);
						mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
						mHolder.ringSetLayout.setVisibility(View.VISIBLE);
					}
				break;
		}
	}
	
	/**
	 * Shows the set count and a masked publisher phone, and keeps only the default and contact
	 * CRBT buttons on the selected row.
	 */
	private void bindWorksInfo(){
		worksInfoVisibility(View.VISIBLE);
		// The label is the set_count string followed directly by the number, e.g. a label and 12
		// give label + "12".
		String setCount = new StringBuilder(mContext.getString(R.string.set_count)).append(String.valueOf(mInfo.getSetnum()))
				.toString();
		mHolder.worksText.setText(setCount);
		String phoneEnd=mInfo.getPhone(); 
		// Keeps the first three and last four characters around four asterisks, e.g. "12345678901"
		// becomes "123****8901". It expects a phone of at least seven characters.
		phoneEnd=new StringBuilder(phoneEnd.substring(0, 3)).append("****").append(phoneEnd.substring(phoneEnd.length()-4, phoneEnd.length())).toString();		
		mHolder.workNumberText.setText(phoneEnd);
		if (isSelectedItem()) {
			mHolder.ringSetText.setText(R.string.set_default_crbt);
			mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
			mHolder.contactSetText.setText(R.string.set_contact_crbt);
			mHolder.contactSetText.setBackgroundResource(R.drawable.list_set3_bg);
			mHolder.individuationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Simple row for a folder in SelectRingActivity: picture or placeholder, title, synopsis and a
	 * next arrow.
	 */
	private void bindSelectRing(){
		if (!TextUtils.isEmpty(mInfo.getPic_url())) {
			mHolder.image.setImageUrl(mInfo.getPic_url(), R.drawable.default_pic_b, 70, true, 8f,
					ApplicationContext.getInstance().getCacheManager());
		} else {
			mHolder.image.setImageResource(R.drawable.default_pic_b);
		}
		mHolder.textOne.setText(mInfo.getTrack());
		mHolder.textTwo.setText(mInfo.getSynopsis());
		mHolder.textTwo.setVisibility(View.VISIBLE);
		mHolder.nextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * In LocalImportActivity, folders (type 1) get a next icon and files hide it. A selected row
	 * then offers only the confirm button through bindSelectBgSound.
	 */
	private void bindLocalImport(){
		if (mInfo.getRingType() == 1) {
			mHolder.nextView.setVisibility(View.VISIBLE);
			mHolder.nextView.setImageResource(R.drawable.icon_next);			
		} else {
			mHolder.nextView.setVisibility(View.GONE);
		}
		bindSelectBgSound();
	}
	
	/**
	 * The buttons of a selected box row depend on state. Diystate 2 or column type 4 gives "affirm
	 * change" plus delete when CrbtBoxActivity has a contact other than -1, and default, contact
	 * and delete otherwise. Diystate 4 gives delete only. Any other state gives default and
	 * contact with the list_set_3_cl background, plus delete.
	 */
	private void bindCrbtBox(){
		crbtLayout();
		if (isSelectedItem()) {
			mHolder.ringSetText.setText(R.string.set_default_crbt);
			mHolder.contactSetText.setText(R.string.update_contact);
			mHolder.deleteLayout.setVisibility(View.VISIBLE);
			if (mInfo.getDiystate() == 2 || mInfo.getColumnType() == 4) {
				// Reads the chosen contact from the static CrbtBoxActivity.INSTANCE, which must be
				// set whenever a box row is bound selected in these states.
				if(CrbtBoxActivity.INSTANCE.getContactInfo() != null 
						&& CrbtBoxActivity.INSTANCE.getContactInfo().getContactId() != -1L){
					mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.ringSetText.setText(R.string.affirm_change);
					mHolder.contactSetLayout.setVisibility(View.GONE);
					mHolder.individuationLayout.setVisibility(View.GONE);
				}else{
					mHolder.individuationLayout.setVisibility(View.GONE);
					mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.contactSetText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
				}
			}else if (mInfo.getDiystate() == 4) {
				mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
				mHolder.ringSetLayout.setVisibility(View.GONE);
				mHolder.contactSetLayout.setVisibility(View.GONE);
				mHolder.individuationLayout.setVisibility(View.GONE);
			}else {
				mHolder.individuationLayout.setVisibility(View.GONE);
				mHolder.ringSetText.setBackgroundResource(R.drawable.list_set_3_cl);
				mHolder.contactSetText.setBackgroundResource(R.drawable.list_set_3_cl);
				mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
			}
		}
	}

	/**
	 * A replace row in any diystate other than 0, 2 or 4 is disabled and greyed. The else branch
	 * re-enables it and restores the normal background, because the row may be reused.
	 */
	public void bindCrbtReplace(){
		crbtLayout();
		if ((mInfo.getDiystate() != 2) && (mInfo.getDiystate() != 4) && (mInfo.getDiystate() != 0)) {
			setEnabled(false);
			setBackgroundResource(R.color.list_cl_bg);
		}else{
			setEnabled(true);
			setBackgroundResource(R.color.list_bg);
		}
		
		// The selected replace row keeps only ringSetLayout, relabelled "replace"; onClick handles
		// it under column type 5.
		if (isSelectedItem()) {
			mHolder.ringSetText.setText(R.string.replace);
			mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
			mHolder.contactSetLayout.setVisibility(View.GONE);
			mHolder.individuationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the caller label, the DIY suffix and the state icon that box and replace rows share.
	 */
	private void crbtLayout(){
		ringTypeVisibility(View.VISIBLE);
		if(mInfo.getSourcetype() == 1){
			// Appends to the track title bind set just before, so the suffix appears once per bind
			// and does not pile up on reused rows.
			mHolder.textOne.setText(mHolder.textOne.getText() + "[DIY]");
		}
		String numbers = mInfo.getCaller();
		if (!TextUtils.isEmpty(numbers)) {
			String name = mInfo.getCallerName();
			if (!TextUtils.isEmpty(name)) {
				mHolder.ringTypeText.setText(name);
			}
			// A caller of exactly "0", or a caller name containing the default-CRBT string, gets
			// the default icon. Any other caller, e.g. "13800000000,13900000000", gets the contact
			// icon. An empty caller hides the label.
			if ("0".equals(numbers)	|| (!TextUtils.isEmpty(name) && name.contains(mContext.getString(R.string.default_crbt)))) {
				mHolder.ringTypeIcon.setImageResource(R.drawable.list_icon_defring);
			} else {
				mHolder.ringTypeIcon.setImageResource(R.drawable.list_icon_lxrring);
			}
		} else {
			ringTypeVisibility(View.GONE);
		}
		
		// Column types 3 and 5 show a state icon chosen by diystate, where 1 and 3 share an icon
		// and states outside 0–4 keep an earlier image. Type 4 hides the icon, and other types
		// leave its visibility unchanged.
		if(mInfo.getColumnType() == 3 || mInfo.getColumnType() == 5){
			mHolder.stateIcon.setVisibility(View.VISIBLE);
			switch (mInfo.getDiystate()) {
				case 0:
					mHolder.stateIcon.setImageResource(R.drawable.list_icon_sh);
					break;
				case 1:
					mHolder.stateIcon.setImageResource(R.drawable.list_icon_wt);
					break;
				case 2:
					mHolder.stateIcon.setImageResource(R.drawable.list_icon_rt);
					break;
				case 3:
					mHolder.stateIcon.setImageResource(R.drawable.list_icon_wt);
					break;
				case 4:
					mHolder.stateIcon.setImageResource(R.drawable.list_icon_fr);
					break;
			}
		}else if(mInfo.getColumnType() == 4){
			mHolder.stateIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Detail layout for online, search and background-sound rows: heat stars, artist and file
	 * details. The state icon appears only when the track is already in the download database.
	 */
	private void bindSelectDetailRing(){
		mHolder.hotStarText.setVisibility(View.VISIBLE);
		mHolder.hotStarView.setVisibility(View.VISIBLE);
		ringTypeVisibility(View.GONE);
		if (DownloadManager.getInstance().isExistDB(mInfo.getTrackid())) {
			mHolder.stateIcon.setVisibility(View.VISIBLE);
		} else {
			mHolder.stateIcon.setVisibility(View.GONE);
		}
		mHolder.textTwo.setText(mInfo.getArtname());
		mHolder.textTwo.setVisibility(View.VISIBLE);
		mHolder.hotStarText.setText(new StringBuilder(mContext.getString(R.string.heat)).append(":").toString());
		mHolder.hotStarView.setHot(mInfo.getHot());
		// The size goes through changeKbToM, while bindLocalRing uses changeBToM. The creation
		// time is printed as yyyy-MM-dd.
		mHolder.detailInfo.setText(mContext.getString(R.string.ring_file_detail_info, 
				ObjetClass.changeKbToM(mInfo.getFilesize()), DateFormat.format("yyyy-MM-dd", mInfo.getCreateTime())));
		mHolder.detailInfo.setVisibility(View.VISIBLE);
		if (isSelectedItem()) {
			// A selected background-sound row shows only the confirm button and returns early,
			// skipping the contact check at the end of this method.
			if(mContext instanceof SelectBgSoundActivity){
				bindSelectBgSound();
				return;
			}
			
			// The type stays 0 unless the ring is online or the host is SearchRingActivity. With
			// no contact chosen, type 3 shows default message plus recording, types 2 and 4 show
			// default, contact and recording with their own labels, and any other type keeps the
			// three-button layout with earlier texts.
			int type = 0;
			if(RingManager.isOnlineRing(mContext, mInfo) || mContext instanceof SearchRingActivity){
				type = RingManager.getRingType(mContext);				
			}

			if (SelectRingActivity.getContact().getContactId() == -1L) {
				if(type == 3){
					mHolder.contactSetLayout.setVisibility(View.GONE);
					mHolder.individuationLayout.setVisibility(View.VISIBLE);
					mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.individuationText.setBackgroundResource(R.drawable.list_set3_bg);
					mHolder.ringSetText.setText(R.string.set_default_msg);
				}else{
					mHolder.contactSetLayout.setVisibility(View.VISIBLE);
					mHolder.individuationLayout.setVisibility(View.VISIBLE);
					mHolder.contactSetHotIcon.setVisibility(View.VISIBLE);
					mHolder.ringSetText.setBackgroundResource(R.drawable.list_set_bg);
					mHolder.contactSetText.setBackgroundResource(R.drawable.list_set_bg);
					mHolder.individuationText.setBackgroundResource(R.drawable.list_set_bg);
					if(type == 2){						
						mHolder.ringSetText.setText(R.string.set_default_ring);
						mHolder.contactSetText.setText(R.string.set_contact);
					}else if(type == 4){
						mHolder.ringSetText.setText(R.string.set_default_crbt);
						mHolder.contactSetText.setText(R.string.set_contact_crbt);
					}
				}				
			}
		}
		
		// This runs for every row, selected or not, whenever SelectRingActivity holds a chosen
		// contact. It relabels the buttons to "affirm change" plus recording.
		if(SelectRingActivity.getContact().getContactId() != -1L){
			mHolder.contactSetLayout.setVisibility(View.GONE);
			mHolder.individuationLayout.setVisibility(View.VISIBLE);
			mHolder.ringSetText.setText(R.string.affirm_change);
			mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
			mHolder.individuationText.setBackgroundResource(R.drawable.list_set3_bg);
		}
	}
	
	/**
	 * Shows all four buttons and the type label, then narrows the buttons when the row is
	 * selected.
	 */
	private void bindLocalRing(){
		mHolder.ringSetLayout.setVisibility(View.VISIBLE);
		ringTypeVisibility(View.VISIBLE);
		mHolder.individuationLayout.setVisibility(View.VISIBLE);
		mHolder.contactSetLayout.setVisibility(View.VISIBLE);
		mHolder.deleteLayout.setVisibility(View.VISIBLE);
		if (mInfo.getRingType() == 2) {
			mHolder.ringTypeIcon.setImageResource(R.drawable.list_icon_phone);
			mHolder.ringTypeText.setText(R.string.label_call);
		} else if (mInfo.getRingType() == 3) {
			mHolder.ringTypeIcon.setImageResource(R.drawable.list_icon_msg);
			mHolder.ringTypeText.setText(R.string.label_msg);
		}
		mHolder.stateIcon.setVisibility(View.GONE);
		// Length is in milliseconds, and minutes wrap at 60. For example, 95000 gives "01:35" and
		// 3700000 gives "01:40". The size goes through changeBToM.
		mHolder.detailInfo.setText(mContext.getString(R.string.loc_ring_file_detail_info, 
				String.format(Locale.US, "%02d:%02d", mInfo.getLen() / 60000 % 60, mInfo.getLen() / 1000 % 60), ObjetClass.changeBToM(mInfo.getFilesize()),
				DateFormat.format("yyyy-MM-dd", mInfo.getCreateTime())));
		mHolder.detailInfo.setVisibility(View.VISIBLE);
		// A selected local row always offers delete. It offers "affirm change" only when
		// LocalRingListActivity holds a contact other than -1, and otherwise hides the set button
		// too.
		if(isSelectedItem()){
			mHolder.deleteText.setBackgroundResource(R.drawable.list_set3_bg);
			if (LocalRingListActivity.getContact() != null && LocalRingListActivity.getContact().getContactId() != -1L) {
				mHolder.ringSetText.setBackgroundResource(R.drawable.list_set3_bg);
				mHolder.ringSetText.setText(R.string.affirm_change);
			} else {
				mHolder.ringSetLayout.setVisibility(View.GONE);
			}
			mHolder.contactSetLayout.setVisibility(View.GONE);
			mHolder.individuationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A selected row shows only the confirm button; unselected rows are left as they are.
	 */
	private void bindSelectBgSound(){
		if(isSelectedItem()){
			mHolder.affirmLayout.setVisibility(View.VISIBLE);
			mHolder.ringSetLayout.setVisibility(View.GONE);
			mHolder.contactSetLayout.setVisibility(View.GONE);
			mHolder.individuationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 播放声音
	 */
	public void play(RingInfo info) {
		// Resets the circle to an empty arc before PlayRingManager starts drawing progress on it.
		mHolder.playProgress.setArcAngle(0);
		PlayRingManager.play(mContext, info, mHolder.playProgress);
	}
	
	private boolean isSelectedItem(){
		// Both track id and column type must match, so the same track listed under two column
		// types is selected in one place only. getTrackid must be non-null here.
		return mInfo.getTrackid().equals(mRingListView.getSelectedId()) 
				&& mInfo.getColumnType() == mRingListView.getSelectedType();
	}
	
	private void ringTypeVisibility(int visibility){
		mHolder.ringTypeIcon.setVisibility(visibility);
		mHolder.ringTypeText.setVisibility(visibility);
	}
	
	private void worksInfoVisibility(int visibility){
		mHolder.worksText.setVisibility(View.VISIBLE);
		mHolder.workNumberText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the normal list background, the same color the touch listener sets on release or
	 * cancel.
	 */
	public void regainBackgroundState(){
		this.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg));
	}
	
	private OnTouchListener mIconTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// checkId stays 0 for any other action, e.g. ACTION_OUTSIDE, so the background is left
			// unchanged.
			int checkId = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				checkId = R.color.list_cl_bg;
				INSTANCE = RingItemView.this;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				checkId = R.color.list_bg;
			}
			if (checkId != 0) {
				setBackgroundColor(mContext.getResources().getColor(checkId));
			}
			return false;
		}
	};
	
	/**
	 * A null contact or id -1 opens the default dialog with false, and id 0 opens it with true.
	 * Any other id opens the contacts dialog with a one-element list. The row itself is passed to
	 * the dialog each time.
	 */
	private void affirmSetRingDialogBefore(ContactInfo info){
		if (info != null && info.getContactId() != -1L) {
			if (info.getContactId() == 0L) {
				AlertDialogUtil.affirmDefaultRingDialog(mContext, this, mInfo, true);
			} else {
				List<ContactInfo> infoList = new ArrayList<ContactInfo>();
				infoList.add(info);
				AlertDialogUtil.affirmContactsRingDialog(mContext, this, mInfo, infoList, 0);
			}
		} else {
			AlertDialogUtil.affirmDefaultRingDialog(mContext, this, mInfo, false);
		}
	}
	
	/**
	 * Uses the same contact mapping as affirmSetRingDialogBefore, but applies the ring directly
	 * through RingManager instead of opening a dialog; execute calls it.
	 */
	private void affirmSetRingDialogAfter(ContactInfo info){
		if (info != null && info.getContactId() != -1L) {
			if (info.getContactId() == 0L) {
				RingManager.affirmDefaultRing(mContext, mInfo, true);
			} else {
				List<ContactInfo> infoList = new ArrayList<ContactInfo>();
				infoList.add(info);
				RingManager.affirmContactRing(mContext, mInfo, infoList);
			}
		} else {
			RingManager.affirmDefaultRing(mContext, mInfo, false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Recorded before the switch so execute() can replay this click after a download.
		mView = v;
		switch (v.getId()) {
		case R.id.ring_set_layout:
			GoogleAnalyticsManager.dispatchWebPage(mContext.getResources()
					.getString(R.string.ringset_forme_act));
			// Column type decides where the chosen contact comes from. Type 0 uses
			// SelectRingActivity, types 1 and 2 use LocalRingListActivity, and types 3 and 4 use
			// CrbtBoxActivity. Type 5 is a replace confirmation, and type 6 uploads a work.
			if (mInfo.getColumnType() == 0) {
				affirmSetRingDialogBefore(SelectRingActivity.getContact());
			} else if (mInfo.getColumnType() == 1
					|| mInfo.getColumnType() == 2) {
				affirmSetRingDialogBefore(LocalRingListActivity
						.getContact());
			} else if (mInfo.getColumnType() == 3
					|| mInfo.getColumnType() == 4) {
				ContactInfo info = CrbtBoxActivity.INSTANCE.getContactInfo();
				if (info == null || info.getContactId() == -1L) {
					AlertDialogUtil.affirmDefaultRingDialog(mContext, this,
							mInfo, false);
				} else if (info.getContactId() == 0) {
					AlertDialogUtil.affirmDefaultRingDialog(mContext, this,
							mInfo, true);
				} else {
					// Builds the contact list from the comma-separated caller numbers. Each number
					// is shortened by subNumberLength and looked up in CrbtBoxActivity's number
					// map, skipping unknown and repeated contacts. The chosen contact is then
					// appended last; e.g. "111,222" with only 222 known gives [contact(222),
					// info].
					List<ContactInfo> infoList = new ArrayList<ContactInfo>();
					String numbers = mInfo.getCaller();
					if (!TextUtils.isEmpty(numbers)) {
						String[] numberArray = numbers.split(",");
						for (String number : numberArray) {
							number = RingManager.subNumberLength(number);
							ContactInfo temp = CrbtBoxActivity.getNumberMap().get(number);
							if(temp != null && !infoList.contains(temp)){
								infoList.add(temp);
							}
						}
					}
					infoList.add(info);
					AlertDialogUtil.affirmContactsRingDialog(mContext, mInfo, infoList, 0);
				}
			} else if (mInfo.getColumnType() == 5) {
				// After confirmation, deletes the current CRBT through the DEL_CRBT task. On
				// success it sets CrbtReplaceActivity's ring for its contact list.
				AlertDialogUtil.affirmDialog(mContext, mContext.getString(R.string.affirm_replace), null,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, 
										CrbtReplaceActivity.INSTANCE, mInfo, -2);							
								AsyncTaskManager.getInstance().setListener(AsyncTaskManager.Task.DEL_CRBT, 
										new AsyncTaskManager.AsyncTaskListener() {
									
									@Override
									public void onSuccessListener(Object obj) {
										int diyMax = CrbtReplaceManager.getDiyMax(mContext);	
										// The ring counts as monthly unless getDiyMax returns
										// exactly 1; e.g. 1 gives false, while 0 or 3 give true.
										boolean isMonthRing = diyMax != 1;
										RingManager.setCrbt(mContext, CrbtReplaceActivity.INSTANCE.getRingInfo(), CrbtReplaceActivity.INSTANCE.getContactList(), false, true, isMonthRing);
									}
									
									@Override
									public void onFailListener(Object obj) {
									}
								});
							}
				});
			} else if (mInfo.getColumnType() == 6) {
				if (mContext instanceof MyWorksActivity) {
					// The upload target path swaps ".wav" for ".mp3". When the upload completes,
					// both files and the recording entry are removed and MyWorksActivity is shown
					// again, whatever the result flag says.
					String path = mInfo.getPlayurl().replace(".wav", ".mp3");
					FileUtil.uploadFileThread(mContext, mInfo, mInfo.getPlayurl(), path);
					FileUtil.setUploadListener(new FileUtil.UploadListener() {
						
						@Override
						public void onComplete(boolean result) {
							FileUtil.deleteFile(mInfo.getPlayurl());
							FileUtil.deleteFile(mInfo.getPlayurl().replace(".wav", ".mp3")); 
							RingManager.delRecording(mContext, mInfo);
							UiCommon.INSTANCE.showActivity(mContext, MyWorksActivity.class);
						}
					});
				} else {
					AlertDialogUtil.affirmDefaultRingDialog(mContext, this,
							mInfo, false);
				}
			}
			break;
		case R.id.progress_cancel:
			// Stops the shared download and puts the buttons back in place of the progress bar.
			DownloadManager.getInstance().stop();
			mHolder.setLayout.setVisibility(View.VISIBLE);
			mHolder.progressLayout.setVisibility(View.GONE);
			break;
		case R.id.affirm_layout:
			if (mInfo != null) {
				// Imports that last over 40 seconds open ClippingActivity with request 4371; e.g.
				// 45000 ms becomes 45 and is clipped, while exactly 40 passes. A duration of 0
				// ends the click with no action.
				if (mContext instanceof LocalImportActivity) {
					long len = 0;
					len = PlayRingManager.getDuration(mContext, mInfo.getPlayurl());
					if (len == 0) {
						break;
					}
					len = len / 1000;
					if (40 < len) {
						UiCommon.INSTANCE.showActivity(mContext, ClippingActivity.class,
								mInfo, 4371);
						break;
					}
				}

				// Otherwise the ring goes back to the caller under the "info" extra with
				// RESULT_OK, and the host finishes. mContext must be an Activity.
				Intent intent = new Intent();
				intent.putExtra("info", mInfo);
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}
			break;
		case R.id.delete_layout:
			delInfoClick();
			break;
		case R.id.play_progress:
			// Folders (type 1) ignore the circle. If something is playing, the tap pauses it; with
			// no play id it starts fresh through play(), and otherwise it calls
			// PlayRingManager.play(mInfo).
			if (mInfo.getRingType() != 1) {
				if (PlayRingManager.isPlaying()) {
					PlayRingManager.pause();
				} else {
					if (TextUtils.isEmpty(PlayRingManager.getPlayId())) {
						play(mInfo);
					} else {
						PlayRingManager.play(mInfo);
					}
				}
			}
			break;			
		// Taps on contact_set_layout and individuation_layout arrive here. Types 2 and 3 go
		// straight to execute. Type 4 needs a user, and then either a CRBT info whose res is not
		// 1003 or a user who is not a true mobile, else a tip shows. With no user nothing happens.
		default:
			if (mInfo.getRingType() == 3
					|| mInfo.getRingType() == 2) {
				execute();
			}else if(mInfo.getRingType() == 4){
				CrbtSpinfo crbt = UserManager.getCrbtSpinfo(mContext);
				User user = UserManager.getUser(mContext);
				if(user != null){
					if((crbt != null && crbt.getRes() != 1003) || !user.getIstruemobile()){
						execute();
					}else{
						UiCommon.INSTANCE.showTip(mContext, R.string.str_tmoble_notsupport);
					}
				}
			}
			break;
		}
	}

	/**
	 * Caches the child views of one row so each bind reuses the same references.
	 */
	private static class ViewHolder {
		RemoteImageView image;
		DrawCircleView playProgress;
		TextView textOne;
		TextView textTwo;
		TextView hotStarText;
		HotStarView hotStarView;
		ImageView ringTypeIcon;
		TextView ringTypeText;
		TextView worksText;
		TextView workNumberText;
		TextView detailInfo;
		ImageView stateIcon;
		TextView stateText;
		ImageView nextView;
		ImageView setArrowView;
		LinearLayout operateLayout;
		LinearLayout setLayout;
		LinearLayout ringSetLayout;
		FrameLayout contactSetLayout;
		LinearLayout individuationLayout;
		LinearLayout affirmLayout;
		LinearLayout deleteLayout;
		TextView ringSetText;
		TextView contactSetText;
		ImageView contactSetHotIcon;
		TextView individuationText;
		TextView deleteText;
		LinearLayout progressLayout;
		SeekBar progress;
		TextView progressText;
		ImageView progressCancel;
		
	}
	
	/**
	 * Does nothing before the first bind, because mRingListView is still null then.
	 */
	public void notifyDataSetChanged(){
		if(mRingListView != null){
			mRingListView.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replays the last click on this row; it does nothing if the row has not been clicked yet.
	 */
	public void execute(){
		if(mView != null){
			execute(mView);
		}
	}
	
	/**
	 * The action runs at once in three cases: an online or search CRBT (ring type 4) for any
	 * button except recording, a track already in the download database, or a column type other
	 * than 0. Otherwise an online ring is downloaded first.
	 */
	private void execute(final View v){
		// 未下载的在线铃音先下载，下载完成后再执行对应操作
		if (((RingManager.isOnlineRing(mContext, mInfo) || mContext instanceof SearchRingActivity) && RingManager.getRingType(mContext) == 4 
					&& v.getId() != R.id.individuation_layout)
				|| DownloadManager.getInstance().isExistDB(mInfo.getTrackid())
				|| mInfo.getColumnType() != 0) {
			switch (v.getId()) {
			case R.id.ring_set_layout:
				// Type 0 takes SelectRingActivity's contact, types 3 and 4 take CrbtBoxActivity's,
				// and every other type takes LocalRingListActivity's.
				ContactInfo contact = null;
				if (mInfo.getColumnType() == 0) {
					contact = SelectRingActivity.getContact();
				} else {
					if (mInfo.getColumnType() == 3	|| mInfo.getColumnType() == 4) {
						contact = CrbtBoxActivity.INSTANCE.getContactInfo();
					} else {
						contact = LocalRingListActivity.getContact();
					}
				}
				affirmSetRingDialogAfter(contact);
				break;
			case R.id.contact_set_layout:
				GoogleAnalyticsManager.dispatchWebPage(mContext.getResources()
						.getString(R.string.ringset_forother_act));
				// Ring type 2 opens the contact chooser with request 4097. Type 4 shows a tip for
				// a true mobile without other-CRBT support, and otherwise sets the CRBT with an
				// empty contact list. Other types do nothing.
				if (mInfo.getRingType() == 2) {
					UiCommon.INSTANCE.showActivity(mContext, SelectContactActivity.class,
							mInfo, 4097);
				} else if (mInfo.getRingType() == 4) {
					CrbtSpinfo crbt = UserManager.getCrbtSpinfo(mContext);
					if(UserManager.getUser(mContext).getIstruemobile() && !crbt.isOtherCrbt()){
						UiCommon.INSTANCE.showTip(mContext, R.string.str_contact_crbt_notsupport);
					}else{
						//执行默认设设置
						ArrayList<ContactInfo> infos = new ArrayList<ContactInfo>();
						RingManager.setCrbt(mContext, mInfo, infos, false, true);
					}
				}
				break;
			case R.id.individuation_layout:
				// Opens the recording screen with request 4370.
				UiCommon.INSTANCE.showPersonalityRecordingActivity(mContext, mInfo, PersonalityRecordingActivity.From.RING, 4370);
				break;
			}
		} else if(RingManager.isOnlineRing(mContext, mInfo) || mContext instanceof SearchRingActivity){
			// Swaps the buttons for the progress bar before the download starts, so the user sees
			// progress at once.
			mHolder.setLayout.setVisibility(View.GONE);
			mHolder.progressLayout.setVisibility(View.VISIBLE);
			DownloadManager.DownloadListener onCompletionListener = null;
			// If this track is already downloading, the existing listener is kept and chained so
			// it still gets its callbacks. Otherwise a new download starts, and the
			// SelectRingDetailActivity hot table is disabled until it ends.
			if(DownloadManager.getInstance().isDownloading(mInfo.getTrackid())){
				onCompletionListener = DownloadManager.getInstance().getDownloadListener();
			}else{
				DownloadManager.getInstance().download(mContext, mInfo, mHolder.progress, 
						mHolder.progressText);
				if(mContext instanceof SelectRingDetailActivity){
					SelectRingDetailActivity.INSTANCE.hotTableGroupEnabled(false);
				}
			}
			final DownloadManager.DownloadListener listener = onCompletionListener;
			DownloadManager.getInstance().setDownloadListener(new DownloadManager.DownloadListener() {
				@Override
				public void onError() {
					// Both callbacks do nothing once the host activity is finishing, which avoids
					// touching views of a closing screen.
					if(!((Activity)mContext).isFinishing()){
						if(listener != null){
							listener.onError();
						}
						if(mContext instanceof SelectRingDetailActivity){
							SelectRingDetailActivity.INSTANCE.hotTableGroupEnabled(true);
						}
						UiCommon.INSTANCE.showTip(ApplicationContext.getInstance(), 
								R.string.ring_download_fail);
						DownloadManager.errPrompt();
					}					
				}
				
				@Override
				public void onComplete() {
					if(!((Activity)mContext).isFinishing()){
						if(listener != null){
							listener.onComplete();
						}
						// Restores the buttons, points playurl at the downloaded file, then
						// replays execute(v) so the original action continues, and refreshes the
						// list.
						mHolder.setLayout.setVisibility(View.VISIBLE);
						mHolder.progressLayout.setVisibility(View.GONE);
						mInfo.setPlayurl(DownloadManager.getInstance().getDownloadPath(mInfo));
						execute(v);
						notifyDataSetChanged();
						if(mContext instanceof SelectRingDetailActivity){
							SelectRingDetailActivity.INSTANCE.hotTableGroupEnabled(true);
						}
					}					
				}
			});
		}
	}
	
	/**
	 * CrbtBoxListActivity and MyWorksActivity delete after a confirmation, chosen by column type.
	 * Type 3 runs DEL_CRBT; type 4 deletes the recording. Type 6 deletes a draft (status 4) with
	 * its .wav and .mp3 files, and runs ACTIVITY_DELWORKS for any other status.
	 */
	private void delInfoClick(){
		if (mContext instanceof CrbtBoxListActivity || mContext instanceof MyWorksActivity) {
			AlertDialogUtil.affirmDialog(mContext, mContext.getString(R.string.delRing, mInfo.getTrack()), null,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							PlayRingManager.stop();
							if (mInfo.getColumnType() == 3) {
								AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, 
										(Activity) mContext, mInfo, -2);	
							} else if (mInfo.getColumnType() == 4) {
								if (RingManager.delRecording(mContext, mInfo)) {
									// The row leaves the adapter list only when delRecording
									// reports success.
									mRingListView.getAdapterList().remove(mInfo);
									notifyDataSetChanged();
								}
							} else if (mInfo.getColumnType() == 6) {
								if (mInfo.getWorkStatus() == 4) {
									if (RingManager.delRecording(mContext, mInfo)) {
										FileUtil.deleteFile(mInfo.getPlayurl());
										FileUtil.deleteFile(mInfo.getPlayurl().replace(".wav", ".mp3"));
										mRingListView.getAdapterList().remove(mInfo);
										notifyDataSetChanged();
									}
								} else {
									AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_DELWORKS, mContext, mInfo);
								}
							}
						}
					});			
		} else {
			// The prompt mentions the number of contacts using the ring when index is positive,
			// the default ring when it is the default, and otherwise just the track title.
			final int index = ContactsManager.searchRingsetted(mContext, mInfo);
			final boolean isDefaultRing = ContactsManager.isDefaulRing(mContext, mInfo);
			String prompt = null;
			prompt = mContext.getString(R.string.delRing, mInfo.getTrack());
			if (index > 0) {
				prompt = mContext.getString(R.string.delSettedRing, String.valueOf(index));
			} else if (isDefaultRing) {
				prompt = mContext.getString(R.string.delDefRing);
			}
			AlertDialogUtil.affirmDialog(mContext, prompt, null,
					new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							PlayRingManager.stop();
							boolean result = false;
							// Contact assignments are cleared before the file is removed. Column
							// type 1 removes the download, and type 2 deletes the recording; any
							// other type leaves result false, so the failure tip shows.
							if (index > 0 || isDefaultRing) {
								ArrayList<RingInfo> infos = new ArrayList<RingInfo>();
								infos.add(mInfo);
								ContactsManager.delContactRing(mContext, infos);
							}
							if (mInfo.getColumnType() == 1) {
								result = DownloadManager.getInstance().removeDownload(mInfo.getTrackid());
							} else if (mInfo.getColumnType() == 2) {
								result = RingManager.delRecording(mContext, mInfo);
							}
							if (result) {
								// Playback stops again only if the deleted track is the one now
								// loaded, compared case-insensitively. The row is removed from the
								// adapter of the activity's R.id.listview.
								if(!TextUtils.isEmpty(mInfo.getTrackid()) && mInfo.getTrackid().equalsIgnoreCase(PlayRingManager.getPlayId())){
									PlayRingManager.stop();
								}
								((RingListView) ((Activity) mContext).findViewById(R.id.listview)).getAdapterList().remove(mInfo);
								notifyDataSetChanged();
							} else {
								UiCommon.INSTANCE.showTip(mContext, R.string.del_ring);
							}
						}
					});
		}
	}
}
