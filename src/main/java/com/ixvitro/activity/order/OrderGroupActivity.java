/*
 * Runs a multi-step ordering flow as an ActivityGroup that hosts one OrderActivity page at a time
 * in its content frame. initData turns the requested action (the "type" extra) and the user's
 * order and ringback state into mList, an ordered list of page types. addContentLayout shows the
 * page at mPage and advances mPage. The next button starts a new login, and when that succeeds it
 * checks whether the current page's step took effect. nextSuccess then drops later pages that are
 * already satisfied and either shows the next page or finishes the group, and only a finish
 * through nextSuccess makes onDestroy run the OrderManager follow-up.
 */
package com.ixvitro.activity.order;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupActivity extends ActivityGroup {
	/**
	 * Set in initData to the most recently created group so that other classes can reach it.
	 */
	public static OrderGroupActivity INSTANCE;
	/**
	 * One past the index of the page on screen, because addContentLayout reads mList at mPage and
	 * only then increments it.
	 */
	private int mPage;
	/**
	 * Static, so the value from the latest intent is shared by all instances and read by getAction
	 * and onDestroy.
	 */
	private static int mAction;
	/**
	 * Page type codes in display order: 1 login, 3 order, 4 and 5 cancel, 6 ringback opening, 7
	 * function opening.
	 */
	private List<Integer> mList;
	private FrameLayout mContentLayout;
	private TextView mTitleText;
	private Button mNextButton;
	private IconButton mOpenButton;
	private TextView mOpenPrompt;
	private Context mContext;
	private CrbtSpinfo mSpinfo;
	/**
	 * True only after nextSuccess ends the flow; every other way of finishing skips the follow-up
	 * in onDestroy.
	 */
	private boolean mIsFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_group_fram);
		mAction = getIntent().getIntExtra("type", 0);
		initData();
		initRes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the order manager's action is 1, its queued listener runs. When this group was
		// started with type 1, the order is checked instead, after a usage limit is recorded for
		// actions 5, 6 and 7. Every other case also runs the queued listener.
		if (mIsFinish) {
			if (OrderManager.getAction() == 1) {
				OrderManager.executeAsyncListener(mContext);
			} else if (mAction == 1) {
				final int action = OrderManager.getAction();
				if (5 == action
						|| 6 == action
						|| 7 == action) {
					// Maps action 5 to limit type 8, 6 to 10 and 7 to 9, records that limit off
					// the main thread, and then checks the order whatever the result.
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							int limitType = 0;
							switch (action) {
							case 5:
								limitType = 8;
								break;
							case 6:
								limitType = 10;
								break;
							case 7:
								limitType = 9;
								break;

							default:
								break;
							}
							return UserLimitManager.limit(mContext, limitType);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							OrderManager.check(mContext,
									OrderManager.getListener());
						}
					}.execute();
				} else {
					OrderManager.check(mContext, OrderManager.getListener());
				}
			} else {
				OrderManager.executeAsyncListener(mContext);
			}
		}
	}

	private void initData() {
		INSTANCE = this;
		mContext = this;
		mList = new ArrayList<Integer>();
		mIsFinish = false;
		User user = UserManager.getUser(mContext);
		mSpinfo = UserManager.getCrbtSpinfo(mContext);
		CrbtState state = UserManager.getCrbtState(mContext);
		// Without a user the list stays empty, so addContentLayout finishes the group as soon as
		// it is called.
		if (user != null) {
			// 允许跳转动作
			switch (mAction) {
			case 1:
				mList.add(1);
				break;
			case 4:
				mList.add(4);
				mList.add(5);
				break;
			case 3:
			case 5:
				mList.add(3);
				break;
			case 7:
				if (!OrderManager.isPayInterim(user)) {
					mList.add(3);
				}
				mList.add(6);
				mList.add(7);
				break;
			default:
				break;
			}

			if (mSpinfo != null && state != null) {

				// 显示回报内容
				if (mSpinfo.isOrderbycrbt()) {
					// Moves page 6 in front of page 3, adding it if it is absent: [3, 6, 7]
					// becomes [3, 7] and then [6, 3, 7], and [3] becomes [6, 3]. The (Integer)
					// casts make remove take an element rather than an index.
					if (mList.contains(3)) {
						mList.remove((Integer) 6);
						int indexCrbtOpen = mList
								.indexOf((Integer) 3);
						mList.add(indexCrbtOpen,
								(Integer) 6);
					}
				}

				if (mList.contains(6)) {
					// Ringback is already open, so its opening page is dropped.
					if (state.isCrbt()) {
						mList.remove((Integer) 6);
					} else {
						// Otherwise a page hit is logged only when limit type 9 has not been
						// reached, the user has a true mobile and the action is 7.
						if (!UserLimitManager.isLimit(mContext,
								9)) {
							if (user.getIstruemobile()
									&& mAction == 7) {
								GoogleAnalyticsManager
										.dispatchWebPage(mContext
												.getString(R.string.ringset_setcrbt_crbt_open_no_pay));
							}
						}
					}
				}

				// 是否开启
				if (mSpinfo.getDiyType() == 10
						|| state.isDiy()) {
					// The function page 7 is dropped when the diy type is 10 or the state already
					// shows the function open.
					mList.remove((Integer) 7);
				}

				// 是否跳转回报
				if (UserLimitManager.isLimit(mContext, 8)
						|| UserLimitManager.isLimit(mContext,
								9)) {
					// These page hits are only logged and do not change the list.
					if (mList.contains(3)
							&& (mAction == 5 || mAction == 7)) {
						if (user.getIstruemobile()) {
							GoogleAnalyticsManager
									.dispatchWebPage(mContext
											.getString(R.string.ringset_upgrade_account_bind));
						} else {
							GoogleAnalyticsManager
									.dispatchWebPage(mContext
											.getString(R.string.ringset_upgrade_account_unbind));
						}
					}

					if (mList.contains(6)
							&& OrderManager.isPayInterim(user) && mAction == 7) {
						GoogleAnalyticsManager.dispatchWebPage(mContext
								.getString(R.string.ringset_setcrbt_crbt_open_pay));
					}
				}

			}
		}
	}

	private void initRes() {
		mTitleText = (TextView) findViewById(R.id.title_text_one);
		mNextButton = (Button) findViewById(R.id.title_right);
		mNextButton.setBackgroundResource(R.drawable.btn_two_words);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		mContentLayout = (FrameLayout) findViewById(R.id.content);
		mOpenButton = (IconButton) findViewById(R.id.open);
		mOpenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderActivity activity = (OrderActivity) getCurrentActivity();
				// On a cancel page 4 with an unorder type other than 1, the tap moves on to the
				// next page without calling open on the hosted page.
				if (mList.get(getCurrentPage()) == 4) {
					if (mSpinfo.getUnorderType() != 1) {
						addContentLayout();
					} else {
						activity.open();
					}
				} else {
					activity.open();
				}
			}
		});
		mOpenPrompt = (TextView) findViewById(R.id.open_prompt);
		addContentLayout();
	}

	private void addContentLayout() {
		// Past the last entry, including when the list is empty, the group finishes instead of
		// showing a page.
		if (mPage >= mList.size()) {
			finish();
		} else {
			int titleRes = 0;
			int nextRes = 0;
			int typePage = mList.get(mPage);
			mContentLayout.removeAllViews();
			// Incremented before the page is set up, so getCurrentPage and the mList.size() ==
			// mPage test below both refer to the page now shown.
			mPage += 1;
			mNextButton.setVisibility(View.GONE);
			mOpenPrompt.setVisibility(View.GONE);
			switch (typePage) {
			case 1:// 登陆注册
				titleRes = R.string.phone_title;
				nextRes = R.string.checkIt;
				break;
			case 3:// 订购
				// On order pages the next button stays hidden for month types 1, 2, 3 and 9 and is
				// shown for any other month type.
				switch (UserManager.getCrbtSpinfo(null).getMonthType()) {
				case 1:
				case 2:
				case 3:
				case 9:
					break;
				default:
					mNextButton.setVisibility(View.VISIBLE);
					break;
				}
				// A user who has not paid sees the upgrade title. The prompt for information code
				// 00201 is added only when the month type is not 10 and the user has no true
				// mobile.
				if (OrderManager.isNoPay(UserManager.getUser(null))) {
					nextRes = R.string.str_upgrade;
					titleRes = R.string.upgrade_vip;
					if (UserManager.getCrbtSpinfo(mContext).getMonthType() != 10
							&& !UserManager.getUser(mContext).getIstruemobile()) {
						mOpenPrompt.setVisibility(View.VISIBLE);
						mOpenPrompt.setText(OrderManager.getInformation(
								mContext, "00201"));
					}

				} else {
					nextRes = R.string.affirm;
					titleRes = R.string.vip_affirm;
				}
				break;
			case 4:// 取消
				nextRes = R.string.exit_vpn;
				titleRes = R.string.str_vpn_deal;
				break;
			case 5:// 取消
				nextRes = R.string.unsubscribe;
				titleRes = R.string.exit_vpn;
				break;

			case 6:// 彩铃开通
			case 7:// 功能开通
				mNextButton.setVisibility(View.VISIBLE);
				User user = UserManager.getUser(mContext);
				if (user != null) {
					if (!user.getIstruemobile()) {
						titleRes = R.string.phone_reg;
						nextRes = R.string.str_reg;
					} else {
						titleRes = typePage == 6 ? R.string.str_open_crbt
								: R.string.str_open_diycrbt;
						nextRes = R.string.opening;
					}
				}
				// Pages 6 and 7 use the in-progress label for the open button's invalid state;
				// every other page gets the plain invalid state below.
				mOpenButton.setInvalidState(mContext.getString(R.string.is_opening));
				break;
			}
			mTitleText.setText(titleRes);
			mOpenButton.setText(nextRes);
			if (typePage != 6 && typePage != 7) {
				mOpenButton.setInvalidState();
			}

			// On the last page the next button reads finish; for example, with [6, 3, 7] and mPage
			// now 3, it reads finish.
			if (mList.size() == mPage) {
				mNextButton.setText(R.string.finish);
			} else {
				mNextButton.setText(R.string.next);
			}
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("type", typePage);
			// The page type doubles as the local activity id, and the hosted window's decor view
			// replaces whatever the frame held before.
			Window window = getLocalActivityManager().startActivity(
					String.valueOf(typePage), intent);
			mContentLayout.addView(window.getDecorView());
		}
	}

	public int getCurrentPage() {
		// Index in mList of the page on screen; it is -1 before any page has been shown.
		return mPage - 1;
	}

	public IconButton getOpenButton() {
		return mOpenButton;
	}

	public int getAction() {
		return mAction;
	}

	public void next() {
		// The result handler is registered under id 1 with AsyncTaskManager. Its success branch
		// checks the current page, and its fail branch shows a generic failure tip.
		UserManager.userAutoLogin(mContext, true);
		AsyncTaskManager.getInstance().setListener(
				1,
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						int resultMsg = 0;
						boolean parseFlag = true;
						// Type of the page on screen, because mPage is one past its index.
						final int data = mList.get(mPage - 1);
						User user = UserManager.getUser(null);
						CrbtSpinfo info = UserManager
								.getCrbtSpinfo(OrderGroupActivity.this);
						// An action this provider info does not support ends the group without
						// setting mIsFinish, so onDestroy does nothing more.
						if (info != null
								&& OrderManager.isNotSupport(info, mAction)) {
							UiCommon.INSTANCE.showTip(mContext,
									R.string.str_sp_notsupport);
							finish();
						} else {
							OrderActivity activity = (OrderActivity) getCurrentActivity();
							// No step is checked until the hosted page accepts its verification
							// code.
							if (activity.checkVCode()) {
								// A success leaves resultMsg at 0, which nextSuccess treats as no
								// tip. Order pages need the paid interim state, cancel pages need
								// an end time other than -1, and the login page needs a true
								// mobile.
								if (data == 3) {
									if (OrderManager.isPayInterim(user)) {
										resultMsg = 0;
										parseFlag = true;
									} else {
										resultMsg = R.string.str_open_month_notsucc;
										parseFlag = false;
									}
								} else if (data == 5
										|| data == 4) {
									// 取消
									if (user.getOrderState().getEndTime() != -1) {
										resultMsg = 0;
										parseFlag = true;
									} else {
										resultMsg = R.string.unsubscribe_fail;
										parseFlag = false;
									}
								} else if (data == 1) {// 登陆注册
									if (user.getIstruemobile()) {
										resultMsg = 0;
										parseFlag = true;
									} else {
										resultMsg = R.string.str_check_fail;
										parseFlag = false;
									}
								} else {// 彩铃or功能
									// Opening pages succeed with a message when the feature is
									// already open.
									if (data == 6) {
										if (OrderManager.isOpenCrbt()) {
											parseFlag = true;
											resultMsg = R.string.str_crbtopen_request_succ;
										} else {
											parseFlag = false;
											resultMsg = R.string.str_ringtone_noopen;
										}
									} else if (data == 7) {
										if (OrderManager.isOpenDiy()) {
											parseFlag = true;
											resultMsg = R.string.str_diyopen_request_succ;
										} else {
											parseFlag = false;
											resultMsg = R.string.str_diyfunction_noopen;
										}
									} else {
										parseFlag = false;
									}
									// The page is not yet open, so the state is queried again; the
									// flow advances only if that state now shows it open for
									// page 6 or 7. The failure tip below is shown meanwhile.
									if (!parseFlag) {
										final int msg = resultMsg;
										activity.checkCrbtIsOpen(new AsyncTaskManager.AsyncTaskListener() {
											// Set only when the fresh CrbtState, which is also
											// stored in UserManager, shows this page's feature
											// open.
											boolean isNext = false;

											@Override
											public void onSuccessListener(
													Object object) {
												if (object instanceof CrbtState) {
													UserManager
															.setCrbtState((CrbtState) object);
													if (data == 6) {
														if (OrderManager
																.isOpenCrbt()) {
															isNext = true;
														}
													} else if (data == 7) {
														if (OrderManager
																.isOpenDiy()) {
															isNext = true;
														}
													}
												}
												if (isNext) {
													nextSuccess(data == 6 ? R.string.str_crbtopen_request_succ
															: R.string.str_diyopen_request_succ);
												} else {
													UiCommon.INSTANCE
															.showTip(mContext,
																	msg);
												}
											}

											@Override
											public void onFailListener(
													Object object) {
												UiCommon.INSTANCE.showTip(
														mContext, msg);
											}
										});
									}
								}
								if (parseFlag) {
									nextSuccess(resultMsg);
								} else {
									UiCommon.INSTANCE
											.showTip(mContext, resultMsg);
								}
							}
						}
					}

					@Override
					public void onFailListener(Object object) {
						UiCommon.INSTANCE.showTip(mContext,
								R.string.str_caozuo_fail);
					}
				});
	}

	private void nextSuccess(int msg) {
		// A value of 0 means no tip, as after a successful order, cancel or login step.
		if (msg != 0) {
			UiCommon.INSTANCE.showTip(mContext, msg);
		}
		mOpenButton.setEnabled(true);
		User user = UserManager.getUser(mContext);
		CrbtState state = UserManager.getCrbtState(mContext);
		// Tests each entry from mPage, the next page, onward. A satisfied entry is removed so the
		// following one moves up, and the list size shrinks with it.
		for (int i = mPage; i < mList.size(); i++) {
			// Pages are pruned only when both user and state are known: 3 goes when the user is in
			// the paid interim state, 6 when ringback is open, and 7 when the function is open.
			// For example, [6, 3, 7] with mPage 1 and payment done becomes [6, 7].
			if (user != null && state != null) {
				switch (mList.get(i)) {
				case 3:
					if (OrderManager.isPayInterim(user)) {
						mList.remove(i--);
					}
					break;
				case 6:
					if (OrderManager.isOpenCrbt()) {
						mList.remove(i--);
					}
					break;
				case 7:
					if (OrderManager.isOpenDiy()) {
						mList.remove(i--);
					}
					break;
				default:
					break;
				}
			}
		}
		// The flow ends after the last page, or right after a cancel page 4 so that page 5 is not
		// shown on this path. This is the only place that sets mIsFinish.
		if (mList.size() == mPage
				|| (mPage != 0 && mList.get(mPage - 1) == 4)) {
			mIsFinish = true;
			finish();
		} else {
			addContentLayout();
		}
	}

	/**
	 * True when the next button is hidden and mPage equals the list size.
	 */
	public boolean isColse() {
		// Next is hidden on pages 1, 4 and 5 and on order pages with month types 1, 2, 3 or 9, so
		// this is true when such a page is the last one.
		return mNextButton.getVisibility() == View.GONE
				&& mPage == mList.size();
	}
}
