/*
 * Shows the account screen: avatar, nickname, phone number, membership status, and the button for
 * upgrading or paying monthly. onCreate loads the cached user, ring-back state and spinfo through
 * initValue, builds mHandler, then wires views in initView, whose setInfo call may pass mHandler
 * to the avatar download. onResume calls showData, which reloads those values and lays out the
 * membership controls. Avatar and nickname edits go to UserManager.UpdateUserInfo with mHandler,
 * and the results come back as messages 7 and 8. Payment runs from UpgradeVipListener into check
 * or baoMonthClick, and each completion callback ends in showData.
 */
package com.ixvitro.activity;

import static com.ixvitro.manager.OrderManager.check;
import static com.ixvitro.manager.OrderManager.isNoPay;
import static com.ixvitro.manager.OrderManager.isPastDue;
import static com.ixvitro.manager.OrderManager.isPayInterim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.manager.AnimationManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.OrderManager.OrderCheckListener;
import com.ixvitro.manager.PayActManager;
import com.ixvitro.manager.SpinfoManager;
import com.ixvitro.manager.ToastManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DlalogUtil;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.IconButton;

public class AccountActivityNew extends BaseActivity implements OnClickListener {
	/**
	 * Set at the start of initView and used in place of this by the handler, dialogs, popup and
	 * string lookups, so it must be assigned before setInfo runs.
	 */
	public static AccountActivityNew INSTANCE = null;
	private ImageView myIcon;
	/**
	 * Passed to UpdateUserInfo, FileUtil.cacheServerFile and the nickname input dialog; handled
	 * codes are 7, 8, 10 and 1001.
	 */
	private Handler mHandler = null;
	/**
	 * Built on the first PreviewEffect call and reused after that; UpdateSucc and UpdateFail
	 * dismiss it if it exists.
	 */
	private PopupWindow popup = null;

	// 数据类
	private User mUser;

	// 控件信息
	private LinearLayout infoLayout;
	private TextView my_accountStatue;
	private TextView myNickName;
	private TextView myNumber;
	private TextView bindNumber;
	private TextView accountNewTitle;

	private LinearLayout accountMMLay;
	private LinearLayout returnBandingLay;
	private LinearLayout vipBtnLay;

	private IconButton returnBandingBtn;
	private IconButton vipBtn;

	private ScrollView upgradeVipEquityScv;

	private CrbtState mCrbtState;
	/**
	 * Copied from the spinfo only when its month type is non-zero, so a zero never overwrites an
	 * earlier value. A value of 10 selects the third-party payment branches in baoMonthClick and
	 * showData.
	 */
	private int openMonthType;
	private CrbtSpinfo mSpinfo;
	private RadioButton mPayType1;
	private RadioButton mPayType2;
	private RadioGroup mPayGroup;
	private TextView descContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_new);
		initValue();
		getDate();
		// The handler is created before initView because setInfo(false) may hand mHandler to the
		// avatar download.
		initHandler();

		initView();
	}

	private void getDate() {
		AppManager.recordPointUpload(mContext, 30);
	}

	// 点击预览
	private void PreviewEffect() {
		// The popup and its views are built once; later calls only show it again.
		if (popup == null) {
			View view = INSTANCE.getLayoutInflater().inflate(
					R.layout.icon_preview, null);
			popup = new PopupWindow(INSTANCE);
			popup.setContentView(view);
			// This local is the popup's own image; the drop-down below is anchored to the
			// activity's avatar field of the same name.
			ImageView myIcon = (ImageView) view
					.findViewById(R.id.preview_iconid);
			TextView preview_text1 = (TextView) view
					.findViewById(R.id.preview_text1);
			// 0 is View.VISIBLE.
			preview_text1.setVisibility(0);
			TextView preview_text2 = (TextView) view
					.findViewById(R.id.preview_text2);
			preview_text2.setVisibility(0);
			preview_text2.setOnClickListener(this);
			myIcon.setImageResource(R.drawable.btn_back);
			myIcon.startAnimation(AnimationManager.createTranslateAnimation());
			// Colour 0 is fully transparent, so only the inflated layout is visible.
			ColorDrawable drawable = new ColorDrawable(0);
			popup.setBackgroundDrawable(drawable);
			popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Shown 80 px to the right of and 45 px above the avatar's bottom-left corner.
		popup.showAsDropDown(myIcon, 80, -45);
	}

	private void initValue() {
		mUser = UserManager.getUser(mContext);
		mCrbtState = UserManager.getCrbtState(mContext);
		mSpinfo = UserManager.getCrbtSpinfo(mContext);
		// A month type of 0 counts as unset, so openMonthType keeps its previous value, which
		// starts as 0.
		if (mSpinfo != null
				&& mSpinfo.getMonthType() != 0) {
			openMonthType = mSpinfo.getMonthType();
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 7:
					// 用户上传信息成功
					int type = (Integer) msg.obj;
					UpdateSucc(type);
					break;
				case 8:
					// 用户上传信息失败
					UpdateFail();
					break;
				case 10:
					// 用户缓存头像成功
					myIcon.setImageBitmap(IconManager.getCacheIcon(INSTANCE));
					break;
				case 1001:
					// The entered text arrives as a String; an empty value is ignored. Otherwise
					// it is sent as update type 0x02 and the title switches to its updating text.
					String paytype = (String) msg.obj;
					if (!TextUtils.isEmpty(paytype)) {
						UserManager.UpdateUserInfo(INSTANCE, mHandler, paytype,
								0x02);
						loadingNickName();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		// Assigned first because every later step, including setInfo, goes through INSTANCE.
		INSTANCE = this;
		onBack();
		accountNewTitle = (TextView) findViewById(R.id.title_text_one);
		// The refresh button is wired only when spinfo exists, the user is not in the isPayInterim
		// state, and the month type is one of 4 to 9. On a successful auto-login it shows a tip
		// and redraws with showData.
		if (mSpinfo != null && !isPayInterim(mUser)) {
			if (mSpinfo.getMonthType() == 4
					|| mSpinfo.getMonthType() == 5
					|| mSpinfo.getMonthType() == 6
					|| mSpinfo.getMonthType() == 7
					|| mSpinfo.getMonthType() == 8
					|| mSpinfo.getMonthType() == 9) {
				Button titleRight = (Button) findViewById(R.id.title_right);
				titleRight.setText(R.string.refurbish);
				titleRight.setBackgroundResource(R.drawable.btn_two_words);
				OnClickListener refurbishClick = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 刷新
						UserManager.userAutoLogin(mContext, true,
								new AsyncTaskListener() {

									@Override
									public void onSuccessListener(Object result) {
										UiCommon.INSTANCE
												.showTip(
														mContext,
														R.string.refurbish_success);
										showData();
									}

									@Override
									public void onFailListener(Object error) {
										UiCommon.INSTANCE.showTip(mContext,
												R.string.refurbish_fail);
									}
								});
					}
				};
				titleRight.setOnClickListener(refurbishClick);
			}
		}

		myIcon = (ImageView) findViewById(R.id.friends_icon);

		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		infoLayout.setOnClickListener(this);

		myNickName = (TextView) findViewById(R.id.my_nickname);
		myNickName.setOnClickListener(this);
		myNumber = (TextView) findViewById(R.id.my_number);
		bindNumber = (TextView) findViewById(R.id.bind_number);
		my_accountStatue = (TextView) findViewById(R.id.my_accountStatue);

		vipBtn = (IconButton) findViewById(R.id.vipBtn);
		vipBtn.setOnClickListener(new UpgradeVipListener());
		// Gives the button its look for when showData disables it with setEnabled(false).
		vipBtn.setInvalidState(Color.LTGRAY, R.drawable.cllc_input_bg);

		returnBandingBtn = (IconButton) findViewById(R.id.returnBandingBtn);
		returnBandingBtn.setOnClickListener(new returnOpenVpnListener());

		upgradeVipEquityScv = (ScrollView) findViewById(R.id.upgradeVipEquityScv);

		accountMMLay = (LinearLayout) findViewById(R.id.accountMMLay);
		returnBandingLay = (LinearLayout) findViewById(R.id.returnBandingLay);
		vipBtnLay = (LinearLayout) findViewById(R.id.vipBtnLay);
		descContent = (TextView) findViewById(R.id.descContent);

		mPayGroup = (RadioGroup) findViewById(R.id.pay_layout);
		mPayType1 = (RadioButton) findViewById(R.id.pay_type1);
		mPayType2 = (RadioButton) findViewById(R.id.pay_type2);

		// Loads only the avatar and nickname here; the number, status and payment controls are
		// filled by showData from onResume.
		setInfo(false);
	}

	/**
	 * Re-reads the user that UserManager now holds. Type 1 calls setInfo(true), which skips the
	 * avatar because setUserIcon has already drawn it. Type 2 reloads everything with
	 * setInfo(false). Any other type only shows the toast and resets the title. The empty title
	 * argument clears the updating suffix that loadingNickName or loadingIcon added.
	 */
	private void UpdateSucc(int type) {
		// UserManager holds the user the update answered with.
		mUser = UserManager.getUser(mContext);
		if (type == 1) {
			setInfo(true);
		} else if (type == 2) {
			setInfo(false);
		}
		ToastManager.showToast(INSTANCE, 6);
		accountNewTitle.setText(INSTANCE.getString(R.string.accountTitle, ""));
		if (popup != null) {
			popup.dismiss();
		}
	}

	private void UpdateFail() {
		UiCommon.INSTANCE.showTip(INSTANCE, R.string.updateInfoFail);
		accountNewTitle.setText(INSTANCE.getString(R.string.accountTitle, ""));
		if (popup != null) {
			popup.dismiss();
		}
	}

	/**
	 * The checks run in order and the first match wins; if none matches, the status label keeps
	 * its previous text.
	 */
	public void updateDate(User user) {
		if (isNoPay(user)) {
			my_accountStatue.setText(R.string.nonmember);
		} else if (isPayInterim(user)) {
			my_accountStatue.setText(R.string.member);
		} else if (isPastDue(user)) {
			my_accountStatue.setText(R.string.member_nopay);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoLayout:
			GoogleAnalyticsManager
					.dispatchWebPage(getResources().getString(R.string.person_menu));
			setSystemIconCallBack();
			// Whether a user is stored decides which options the avatar dialog offers.
			boolean isUser = UserManager.getUser(mContext) != null;
			AlertDialogUtil.UserIconDialog(INSTANCE, isUser);
			break;
		case R.id.preview_text2:
			AlertDialogUtil.setIconDialog(INSTANCE);
			break;
		case R.id.my_nickname:
			AlertDialogUtil.inputDialog(INSTANCE, R.string.modify_nickName,
					R.string.input_nick_name, mHandler, null);
			break;
		default:
			break;
		}
	}

	private void setSystemIconCallBack() {
		// Registered before the dialog opens so that a chosen file path is decoded into a bitmap
		// and applied through setUserIcon.
		DlalogUtil.setCallBack(new DlalogUtil.CallBack() {
			@Override
			public void CallBack(String filePath) {
				Bitmap map = IconManager.getSystemIcon(INSTANCE, filePath);
				setUserIcon(map);
			}
		});
	}

	/**
	 * A null bitmap is ignored. Otherwise the rounded copy is shown at once, and the unrounded
	 * bitmap is uploaded as base64 with update type 0x01.
	 */
	private void setUserIcon(Bitmap map) {
		if (map != null) {
			myIcon.setImageBitmap(IconManager.toRoundCorner(map, INSTANCE));
			loadingIcon(map);
		}
	}

	private void loadingNickName() {
		String text = INSTANCE.getString(R.string.accountTitle,
				INSTANCE.getString(R.string.isUpdateInfo));
		accountNewTitle.setText(text);
	}

	private void loadingIcon(Bitmap map) {
		String picBase64 = IconManager.getBase64DecodStr(map);
		UserManager.UpdateUserInfo(INSTANCE, mHandler, picBase64, 0x01);
		String text = INSTANCE.getString(R.string.accountTitle,
				INSTANCE.getString(R.string.isUpdateInfo));
		accountNewTitle.setText(text);
	}

	private void setInfo(boolean isCache) {
		// Without a cached avatar, icon_0 is shown and the server picture is cached to
		// CACHE_MY_AVATAR; message 10 then swaps in the cached image.
		if (!isCache) {
			Bitmap user_icon = IconManager.getCacheIcon(INSTANCE);
			if (user_icon != null) {
				myIcon.setImageBitmap(user_icon);
			} else {
				myIcon.setImageResource(R.drawable.icon_0);
				if (mUser != null) {
					FileUtil.cacheServerFile(INSTANCE, mUser.getPicpath(),
							Constant.CACHE_MY_AVATAR, mHandler);
				}
			}
		}
		if (mUser != null) {
			// Nickname fallback: an empty user nickname gives the NULL string resource; if that
			// text is empty, no_nickname is shown; otherwise the value is formatted with
			// nickNameShow.
			String nickNameContext = INSTANCE.getString(R.string.NULL);
			if (!TextUtils.isEmpty(mUser.getNickName())) {
				nickNameContext = mUser.getNickName();
			}
			String nickName;
			if (TextUtils.isEmpty(nickNameContext)) {
				nickName = getString(R.string.no_nickname);
			} else {
				nickName = INSTANCE.getString(R.string.nickNameShow,
						nickNameContext);
			}
			if (!TextUtils.isEmpty(nickName)) {
				myNickName.setText(nickName);
			} else {
				// Reached only when the formatted nickname is empty; it then tries UserManager's
				// stored nickname before the empty text.
				if (!TextUtils.isEmpty(UserManager.getNickName())) {
					myNickName.setText(UserManager.getNickName());
				} else {
					myNickName.setText(nickName);
				}
			}
		} else {
			// With no user stored, only the locally known mobile number is shown, and only if it
			// is non-empty.
			String phoneNunber = UserManager.getLocMobileNunber(mContext);
			if (!TextUtils.isEmpty(phoneNunber)) {
				String number = INSTANCE.getString(R.string.cellNumberShow,
						phoneNunber);
				myNumber.setText(number);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While PayActManager reports the back key as shielded, it is consumed and the
			// activity stays open.
			if (PayActManager.isShieldBackKey()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; other result codes are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			case 101:
				IconManager.IconCrop(INSTANCE);
				break;
			case 102:
				// The cropped picture comes back as a Bitmap under the "data" extra; a missing
				// bundle leaves the avatar unchanged.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap map = extras.getParcelable("data");
					setUserIcon(map);
				}
				break;
			case 103:
				Uri imgUri = data.getData();
				if (imgUri != null) {
					try {
						// Exceptions from starting the crop are only printed, so the avatar stays
						// as it was.
						IconManager.IconCrop(INSTANCE, imgUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1001:
				// Task 23 returns an OrderState that replaces the user's order state. If the user
				// is now in the isPayInterim state the screen is redrawn; otherwise a tip says
				// payment is not finished.
				AsyncTaskManager.getInstance().executeTask(
						23,
						mContext, new AsyncTaskListener() {
							@Override
							public void onSuccessListener(Object result) {
								OrderState state = (OrderState) result;
								mUser.setOrderState(state);
								if (isPayInterim(mUser)) {
									showData();
								} else {
									UiCommon.INSTANCE.showTip(mContext,
											R.string.pay_not_finsh);
								}
							}

							@Override
							public void onFailListener(Object error) {
								UiCommon.INSTANCE.showTip(mContext, R.string.str_caozuo_fail);
							}
						});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * If openMonthType is not 10 and the user is already in the isPayInterim state, only check
	 * with code 4 runs and nothing follows. Otherwise it logs the page view, starts task 16 with
	 * the open-type state and 31, and then calls baoMonthClick.
	 */
	private class UpgradeVipListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			GoogleAnalyticsManager.dispatchWebPage(mContext
					.getString(R.string.person_upgrade_account));
			if (openMonthType != 10 && isPayInterim(mUser)) {
				check(mContext, 4, new OrderCheckListener() {
					
					@Override
					public void onFinish() {						
					}
				});
			} else {
				GoogleAnalyticsManager.dispatchWebPage(getResources().getString(
						R.string.person_act_paymonth));
				AsyncTaskManager.getInstance()
						.executeTask(
								16,
								AccountActivityNew.this,
								OpenTypeManager.getState(mContext),
								31);
				baoMonthClick();
			}
		}
	}

	/**
	 * Branches on spinfo support, whether ordering goes through the ring-back service,
	 * openMonthType, the ring-back state and the true-mobile flag. Most leaves run check with code
	 * 3 and redraw with showData when it finishes. A missing or unsupported spinfo only shows the
	 * not-supported tip.
	 */
	public void baoMonthClick() {
		if (mSpinfo != null) {
			if (SpinfoManager.judeCurrSpinfoIsSupVpn(mContext, mSpinfo)) {
				if (!mSpinfo.isOrderbycrbt()) {
					switch (openMonthType) {
					case 10:
						// Third-party payment needs goods info. A user without a true mobile must
						// first pass check with code 1, and payment starts in its onFinish.
						if (UserManager.getGoodsInfo() != null) {
							if (mUser.getIstruemobile()) {
								OrderManager.thirdPartyPayment(mContext,
										mPayGroup, mPayType1, mPayType2);
							} else {
								check(mContext, 1, new OrderCheckListener() {
									@Override
									public void onFinish() {
										OrderManager.thirdPartyPayment(mContext,
												mPayGroup, mPayType1, mPayType2);
									}
								});
							}
						} else {
							UiCommon.INSTANCE.showLongTip(mContext, R.string.str_paytype_fail);
						}
						break;
					default:
						check(mContext, 3, new OrderCheckListener() {
							@Override
							public void onFinish() {
								showData();
							}
						});
						break;
					}
				}else {
					switch (openMonthType) {
					case 1:
						if (mCrbtState.getIsCrbt() == 1) {//判断用户的彩铃状态
							if (mUser.getIstruemobile()) {
								// Task 30 is started and then its listener set. On success,
								// auto-login is started, a task-1 listener is registered to redraw
								// with showData, and the success tip is shown.
								AsyncTaskManager.getInstance().executeTask(
										30,
										this, "", "");
								AsyncTaskManager.getInstance().setListener(
										30,
										new AsyncTaskListener() {
											
											@Override
											public void onSuccessListener(Object result) {
												UserManager.userAutoLogin(mContext, true);
												AsyncTaskManager.getInstance().setListener(1,
														new AsyncTaskListener() {
													
													@Override
													public void onSuccessListener(Object result) {
														showData();
													}
													
													@Override
													public void onFailListener(Object error) {
														
													}
												});
												UiCommon.INSTANCE.showTip(mContext, R.string.str_open_month_succ);
											}
											
											@Override
											public void onFailListener(Object error) {
												UiCommon.INSTANCE.showTip(mContext, R.string.str_open_fail);
												
											}
										});
							} else {
								check(mContext, 3, new OrderCheckListener() {
									@Override
									public void onFinish() {
										showData();
									}
								});
							}
						} else {
							//不是彩铃用户
							if (mUser.getIstruemobile()) {
								// Ring-back type 1 runs task 17 first, and only its success starts
								// task 30 and the same task-1 redraw chain. A failure at either
								// step shows the open-fail tip; other types go to check with code
								// 3.
								switch (mSpinfo.getCrbtType()) {
								case 1:
									AsyncTaskManager.getInstance().executeTask(17,
											mContext, "", "", new AsyncTaskListener(){
												
												@Override
												public void onSuccessListener(
														Object result) {
													AsyncTaskManager.getInstance().executeTask(
															30,
															mContext, "", "");
													AsyncTaskManager.getInstance().setListener(
															30,
															new AsyncTaskListener() {

																@Override
																public void onSuccessListener(
																		Object result) {
																	UserManager
																			.userAutoLogin(
																					mContext,
																					true);
																	AsyncTaskManager
																	.getInstance()
																	.setListener(
																			1,
																			new AsyncTaskListener() {
																				
																				@Override
																				public void onSuccessListener(
																						Object result) {
																					showData();
																					
																				}
																				
																				@Override
																				public void onFailListener(
																						Object error) {}
																			});
																	UiCommon.INSTANCE
																			.showTip(
																					mContext,
																					R.string.str_open_month_succ);
																}

																@Override
																public void onFailListener(
																		Object error) {
																	UiCommon.INSTANCE.showTip(mContext, R.string.str_open_fail);
																}
															});
												}

												@Override
												public void onFailListener(
														Object error) {
													UiCommon.INSTANCE.showTip(mContext, R.string.str_open_fail);
												}
											}, 1, "", "");
									break;
								default:
									check(mContext, 3, new OrderCheckListener() {
										@Override
										public void onFinish() {
											showData();
										}
									});
									break;
								}
							} else {
								check(mContext, 3, new OrderCheckListener() {
									@Override
									public void onFinish() {
										showData();
									}
								});
							}
						}
						break;
					case 10:
						// Unlike the branch that does not go through the ring-back service, this
						// path skips the true-mobile check and goes straight to payment when goods
						// info exists.
						if(UserManager.getGoodsInfo() != null){
							OrderManager.thirdPartyPayment(mContext, mPayGroup, mPayType1, mPayType2);
						}else {
							UiCommon.INSTANCE.showLongTip(mContext, R.string.str_paytype_fail);
						}
						break;
					default:
						check(mContext, 3, new OrderCheckListener() {
							@Override
							public void onFinish() {
								showData();
							}
						});
						break;
					}
				}
			}else {
				UiCommon.INSTANCE.showTip(mContext, R.string.str_tmoble_notsupport);
			}
		}else{
			UiCommon.INSTANCE.showTip(mContext, R.string.str_tmoble_notsupport);
		}
	}

	/**
	 * Runs check with code 1 and redraws once it finishes.
	 */
	private class returnOpenVpnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			check(mContext, 1, new OrderCheckListener() {
				@Override
				public void onFinish() {
					showData();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume so the screen reflects changes made in payment or settings
		// screens.
		showData();
	}

	private void showData() {
		// Reloads user, ring-back state and spinfo, so later branches see the latest cached
		// values.
		initValue();
		if (UiCommon.isLianTong()) {
			// On this carrier, users without a true mobile see a bind-number link that runs check
			// with code 1.
			if (mUser != null && !mUser.getIstruemobile()) {
				bindNumber.setVisibility(View.VISIBLE);
				bindNumber.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						check(mContext, 1, new OrderCheckListener() {

							@Override
							public void onFinish() {

							}
						});
					}
				});
			} else {
				bindNumber.setVisibility(View.GONE);
			}
		}
		accountNewTitle.setText(R.string.More_account_done);
		String phoneNunber = "";
		// Number text: a true-mobile user's number; otherwise no_content, except on this carrier,
		// where the formatted string gets an empty number.
		if (mUser != null && mUser.getIstruemobile()) {
			phoneNunber = mUser.getMobile();
		} else {
			if (!UiCommon.isLianTong()) {
				phoneNunber = mContext.getString(R.string.no_content);
			}
		}
		String number = INSTANCE.getString(R.string.cellNumberShow, phoneNunber);
		myNumber.setText(number);
		/**
		 * 绑定
		 */
		if (!SpinfoManager.phoneIsBanding(mContext)) {
			returnBandingLay.setVisibility(View.GONE);
		} else {
			returnBandingLay.setVisibility(View.VISIBLE);
		}
		vipBtnLay.setVisibility(View.VISIBLE);
		// Called before the branches below, so their setText on descContent and the visibility
		// changes are applied after it.
		PayActManager.contralMonthLayout(mContext, mSpinfo, descContent,
				mPayGroup, mPayType1, mPayType2);
		if (mUser != null) {
			// With no spinfo support, the MM layout is hidden, the button is disabled and shows
			// the upgrade text, and the description explains the lack of support.
			if (!SpinfoManager.judeCurrSpinfoIsSupVpn(mContext, mSpinfo)) {
				accountMMLay.setVisibility(View.GONE);
				descContent.setText(R.string.str_sp_notsupport);
				vipBtn.setEnabled(false);
				vipBtn.setText(R.string.upgrade_vip);
			} else {
				vipBtn.setEnabled(true);
				long state = mUser.getOrderState().getOrderendtime();
				// Month type 10, member with an end time other than -1: the MM layout, renew text
				// and equity panel are shown. End time -1: those are hidden and the deal text is
				// shown. Non-member: only the MM layout is shown.
				if (openMonthType == 10) {
					if (isPayInterim(mUser)) {// 判断用户的订购状态
						if (state != -1) {// 判断用户是否是包月用户
							checkIsMMPay();
							vipBtn.setText(R.string.goon_renew);
							upgradeVipEquityScv
									.setVisibility(View.VISIBLE);
						} else {// 非包月用户
							accountMMLay.setVisibility(View.GONE);
							vipBtn.setTitle(R.string.str_vpn_deal);
							vipBtn.setText(R.string.str_vpn_deal);
							upgradeVipEquityScv.setVisibility(View.GONE);
						}
					} else {// 不是VIP会员
						checkIsMMPay();
					}
				} else {
					// Other month types never show the MM layout; the button reads upgrade for
					// non-members and deal for members.
					accountMMLay.setVisibility(View.GONE);
					if (!isPayInterim(mUser)) {
						vipBtn.setText(R.string.upgrade_vip);
						vipBtn.setTitle(R.string.upgrade_vip);
					} else {
						vipBtn.setTitle(R.string.str_vpn_deal);
						vipBtn.setText(R.string.str_vpn_deal);
						upgradeVipEquityScv.setVisibility(View.GONE);
					}
				}
			}
			updateDate(mUser);
		}
	}

	/**
	 * Only makes the MM payment layout visible.
	 */
	private void checkIsMMPay() {
		accountMMLay.setVisibility(View.VISIBLE);
	}
}
