/*
 * Shows one contact's ringtone, color ring and message ring, or the signed-in user's own when the
 * contact's _id is 0, and lets the user change the avatar, nickname and rings. onCreate reads the
 * ContactInfo from the intent, builds a Handler, binds the views and registers a content observer
 * with that Handler. The Handler then takes dialog results, nickname edits, update outcomes and
 * contact changes. On each resume, the color ring label comes from the static
 * OpenTypeManager.mInfo, or from GetCrbtListCompareContactTask, which matches the server's ring
 * list against the contact's numbers, or from getCrbtContent as the fallback. onActivityResult
 * refreshes labels and the avatar according to the request code that returns.
 */
package com.ixvitro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.User;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.ToastManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.DataChangeProvider;
import com.ixvitro.utils.DlalogUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class Friends_RingtoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView currImg;
	private TextView CurrName;
	private TextView CurrNumber;
	private TextView CurrTitleTx;

	private TextView CurrEmail;
	private TextView CurrQQ;
	private RelativeLayout infoLayout;

	private RelativeLayout ringtoneLayout;
	private ImageView RingtoneLeftIcon;
	private TextView CurrRingTone;
	private ImageView RingtoneRightIcon;

	private RelativeLayout colorRingLayout;
	private ImageView ColorRingLeftIcon;
	private TextView CurrColorRing;
	private ImageView colorRingRinghtIcon;

	private RelativeLayout MsgRingLayout;
	private TextView CurrMsgRing;

	/**
	 * Observer returned by DataChangeProvider, kept so onDestroy can unregister it; it stays null
	 * if registration never ran.
	 */
	private ContentObserver co;
	// 当前手机通讯录
	private ContactInfo currContact;

	/**
	 * Color ring matched for this contact. setCrbtInfo mirrors it into OpenTypeManager.mInfo, and
	 * the task clears it before matching so it can tell afterwards whether any ring matched.
	 */
	private RingInfo mInfo;

	/**
	 * Set to this in onCreate before any init method runs, because they all use it as the context.
	 */
	private Activity INSTANCE;
	public static final String INTENT_DATA = "CurrFriend_id";
	public static final int DO_ContactIcon = 2;
	public static final int DelContact = 2001;

	/**
	 * Created by initHandler before initView and InitContentObServer, so both receive a non-null
	 * handler.
	 */
	private Handler hander;

	private List<ContactInfo> mList;

	/**
	 * Must run after initHandler, since the observer is handed hander.
	 */
	private void InitContentObServer() {
		co = DataChangeProvider.registerContentObserver(mContext, hander);
	}

	private void UpdateFail() {
		UiCommon.INSTANCE.showTip(INSTANCE, R.string.updateInfoFail);
	}

	/**
	 * type arrives as the Integer obj of message 7; only type 2 re-reads the stored nickname into
	 * the name label.
	 */
	private void UpdateSucc(int type) {
		if (type == 2) {
			setMyInfo();
		}
		ToastManager.showToast(INSTANCE, 6);
	}

	/**
	 * Runs on every onResume. For the user's own entry (_id 0) the default ringtone is read again.
	 * The color ring is resolved only for a user whose getIstruemobile is true.
	 */
	private void checkResume() {
		if (currContact.get_id() == 0) {
			setRingtone();
		}
		User user = UserManager.getUser(mContext);
		if (user != null && user.getIstruemobile()) {
			// Passes for a linked contact or for the own entry (both ids 0). An entry with _id set
			// but contactId 0 is skipped and keeps the label from setRingtone.
			if (currContact.getContactId() != 0 || (currContact.getContactId() == 0 && currContact.get_id() == 0)) {
				if (OpenTypeManager.mInfo == null) {
					// mIsUpdate is cleared before the query, so one flagged change triggers one
					// server request rather than one per resume.
					if (OpenTypeManager.mIsUpdate) {
						mInfo = null;
						OpenTypeManager.mIsUpdate = false;
						CurrColorRing.setText(R.string.FriendsColorRingtone_getdate);
						new GetCrbtListCompareContactTask().execute();
					} else {
						getCrbtContent();
					}
				} else {
					CurrColorRing.setText(getString(R.string.FriendsRingtone_ColorRing, OpenTypeManager.mInfo.getTrack()));
				}
			}
		} else {
			CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
		}
	}

	private void initContackInfo() {
		final Intent intent = getIntent();
		// May be null if the extra is absent; initView then finishes the activity.
		currContact = (ContactInfo) intent.getSerializableExtra(INTENT_DATA);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built in onCreate, so it runs on the main thread and can touch views directly.
		hander = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DO_ContactIcon:
					setIconDialog();
					break;
				case 1001:
					// Message 1001 carries the new nickname as a String.
					String NickName = (String) msg.obj;
					setFriendsName(NickName);
					break;
				case 7:
					// Message 7 carries an Integer update type, which is unboxed here.
					int userMobile = (Integer) msg.obj;
					UpdateSucc(userMobile);
					break;
				case 8:
					UpdateFail();
					break;
				case DataChangeProvider.CONTACT_CHANGE:
					// Skips the reload while the activity is finishing, so no loading dialog opens
					// on a closing screen.
					if (!((Activity) mContext).isFinishing()) {
						new getContactInfo((Activity) mContext, R.string.get_data,
								R.string.get_data_faild).execute((Void) null);
					}
					break;
				case DelContact:
					// Takes the entry sent with the message as the current contact and sets
					// RESULT_OK so the caller knows data changed. Clearing mIsUpdate keeps the
					// next resume from querying the color ring.
					ContactInfo contactInfo = (ContactInfo) msg.obj;
					if (contactInfo != null) {
						setResult(RESULT_OK);
						OpenTypeManager.mIsUpdate = false;
						CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
						currContact = contactInfo;
						setInfo();
						setRingtone();
					}
					break;
				case 0x6001:
					// contact data changed: reload and query the color ring again
					if (PlayRingManager.isPlaying()) {
						PlayRingManager.stop();
					}
					currContact = (ContactInfo) msg.obj;
					setInfo();
					setRingtone();
					CurrColorRing.setText(R.string.FriendsColorRingtone_getdate);
					new GetCrbtListCompareContactTask().execute();
					break;
				default:
					break;
				}
			}
		};
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		// Without a contact the activity finishes and no view is bound.
		if (currContact == null) {
			INSTANCE.finish();
			return;
		}
		CurrTitleTx = (TextView) findViewById(R.id.title_text_one);
		onBack();
		currImg = (ImageView) findViewById(R.id.friends_icon);
		CurrName = (TextView) findViewById(R.id.friend_name);
		CurrName.setOnClickListener(this);
		CurrNumber = (TextView) findViewById(R.id.friend_number);
		CurrEmail = (TextView) findViewById(R.id.friend_email);
		// Email and QQ rows stay hidden, although setInfo still fills their text.
		CurrEmail.setVisibility(View.GONE);
		CurrQQ = (TextView) findViewById(R.id.friend_QQ);
		CurrQQ.setVisibility(View.GONE);
		infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
		infoLayout.setOnClickListener(this);
		CurrRingTone = (TextView) findViewById(R.id.friends_ringtone);
		ringtoneLayout = (RelativeLayout) findViewById(R.id.RingtoneLayout);
		ringtoneLayout.setOnClickListener(this);
		RingtoneLeftIcon = (ImageView) findViewById(R.id.RingtonePlayingIcon);
		RingtoneRightIcon = (ImageView) findViewById(R.id.RingtoneIconRight);
		RingtoneRightIcon.setOnClickListener(this);
		CurrColorRing = (TextView) findViewById(R.id.friends_colorRing);
		colorRingLayout = (RelativeLayout) findViewById(R.id.ColorRingLayout);
		colorRingLayout.setOnClickListener(this);
		ColorRingLeftIcon = (ImageView) findViewById(R.id.ColorRingPlayingIcon);
		colorRingRinghtIcon = (ImageView) findViewById(R.id.colorRingRinghtIcon);
		colorRingRinghtIcon.setOnClickListener(this);
		MsgRingLayout = (RelativeLayout) findViewById(R.id.MsgRingLayout);
		MsgRingLayout.setOnClickListener(this);
		CurrMsgRing = (TextView) findViewById(R.id.friends_msgRing);
		// The message ring shows the "none" text until request code 3 returns a name.
		CurrMsgRing.setText(setText(R.string.FriendsRingtone_MsgRing, R.string.FriendsRingtone_null));
		setContactInfo();
		setInfo();
		setRingtone();
	}

	private void setContactInfo() {
		// A kind-2 entry with an _id but no linked contact opens the mode dialog as soon as the
		// screen is built.
		if (currContact.getKind() == 2 && currContact.getContactId() == 0 && currContact.get_id() != 0) {
			AlertDialogUtil.setIconDialogMode(INSTANCE, hander, currContact);
		}
	}

	/**
	 * Writing the static copy too lets later resumes and the ColorRingLayout preview reuse the
	 * match without another query.
	 */
	private void setCrbtInfo(RingInfo mInfo) {
		this.mInfo = mInfo;
		OpenTypeManager.mInfo = mInfo;
		CurrColorRing.setText(getString(R.string.FriendsRingtone_ColorRing, mInfo.getTrack()));
	}

	private void setFriendsName(String NickName) {
		// RESULT_OK tells the launching screen that the nickname changed.
		setResult(Activity.RESULT_OK);
		UserManager.setNickName(NickName);
		CurrName.setText(NickName);
	}

	/**
	 * A linked contact always gets the icon dialog. The own entry gets it only when a user is
	 * signed in, and an unlinked entry gets a tip instead.
	 */
	private void setIconDialog() {
		if (currContact.getContactId() != 0) {
			startIconDialog();
		} else if (currContact.get_id() == 0) {
			if (UserManager.getUser(mContext) != null) {
				startIconDialog();
			}
		} else {
			UiCommon.INSTANCE.showTip(INSTANCE, R.string.binding_contact);
		}
	}

	private void setIconSuccess(Bitmap bitmap) {
		// Shows the rounded bitmap at once, then stores it. The own entry uploads it as base64
		// through UserManager with type 1 and hander for the reply; a linked contact gets it
		// written to the phone contact.
		currImg.setImageBitmap(IconManager.toRoundCorner(bitmap, INSTANCE));
		if (currContact.get_id() == 0) {
			UserManager.UpdateUserInfo(INSTANCE, hander, IconManager.getBase64DecodStr(bitmap), 1);
		} else {
			if (ContactsManager.setContactIcon(INSTANCE, bitmap, currContact.getContactId())) {
				ToastManager.showToast(INSTANCE, 1);
			} else {
				UiCommon.INSTANCE.showTip(INSTANCE, R.string.set_fail);
			}
		}
		setResult(Activity.RESULT_OK);
	}

	private void setInfo() {
		if (currContact.get_id() == 0) {
			CurrTitleTx.setText(R.string.myRingToneSettiong);
		} else {
			CurrTitleTx.setText(currContact.getName(mContext));
		}

		if (currContact.get_id() == 0) {
			setMyInfo();
		} else {
			CurrName.setText(currContact.getName(mContext));
		}
		if (currContact.get_id() == 0) {
			CurrNumber.setText(setText(R.string.FriendsRingtone_number, UserManager.getUserMobile(mContext)));
		} else {
			if (currContact.getPhoneInfoList() != null && !currContact.getPhoneInfoList().isEmpty()) {
				// Font size shrinks as the number count grows: 1 gives 20, 2 gives 18, 3 gives 16,
				// and 4 or more give 14. Two numbers, for example, are shown at 18.
				switch (currContact.getPhoneInfoList().size()) {
				case 1:
					CurrNumber.setTextSize(20);
					break;
				case 2:
					CurrNumber.setTextSize(18);
					break;
				case 3:
					CurrNumber.setTextSize(16);
					break;
				default:
					CurrNumber.setTextSize(14);
					break;
				}
				CurrNumber.setText(currContact.PhoneListToString());
			} else {
				CurrNumber.setText(R.string.nocatact_cellNumberShow);
			}
		}
		// The list's toString output is shown as is, square brackets and commas included.
		if (currContact.getEmailList() != null && !currContact.getEmailList().isEmpty()) {
			CurrEmail.setText(setText(R.string.FriendsRingtone_email, currContact.getEmailList().toString()));
		} else {
			CurrEmail.setText(setText(R.string.FriendsRingtone_email, R.string.FriendsRingtone_null));
		}
		if (currContact.getQqList() != null && !currContact.getQqList().isEmpty()) {
			CurrQQ.setText(setText(R.string.FriendsRingtone_qq, currContact.getQqList().toString()));
		} else {
			CurrQQ.setText(setText(R.string.FriendsRingtone_qq, R.string.FriendsRingtone_null));
		}

		// For kind 2 the avatar is read only for a linked contact; otherwise Util.setTemplateIcon
		// chooses an icon from _id. Other kinds use the avatar or fall back to a default drawable.
		if (currContact.getKind() == 2) {
			Bitmap bitmap = null;
			if (currContact.getContactId() != 0) {
				bitmap = ContactsManager.createBitmap(currContact.getAvatar());
			}
			if (bitmap != null) {
				currImg.setImageBitmap(IconManager.toRoundCorner(bitmap, INSTANCE));
			} else {
				Util.setTemplateIcon(currContact.get_id(), currImg, INSTANCE);
			}
		} else {
			Bitmap icon = ContactsManager.createBitmap(currContact.getAvatar());
			if (icon != null) {
				icon = IconManager.toRoundCorner(icon, INSTANCE);
				currImg.setImageBitmap(icon);
			} else {
				currImg.setBackgroundResource(R.drawable.icon_defaul);
			}
		}
	}

	/**
	 * Uses the stored nickname if it is non-empty, else the "me" string.
	 */
	private void setMyInfo() {
		if (!TextUtils.isEmpty(UserManager.getNickName())) {
			CurrName.setText(UserManager.getNickName());
		} else {
			CurrName.setText(R.string.me);
		}

	}

	private void setRingDialog(int type) {
		// An entry with an _id but no linked contact cannot take rings; it gets a tip and nothing
		// opens.
		if (currContact.getContactId() == 0 && currContact.get_id() != 0) {
			UiCommon.INSTANCE.showTip(INSTANCE, R.string.binding_contact);
			return;
		}
		mList = new ArrayList<ContactInfo>();
		mList.add(currContact);

		if (type == 2) {
			// Type 2 opens a dialog to choose between online and local ringtones.
			AlertDialogUtil.setRingDialog(INSTANCE, R.string.FriendsRinttone_onlineRing,
					R.string.FriendsRinttone_localRing, type, currContact);
		} else if (type == 4) {
			GoogleAnalyticsManager.dispatchWebPage(mContext.getResources().getString(
					R.string.friend_colorring_locate));
			final Intent newIntent = new Intent(mContext, CrbtBoxActivity.class);
			newIntent.putExtra("info", currContact);
			// REORDER_TO_FRONT brings an existing CrbtBoxActivity instance forward instead of
			// stacking a new one.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			OpenTypeManager.setmIntent(newIntent);
			if (UserManager.getUser(mContext) != null) {
				// Only for a signed-in user: UserLimitManager.limit(9) runs off the main thread.
				// Afterwards OrderManager.check with code 7 runs, and its onFinish starts the
				// color ring screen with request 4098.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						return UserLimitManager.limit(mContext, 9);
					}

					@Override
					protected void onPostExecute(Boolean isally) {
						super.onPostExecute(isally);
						OrderManager.OrderCheckListener ocl = new OrderManager.OrderCheckListener() {

							@Override
							public void onFinish() {
								UiCommon.INSTANCE.showActivity(mContext, newIntent, 4098);
							}
						};

						OrderManager.check(mContext, 7, ocl);
					}
				}.execute();
			}
		}
	}

	private void setRingtone() {
		// The own entry uses the device default ring name; a contact uses the title of its own
		// ringtone.
		String ringName = null;
		if (currContact.get_id() == 0) {
			ringName = RingManager.getDefaultRingName(INSTANCE);
		} else {
			Ringtone mRingtone = ContactsManager.getContactRingtone(INSTANCE, currContact.getContactId());
			if (mRingtone != null) {
				ringName = mRingtone.getTitle(INSTANCE);
			}
		}

		if (!TextUtils.isEmpty(ringName)) {
			// The literal text "null" is shown as the system ringtone.
			if (ringName.equals("null")) {
				CurrRingTone.setText(R.string.FriendsRingtone_system);
			} else {
				CurrRingTone.setText(setText(R.string.FriendsRingtone_Ringtone, ringName));
			}
		} else {
			// With no name, a linked contact (for example one with no custom ringtone, so
			// mRingtone is null) shows the system ringtone; an unlinked entry shows the no-contact
			// text.
			if (currContact.getContactId() != 0) {
				CurrRingTone.setText(R.string.FriendsRingtone_system);
			} else {
				CurrRingTone.setText(R.string.FriendsRingtone_ring_nocaontast);
			}
		}
		// Unlinked entries also get the no-contact color ring text, which checkResume then leaves
		// alone.
		if (currContact.getContactId() == 0) {
			CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
		}
	}

	/**
	 * Formats string resource id with one argument, taken from the text of resource id2 here and
	 * from a raw string in the overload below.
	 */
	private String setText(int id, int id2) {
		return INSTANCE.getResources().getString(id, INSTANCE.getResources().getString(id2));
	}

	private String setText(int id, String id2) {
		return INSTANCE.getResources().getString(id, id2);
	}

	private void startIconDialog() {
		AlertDialogUtil.setIconDialog(INSTANCE);
	}

	/**
	 * Fallback color ring label. Nothing changes when no CrbtSpinfo is stored. Only when both
	 * online flags are set and the crbt state is 1 does the label read system; every other case
	 * reads no-contact.
	 */
	public void getCrbtContent() {
		CrbtSpinfo mCrbtSpinfo = UserManager.getCrbtSpinfo(mContext);
		if (mCrbtSpinfo != null) {
			if (mCrbtSpinfo.getIsonline() && mCrbtSpinfo.getIsonlinetodiy()) {
				if (UserManager.getCrbtState(mContext).getIsCrbt() == 1) {
					CurrColorRing.setText(R.string.FriendsColorRingtone_system);
				} else {
					CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
				}
			} else {
				CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
			}
		}
	}

	private class GetCrbtListCompareContactTask extends AsyncTask<Void, Void, Ring> {
		@Override
		protected Ring doInBackground(Void... params) {
			StringBuffer sb = new StringBuffer("");
			// The query number is "0" for the own entry; otherwise only the first phone number is
			// used, because the loop breaks after one append.
			if (currContact.get_id() == 0) {
				sb.append("0");
			} else {
				List<PhoneInfo> pList = currContact.getPhoneInfoList();
				if (!ListUtil.isEmpty(pList)) {
					for (int i = 0; i < pList.size(); i++) {
						sb.append(pList.get(i).getPhoneNumber());
						break;
					}
				}
			}

			// 如果没有电话号码，通讯录铃声是获取不到的
			if (sb.length() == 0) {
				// Without a number there is nothing to query; null sends onPostExecute to the
				// getCrbtContent fallback.
				return null;
			}

			return RingApiManager.getInstance(mContext, true).getCrbtList("2", sb.toString(), 1);
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(Ring result) {
			super.onPostExecute(result);

			if (result != null) {
				// Code 1 is treated as a usable reply.
				if (result.getCode() == 1) {
					List<RingInfo> ringInfos = result.getRingInfoList();
					if (!ListUtil.isEmpty(ringInfos)) {
						mInfo = null;
						for (RingInfo ringInfo : ringInfos) {
							String callers = ringInfo.getCaller();
							if (!TextUtils.isEmpty(callers)) {
								boolean haveCompare = false;
								// The own entry accepts any ring with callers. A contact must
								// share a number with the ring's callers.
								if (currContact.getContactId() == 0) {
									haveCompare = true;
								} else {
									// Callers may be split by "|" or ",". For example "A|B"
									// becomes "A,B", then ["A","B"], which matches a contact
									// number "B". Numbers are compared as exact strings.
									callers = callers.replace("|", ",");
									String[] caller = callers.split(",");
									if (currContact.getPhoneInfoList() != null && !currContact.getPhoneInfoList().isEmpty()) {
										for (PhoneInfo pinfo : currContact.getPhoneInfoList()) {
											String PhoneNumber = pinfo.getPhoneNumber();
											for (int i = 0; i < caller.length; i++) {
												if (caller[i].equals(PhoneNumber)) {
													haveCompare = true;
													break;
												}
											}
											if (haveCompare) {
												break;
											}
										}
									}

								}
								if (!haveCompare) {
									continue;
								}
								// The own entry passes the raw callers to isDefault; a contact
								// passes the comma form to isContact.
								if (currContact.getContactId() == 0 ? CrbtReplaceManager.isDefault(callers)
										: CrbtReplaceManager.isContact(callers)) {
									setCrbtInfo(ringInfo);
									// A ring with diystate 2 is taken and the loop ends. Otherwise
									// each later accepted ring overwrites the earlier one, so the
									// last match is kept.
									if (ringInfo.getDiystate() == 2) {
										setCrbtInfo(ringInfo);
										break;
									}

								}

							}

						}
						// A stored match skips the fallback; no match, a failed reply or no number
						// falls through to getCrbtContent.
						if (mInfo != null) {
							return;
						}
					}
				}
			}
			getCrbtContent();
		}

	}

	public ContactInfo getCurrContact() {
		return currContact;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled screens leave every label as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4097:
				// The returned "info" contact goes to Util.exchangeMode together with hander.
				// Afterwards the color ring is queried only if the update flag is set, the mode
				// flag is not, and the user has a true mobile.
				ContactInfo contactInfo = (ContactInfo) data.getExtras().get("info");
				Util.exchangeMode(currContact, contactInfo, INSTANCE, hander);
				if (OpenTypeManager.mIsUpdate) {
					if (!OpenTypeManager.mCurrContactIsMode) {
						if (UserManager.getUser(mContext) != null && UserManager.getUser(mContext).getIstruemobile()) {
							CurrColorRing.setText(R.string.FriendsColorRingtone_getdate);
							new GetCrbtListCompareContactTask().execute();
						} else {
							CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
						}
					} else {
						CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
					}
				} else {
					CurrColorRing.setText(R.string.FriendsColorRingtone_ring_nocaontast);
				}
				break;
			case 101:
				// Codes 101 and 103 hand off to IconManager.IconCrop, code 103 with the chosen
				// image's URI.
				IconManager.IconCrop(INSTANCE);
				break;
			case 103:
				IconManager.IconCrop(INSTANCE, data.getData());
				break;
			case 102:
				// Code 102 reads a Bitmap from the "data" extra and applies it as the avatar.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					setIconSuccess(bitmap);
				}
				break;
			case 2:
				if (data != null) {
					String ringtoneSuccName = data.getStringExtra("setRingtoneSucc");
					if (!TextUtils.isEmpty(ringtoneSuccName)) {
						CurrRingTone.setText(setText(R.string.FriendsRingtone_Ringtone, ringtoneSuccName));
					}
				}
				break;
			case 3:
				if (data != null) {
					String msgRingName = data.getStringExtra("setMsgRing_Succ");
					if (!TextUtils.isEmpty(msgRingName)) {
						CurrMsgRing.setText(setText(R.string.FriendsRingtone_Ringtone, msgRingName));
					}
				}
				break;
			case 4:
				// Reuses the current match's track only if a match exists.
				if (data != null && mInfo != null) {
					CurrColorRing.setText(setText(R.string.FriendsRingtone_ColorRing, mInfo.getTrack()));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.infoLayout:
			// Kind 2 logs the page and opens the mode dialog, except for the own entry without a
			// signed-in user. Kind 0 logs unless contactId is 1, then follows setIconDialog. Other
			// kinds do nothing.
			if (currContact.getKind() == 2) {
				GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_templet_menu));
				if (currContact.get_id() == 0 && UserManager.getUser(mContext) == null) {
					break;
				}
				AlertDialogUtil.setIconDialogMode(INSTANCE, hander, currContact);
			} else if (currContact.getKind() == 0) {
				if (currContact.getContactId() != 1L) {
					GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_contact_menu));
				}
				setIconDialog();
			}
			break;
		case R.id.friend_name:
			AlertDialogUtil.inputDialog(INSTANCE, R.string.modify_nickName, R.string.input_nick_name, hander, currContact);
			break;
		case R.id.RingtoneLayout:
			PlayRingManager.playRingtone(mContext, currContact, RingtoneLeftIcon, ColorRingLeftIcon);
			break;
		case R.id.RingtoneIconRight:
			setRingDialog(2);
			break;
		case R.id.ColorRingLayout:
			// Plays the shared static match, which is null until a color ring has been matched.
			PlayRingManager.playRingtone(mContext, OpenTypeManager.mInfo, RingtoneLeftIcon, ColorRingLeftIcon);
			break;
		case R.id.colorRingRinghtIcon:
			setRingDialog(4);
			break;
		case R.id.MsgRingLayout:
			setRingDialog(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_ringtone);
		// Order matters: INSTANCE comes first, the contact is read before views are bound, and
		// hander exists before initView and the observer use it.
		INSTANCE = this;
		initContackInfo();
		initHandler();
		initView();
		InitContentObServer();
		// Registered through a static setter; a chosen system icon name becomes a bitmap and goes
		// through setIconSuccess.
		DlalogUtil.setCallBack(new DlalogUtil.CallBack() {

			@Override
			public void CallBack(String name) {
				setIconSuccess(IconManager.getSystemIcon(INSTANCE, name));
			}
		});
	}

	/**
	 * Reloads the whole local contact list in the background and returns the entry with the same
	 * _id. It returns null when that entry is gone, which leaves the screen unchanged.
	 */
	private class getContactInfo extends LoadingDialog<Void, ContactInfo> {

		public getContactInfo(Activity activity, int titleId, int messageId) {
			super(activity, titleId, messageId);
		}

		@Override
		public ContactInfo doInBackground(Void... params) {
			ArrayList<ContactInfo> clist = (ArrayList<ContactInfo>) ContactsManager.getLocContactList(mContext);
			if (!ListUtil.isEmpty(clist)) {
				final int size = clist.size();
				for (int i = 0; i < size; i++) {
					if (currContact.get_id() == clist.get(i).get_id()) {
						return clist.get(i);
					}
				}
			}
			return null;
		}

		@Override
		public void doStuffWithResult(ContactInfo v) {
			if (v != null) {
				currContact = v;
				setInfo();
				setRingtone();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any preview and unregisters the observer so it no longer posts to this activity's
		// handler.
		PlayRingManager.stop();
		if (co != null) {
			getContentResolver().unregisterContentObserver(co);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
