/*
 * Shows RingInfo rows in RingItemView, lets the user pick one ring to play, and draws a
 * pull-to-refresh header with a rotating arrow and a hint text. Much of the behaviour depends on
 * the hosting Activity. The constructor, haulChangeOperation, onItemClick and setAdapter each test
 * mContext against activity classes to decide whether pulling is on, which activity reloads or
 * pages data, and which footer appears. selected and clearSelected keep mSelectedId, mColumnType
 * and mSelectedInfo together as the single current selection. initHaulContentLayout must run
 * before haulContentLayout, which reads the bitmap, paints and text sizes it sets up.
 */
package com.ixvitro.view.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.activity.ActivitiesDetailActivity;
import com.ixvitro.activity.CrbtBoxListActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.LocalImportActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.LocalRingManageActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.MyWorksActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.SelectBgSoundActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.activity.SelectRingDetailActivity;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.RingItemView;

import java.util.ArrayList;
import java.util.List;

public class RingListView extends BaseListView {
	/** 默认下拉角度 */
	private static final float ANGLE_180 = 180;
	/** 刷新的箭头图片 */
	private static Bitmap mArrowBitmap;
	/** 显示刷新的字离尾高的距离，单位：dip */
	private static final int TOP_MARGIN = 14;
	/** 图片下拉旋转的角度 */
	private float mArrowAngle;
	/** 背景画笔 */
	private Paint mBackgroudPaint;
	/** 字的高 */
	private int mHaulTextHeight;
	/** 字的宽 */
	private int mHaulTextWidth;
	/** 释放刷新字的高 */
	private int mReleaseTextHeight;
	/** 释放刷新字的宽 */
	private int mReleaseTextWidth;
	/**
	 * Column type of the selected ring; 0 when nothing is selected.
	 */
	private int mColumnType;
	private String mSelectedId;
	private RingInfo mSelectedInfo;
	private Paint mTextPaint;
	private String mHaulRefurbish;
	private String mReleaseRefurbish;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Display width in pixels, used to centre the arrow and text horizontally.
	 */
	private int mDisWidth;
	
	public RingListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// For these hosts the pull header content is shown; LocalRingManageActivity has pulling
		// turned off instead.
		if (mContext instanceof SelectRingActivity || mContext instanceof SelectRingDetailActivity
				|| mContext instanceof CrbtBoxListActivity || mContext instanceof ActivitiesDetailActivity
				|| mContext instanceof MyWorksActivity || mContext instanceof SelectBgSoundActivity) {
			super.setDisHaulContent(true);
		}

		if (mContext instanceof LocalRingManageActivity) {
			super.setHaul(false);
		}

	}

	/**
	 * Turns the arrow 20 degrees per redraw toward 180 while the pull is past mChangeLength, and
	 * back toward 0 otherwise. From 0 it takes nine steps to flip, and each step calls invalidate
	 * until the limit is reached.
	 */
	private void changeArrowAngle() {
		if (mTrackY > mChangeLength) {
			if (mArrowAngle < ANGLE_180) {
				mArrowAngle += 20;
				invalidate();
			}
		} else {
			if (mArrowAngle > 0) {
				mArrowAngle -= 20;
				invalidate();
			}
		}
	}

	private void selectItem(View item, RingInfo info) {
		String playId = PlayRingManager.getPlayId();
		PlayManager.getPlayInstance().stop();
		// A temporary .tmpmusic address is dropped before playback.
		if (info.getPlayurl() != null&&info.getPlayurl().contains(".tmpmusic")) {
			info.setPlayurl(null);
		}
		// The condition holds only when this track is already selected and a play id exists.
		// Tapping the playing ring again therefore clears the selection and stops it; otherwise
		// the tapped ring starts playing and becomes the selection.
		if (info.getTrackid().equals(mSelectedId) && (!info.getTrackid().equals(mSelectedId) || playId != null)) {
			clearSelected();
		} else {
			// The listener redraws the list when playback starts.
			PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {

				@Override
				public void onComplete() {

				}

				@Override
				public void onStart() {
					notifyDataSetChanged();
				}

			});
			((RingItemView) item).play(info);
			selected(info);
		}
	}

	/**
	 * Resets all three selection fields and stops ring playback; onDestroy resets the same fields
	 * without stopping playback.
	 */
	public void clearSelected() {
		mSelectedId = null;
		mColumnType = 0;
		mSelectedInfo = null;

		PlayRingManager.stop();
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {
		RingInfo info = (RingInfo) list.get(position);

		View view = convertView != null ? convertView : inflater.inflate(R.layout.ring_list_item_view, null);
		((RingItemView) view).bind(this, info);
		return view;
	}

	public String getSelectedId() {
		return mSelectedId;
	}

	public RingInfo getSelectedInfo() {
		return mSelectedInfo;
	}

	public int getSelectedType() {
		return mColumnType;
	}

	@Override
	public void haulChangeOperation() {
		// Each matching host reloads its first page at offset 0 with 20 items; CrbtBoxListActivity
		// reloads without paging arguments.
		if (mContext instanceof SelectRingActivity) {
			((SelectRingActivity) mContext).getData(0, 20, false);
		}

		if (mContext instanceof SelectRingDetailActivity) {
			((SelectRingDetailActivity) mContext).getData(0, 20, false);
		}

		if (mContext instanceof CrbtBoxListActivity) {
			((CrbtBoxListActivity) mContext).getData(false);
		}

		if (mContext instanceof ActivitiesDetailActivity) {
			((ActivitiesDetailActivity) mContext).getData(0, 20, false);
		}

		if (mContext instanceof MyWorksActivity) {
			((MyWorksActivity) mContext).getData(0, 20, false);
		}

		if (mContext instanceof SelectBgSoundActivity) {
			((SelectBgSoundActivity) mContext).getData(0, 20);
		}

		// 在刷新列表的时候停止当前的下载任务的工作
		DownloadManager.getInstance().stop();
	}

	@Override
	public void haulContentLayout(Canvas canvas) {

		String backgroupString;
		int TextWidth;
		int TextHeight;
		// Past mChangeLength the release text is shown; otherwise the pull text is shown.
		if (mTrackY > mChangeLength) {
			backgroupString = mReleaseRefurbish;
			TextWidth = mReleaseTextWidth;
			TextHeight = mReleaseTextHeight;
		} else {
			backgroupString = mHaulRefurbish;
			TextWidth = mHaulTextWidth;
			TextHeight = mHaulTextHeight;
		}

		// Both lengths follow the arrow height h: for h = 40, mHaulLength = (40 + 28) * 2 + 200 =
		// 336 and mChangeLength = (40 + 14) * 2 = 108.
		mHaulLength = (mArrowBitmap.getHeight() + TOP_MARGIN * 2) * 2 + 200;
		mChangeLength = (mArrowBitmap.getHeight() + TOP_MARGIN) * 2;

		// save and restore keep the arrow's rotation from applying to the text drawn after it.
		canvas.save();
		changeArrowAngle();

		// 画箭头
		int left = (mDisWidth - mArrowBitmap.getWidth() - TextWidth) / 2;
		// This top puts the arrow's bottom edge 14 pixels above the canvas origin.
		int top = -mArrowBitmap.getHeight() - 14;
		// Rotation is about the arrow's centre, so it flips in place.
		canvas.rotate(mArrowAngle, left + mArrowBitmap.getWidth() / 2, top + mArrowBitmap.getHeight() / 2);
		canvas.drawBitmap(mArrowBitmap, left, top, new Paint());
		canvas.restore();
		// 画字
		left += mArrowBitmap.getWidth();
		top += 7;

		// The text paint is centre-aligned, so x is the text's centre: half its width to the right
		// of the arrow, plus 7 pixels.
		canvas.drawText(backgroupString, left + TextWidth / 2 + 7 , top + TextHeight / 2 + 5, mTextPaint);
	}

	@Override
	public void initHaulContentLayout() {
		mDisWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();

		if (mArrowBitmap == null) {
			mArrowBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_f5_1);
		}

		mHaulRefurbish = mContext.getString(R.string.ring_haul_refurbish);
		mReleaseRefurbish = mContext.getString(R.string.ring_release_refurbish);

		mBackgroudPaint = new Paint();
		mBackgroudPaint.setAntiAlias(true);
		mBackgroudPaint.setColor(Color.rgb(166, 168, 171));
		mBackgroudPaint.setStyle(Paint.Style.FILL);
		mBackgroudPaint.setStrokeWidth(2);

		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		// The smaller side picks the text size, so rotating the screen does not change it. A 480 x
		// 800 screen gives 480 and size 18; a 240 x 320 screen gives 240 and size 14.
		int screenWidth = dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels;// 以小边为基准
		int textSize = 0;
		if (screenWidth < 320) {
			textSize = 14;
		} else if (screenWidth < 480) {
			textSize = 16;
		} else {
			textSize = 18;
		}

		mTextPaint = new Paint();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(Color.rgb(99, 100, 102));
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();

		mHaulTextWidth = (int) mTextPaint.measureText(mHaulRefurbish);
		// Both heights come from the same font metrics, so they are always equal.
		mHaulTextHeight = (int) Math.ceil(fm.descent - fm.ascent);
		mReleaseTextWidth = (int) mTextPaint.measureText(mReleaseRefurbish);
		mReleaseTextHeight = (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// On LocalRingManageActivity the footer shows only while the list has items.
		if (mContext instanceof LocalRingManageActivity) {
			if (ListUtil.isEmpty(getAdapterList())) {
				showFootView(false);
			} else {
				showFootView(true);
			}
		}

	}

	public void notifyDataSetChanged(int count) {
		// The footer shows when the total count exceeds the loaded rows: a count of 50 with 20
		// loaded shows it, and a count of 20 hides it.
		if (!ListUtil.isEmpty(getAdapterList()) && count > getAdapterList().size()) {
			showFootView(true);
		} else {
			showFootView(false);
		}
		notifyDataSetChanged();
	}

	public void onDestroy() {
		mSelectedId = null;
		mColumnType = 0;
		mSelectedInfo = null;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// The ring comes from the row view's tag, not from the adapter list at position.
		RingInfo info = (RingInfo) view.getTag();

		// 系统默认铃声的处理
		if (info.getRingType() == 1) {
			// Ring type 1 rows either go to LocalImportActivity.getData with the play url or open
			// the ring detail screen with request code 4369; they are not played here.
			if (mContext instanceof LocalImportActivity) {
				((LocalImportActivity) mContext).getData(info.getPlayurl());
			} else if (mContext instanceof SelectRingActivity) {
				UiCommon.INSTANCE.showRingDetailActivity(mContext, info,
						RingManager.getRingType(mContext), 4369);
			}
		} else {

			// A url under the default data path is replaced with an empty string when the file is
			// missing, or when it is not a .tmpmusic file and reports zero duration.
			if (!TextUtils.isEmpty(info.getPlayurl()) && info.getPlayurl().contains(UiCommon.DEFAULT_DATA_BASEPATH)) {
				if (!FileUtil.isExists(info.getPlayurl())||(!info.getPlayurl().contains(".tmpmusic")&&PlayRingManager.getDuration(mContext, info.getPlayurl()) == 0)) {
					info.setPlayurl("");
				}
			}

			if (RingManager.isOnlineRing(mContext, info) || mContext instanceof SearchRingActivity
					|| mContext instanceof LocalRingManageActivity) {
				// While another track downloads and playback is neither buffering nor cancelled, a
				// tap shows the downloading tip and returns without a refresh. The exception is
				// when the running download is in MoreActivity.cacheDiyBgList; that list is then
				// cleared and the tap proceeds.
				if (DownloadManager.getInstance().getDownloadingCount() != 0&&!DownloadManager.getInstance().isDownloading(info.getTrackid())&&!PlayManager.getPlayInstance().isBuffer()&&!PlayRingManager.isProgressCancel) {
					if(!MoreActivity.cacheDiyBgList.contains(DownloadManager.getInstance().getDownloadingId())){
						UiCommon.INSTANCE.showTip(mContext, R.string.downloading);
						return ;
					}else{
						MoreActivity.cacheDiyBgList.clear();
						selectItem(view, info);
					}	
				} else {
					selectItem(view, info);
				}
			} else if (mContext instanceof CrbtBoxListActivity || mContext instanceof CrbtReplaceActivity
					|| mContext instanceof ActivitiesDetailActivity || mContext instanceof MyWorksActivity
					|| mContext instanceof SelectBgSoundActivity || mContext instanceof LocalImportActivity) {
				// Same toggle as selectItem, but without stopping the player or stripping
				// .tmpmusic urls first.
				if (info.getTrackid().equals(mSelectedId) && (!info.getTrackid().equals(mSelectedId) || PlayRingManager.getPlayId() != null)) {
					clearSelected();
				} else {
					PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {

						@Override
						public void onComplete() {

						}

						@Override
						public void onStart() {
							notifyDataSetChanged();
						}

					});
					((RingItemView) view).play(info);
					selected(info);
				}
			}
		}
		notifyDataSetChanged();
		// Because && binds tighter than ||, the contact id check applies only to the
		// LocalRingManageActivity term.
		if (RingManager.isOnlineRing(mContext, info) || mContext instanceof SearchRingActivity
				|| mContext instanceof LocalRingManageActivity
				&& LocalRingListActivity.getContact().getContactId() != -1) {
			if (info.getTrackid().equals(mSelectedId)) {
				// Scrolls when the selected row, or the row after it, lies past the visible range.
				// For position 9 with first 3 and 7 visible, sub = 9 + 2 - 10 = 1, so the
				// selection moves to 1 + 3 + 1 = 5 and rows 9 and 10 fit on screen.
				int sub = position + 1 + 1 - (mFirstVisibleItem + mVisibleItemCount);
				if (sub >= 0) {
					setSelection(sub + mFirstVisibleItem + 1);
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Kept for the scroll arithmetic in onItemClick.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}

	public void selected(RingInfo info) {
		mSelectedId = info.getTrackid();
		mColumnType = info.getColumnType();
		mSelectedInfo = info;
	}

	@Override
	public void setAdapter(List<?> list) {
		// Each "more" footer asks its host for the next 20 items, starting at the current list
		// size; a list of 40 rows requests offset 40.
		if (mContext instanceof SelectRingActivity) {
			initFooterView(R.string.more, new OnClickListener() {

				@Override
				public void onClick(View v) {
					((SelectRingActivity) mContext).getData(getAdapterList().size(), 20, false);
				}
			});
		}

		if (mContext instanceof SelectRingDetailActivity) {
			initFooterView(R.string.more, new OnClickListener() {

				@Override
				public void onClick(View v) {
					((SelectRingDetailActivity) mContext).getData(getAdapterList().size(), 20, false);
				}
			});
		} else if (mContext instanceof SearchRingActivity) {
			initFooterView(R.string.more, new OnClickListener() {

				@Override
				public void onClick(View v) {
					AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.SEARCH_RING_LIST,
							(Activity) mContext, getAdapterList().size(), 20);
				}
			});
		} else if (mContext instanceof LocalRingManageActivity && !ListUtil.isEmpty(list)) {
			// The clear-list footer is added only when the list passed in has items; its confirm
			// action reads the first row's column type.
			initFooterView(mContext.getString(R.string.clearList), R.drawable.list_icon_delet, 
					new OnClickListener() {

				@Override
				public void onClick(View v) {
					LocalRingManageActivity mContext2 = (LocalRingManageActivity) mContext;
					int type = mContext2.getType();
					String possitiveText = null;
					// Type 1 asks about clearing downloads and type 2 about clearing recordings;
					// any other type leaves the prompt text null.
					if (type == 1) {
						possitiveText = mContext.getString(R.string.clearDownList);
					} else if (type == 2) {
						possitiveText = mContext.getString(R.string.clearRecodeList);
					}
					AlertDialogUtil.affirmDialog(mContext, possitiveText, clearClickListener);
				}
			});
		} else if (mContext instanceof ActivitiesDetailActivity) {
			initFooterView(R.string.more, new OnClickListener() {

				@Override
				public void onClick(View v) {
					((ActivitiesDetailActivity) mContext).getData(getAdapterList().size(), 20, false);
				}
			});
		} else if (mContext instanceof SelectBgSoundActivity) {
			initFooterView(R.string.more, new OnClickListener() {

				@Override
				public void onClick(View v) {
					((SelectBgSoundActivity) mContext).getData(getAdapterList().size(), 20);
				}
			});
		}

		super.setAdapter(list);
	}

	public void setSelectedId(String selectedId) {
		mSelectedId = selectedId;
	}

	public void setSelectedInfo(RingInfo selectedInfo) {
		mSelectedInfo = selectedInfo;
	}

	/**
	 * Removes contact ring settings for every listed ring, then clears by the first row's column
	 * type: 1 removes downloads, and 2 deletes recordings through a RingInfo with track id "0".
	 * Only a successful clear empties the list and stops playback. Any other result shows a
	 * failure tip, including column types other than 1 and 2, which leave isClear false.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ContactsManager.delContactRing(mContext, (ArrayList<RingInfo>) getAdapterList());
			boolean isClear = false;// 删除结果
			if (((RingInfo) getAdapterList().get(0)).getColumnType() == 1) {
				isClear = DownloadManager.getInstance().removeDownload(null);
			} else if (((RingInfo) getAdapterList().get(0)).getColumnType() == 2) {
				RingInfo info = new RingInfo();
				info.setTrackid("0");
				isClear = RingManager.delRecording(mContext, info);
			}

			if (isClear) {
				getAdapterList().clear();
				notifyDataSetChanged();
				if(PlayRingManager.isPlaying()) PlayRingManager.stop();
			} else {
				UiCommon.INSTANCE.showTip(mContext, R.string.clearListFail);
			}

		}
	};
}
