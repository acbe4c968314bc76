/*
 * Builds and shows the app's modal dialogs from two inflated custom views: a centred layout
 * (title, text, up to two buttons, edit box, check box, progress) and a bottom sheet of stacked
 * buttons. Every show method first calls initCenterLayout or initBottomLayout, which returns false
 * for a finishing Activity and otherwise inflates a fresh layout into a shared static field, so
 * cancel(), getCenterLayout() and centerIsShowing() only reach the latest one. The ring-setting
 * dialogs chain together: setRingDialog leads to affirmDefaultRingDialog or
 * affirmContactsRingDialog, whose confirm button runs UserLimitManager.limit off the UI thread,
 * then OrderManager.check, then a RingManager call. Most methods cast the Context to Activity, so
 * callers must pass an Activity.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.welnoza.WelnoZa;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.activity.AccountActivityNew;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.activity.Friends_RingtoneActivity;
import com.ixvitro.activity.GroupActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.broadcast.UnZipBroadCast;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.view.AlertDialogBottomLayout;
import com.ixvitro.view.AlertDialogCenterLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

public class AlertDialogUtil {
	/**
	 * Latest bottom sheet inflated by initBottomLayout; replaced on each call and null until the
	 * first bottom dialog is built.
	 */
	private static AlertDialogBottomLayout mBottomLayout;
	/**
	 * Latest centred layout, package-visible. Click handlers below read this static field when
	 * clicked rather than capturing it, e.g. inputDialog's getEditText() and
	 * affirmContactsRingDialog's isChecked().
	 */
	static AlertDialogCenterLayout mCenterLayout;
	public final static int PAYMENT_LOGIN = 1101;
	public static String weiboContent;
	public static final String INTENT_STR = "intent_str";

	/**
	 * May return null before any centred dialog has been built, or a layout that is no longer on
	 * screen.
	 */
	public static AlertDialogCenterLayout getCenterLayout() {
		return mCenterLayout;
	}

	/**
	 * Cancelable is switched off, the left button ends the app through Util.FinishAppNow and the
	 * right one forwards the click to listener, which must be non-null. Unlike affirmDialog, the
	 * content is not prefixed with a tab.
	 */
	public static void Forcedupdate(final Context context, String content,
			String Title, View.OnClickListener listener) {
		if (initCenterLayout(context)) {
			if (!TextUtils.isEmpty(Title)) {
				mCenterLayout.initTitle(Title);
			}
			if (!TextUtils.isEmpty(content)) {
				mCenterLayout.initText(content);
			}
			mCenterLayout.initLeftButton(R.string.outApp, 0,
					mCenterLayout.new RingClickListener() {
						@Override
						public void onClick(View view) {
							super.onClick(view);
							Util.FinishAppNow(context);
						}
					})
					.initRightButton(R.string.startuploadApk, 0,
							mCenterLayout.new RingClickListener() {
								@Override
								public void onClick(View view) {
									super.onClick(view);
									listener.onClick(view);
								}
							}).setCancelable(false).show();
		}
	}

	/**
	 * Both null checks are needed because each field stays null until its own kind of dialog has
	 * been inflated once.
	 */
	public static void cancel() {
		if (mCenterLayout != null) {
			mCenterLayout.cancel();
		}
		if (mBottomLayout != null) {
			mBottomLayout.cancel();
		}
	}

	/**
	 * Without a logged-in user the sheet holds one login button; with a user it holds the three
	 * icon-source buttons from setIconLayout. In both cases a cancel button is appended last.
	 */
	public static void UserIconDialog(final Context context,
			boolean hasLoginUser) {
		if (initBottomLayout(context)) {
			if (!hasLoginUser) {
				mBottomLayout.addButton(R.string.Loginfrist, true,
						mBottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
							}
						});
			} else {
				setIconLayout(mBottomLayout, context);
			}
			mBottomLayout.addButton(R.string.cancel).show();
		}
	}

	/**
	 * Branches on the contact id of SelectRingActivity.getContact(), which must be non-null. An id
	 * of -1 offers "set default" plus, unless the ring type is 3, a contact picker. An id of 0
	 * confirms a default ring and closes the Activity afterwards. Any other id sets the ring for
	 * that one contact.
	 */
	public static void setRingDialog(Context context, RingInfo ring) {
		if (initBottomLayout(context)) {
			// Both texts stay 0 for ring types other than 2, 3 and 4, and addButton then receives
			// 0. Type 3 sets only okBtnText, which is why the second button is skipped for it.
			int okBtnText = 0;
			int local_Btnext = 0;
			GoogleAnalyticsManager.dispatchWebPage(context.getResources()
					.getString(R.string.ringset_diy_choose));
			final long contactId = SelectRingActivity.getContact()
					.getContactId();
			if (contactId == -1) {
				switch (ring.getRingType()) {
				case 2:
					okBtnText = R.string.set_default_ring;
					local_Btnext = R.string.set_contact;
					break;
				case 3:
					okBtnText = R.string.set_default_msg;
					break;
				case 4:
					okBtnText = R.string.set_default_crbt;
					local_Btnext = R.string.set_contact_crbt;
					break;
				}
				// The button logs an analytics page and then opens the default-ring confirmation
				// with isCloseActivity false.
				mBottomLayout.addButton(okBtnText,
						mBottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								GoogleAnalyticsManager
										.dispatchWebPage(context.getResources()
												.getString(
														R.string.ringset_forme_act));
								AlertDialogUtil.affirmDefaultRingDialog(
										context, ring, false);
							}
						});
				if (ring.getRingType() != 3) {
					mBottomLayout.addButton(local_Btnext,
							mBottomLayout.new RingClickListener() {
								@Override
								public void onClick(View view) {
									super.onClick(view);
									GoogleAnalyticsManager
											.dispatchWebPage(context
													.getResources()
													.getString(
															R.string.ringset_forother_act));
									// The ring travels to SelectContactActivity through
									// UiCommon.showActivity under request code 4097.
									UiCommon.INSTANCE.showActivity(context, SelectContactActivity.class,
											ring, 4097);
								}
							});
				}
				mBottomLayout.addButton(R.string.cancel).show();
			} else if (contactId == 0) {
				// An id of 0 routes to the same confirmation as the default branch, but with
				// isCloseActivity true.
				mBottomLayout.addButton(R.string.affirm_change,
						mBottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								AlertDialogUtil.affirmDefaultRingDialog(
										context, ring, true);
							}
						}).addButton(R.string.cancel).show();
			} else {
				mBottomLayout.addButton(R.string.affirm_change,
						mBottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								// affirmContactsRingDialog works on lists, so the single chosen
								// contact is wrapped. Type 0 makes it show a confirmation instead
								// of returning a result.
								List<ContactInfo> l = new ArrayList<ContactInfo>();
								l.add(SelectRingActivity.getContact());
								AlertDialogUtil.affirmContactsRingDialog(
										context, ring, l, 0);
							}
						}).addButton(R.string.cancel).show();
			}
		}
	}

	/**
	 * The left listener is null, so "no" runs only the layout's own click handling, while "yes"
	 * opens the system wireless settings screen.
	 */
	public static void openCtbtByWapDialog(final Context context) {
		String desc = context.getString(R.string.open_type_desc);
		AlertDialogUtil.affirmDialog(context,
				context.getString(R.string.prompt), desc, R.string.no,
				R.string.is, null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}, true);
	}

	/**
	 * Bottom sheet for one contact. The first button is added only when buttonText is non-zero and
	 * opens GroupActivity for a result, with request code equal to type. The second button
	 * branches on type: 2 opens LocalRingListActivity, 4 goes to CrbtBoxActivity, and any other
	 * type only logs nothing and does nothing further.
	 */
	public static void setRingDialog(final Context context,
			final int buttonText, final int local_Btnext, final int type,
			final ContactInfo contactInfo) {
		if (initBottomLayout(context)) {
			if (buttonText != 0) {
				mBottomLayout.addButton(buttonText,
						mBottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								Intent intent = new Intent(context,
										GroupActivity.class);
								// action 1, type and the contact go as extras. The request code is
								// the same type value, so onActivityResult can tell type 2 from
								// type 4.
								intent.putExtra("action", 1);
								intent.putExtra("type", type);
								if (type == 2) {
									GoogleAnalyticsManager
											.dispatchWebPage(context
													.getResources()
													.getString(
															R.string.friend_ring_online));
								} else if (type == 4) {
									GoogleAnalyticsManager
											.dispatchWebPage(context
													.getResources()
													.getString(
															R.string.friend_colorring_online));
								}
								intent.putExtra("info",
										contactInfo);
								((Activity) context)
										.startActivityForResult(intent, type);
							}
						});
			}
			mBottomLayout.addButton(local_Btnext,
					mBottomLayout.new RingClickListener() {
						@Override
						public void onClick(View view) {
							super.onClick(view);
							if (type == 2) {
								GoogleAnalyticsManager.dispatchWebPage(context
										.getResources().getString(
												R.string.friend_ring_locate));
								Intent intent = new Intent(context,
										LocalRingListActivity.class);
								intent.putExtra("type", type);
								intent.putExtra("info",
										contactInfo);
								((Activity) context)
										.startActivityForResult(intent, type);
							} else if (type == 4) {
								GoogleAnalyticsManager.dispatchWebPage(context
										.getResources().getString(
												R.string.friend_colorring_locate));
								final Intent intent = new Intent(context,
										CrbtBoxActivity.class);
								intent.putExtra("info",
										contactInfo);
								// REORDER_TO_FRONT brings an existing CrbtBoxActivity instance
								// forward instead of stacking a new one.
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								// The intent is handed to OpenTypeManager before the login test,
								// so it is stored even when no user is logged in and nothing gets
								// shown.
								OpenTypeManager.setmIntent(intent);
								User user = UserManager.getUser(context);
								if (user != null) {
									// The activity is launched with request code 4098 only after
									// the order check for 7 calls onFinish.
									OrderManager
											.check(context,
													7,
													new OrderManager.OrderCheckListener() {
														@Override
														public void onFinish() {
															UiCommon.INSTANCE
																	.showActivity(
																			context,
																			intent,
																			4098);
														}
													});
								}
							}
						}
					});

			mBottomLayout.addButton(R.string.cancel).show();
		}
	}

	/**
	 * Same as the five-argument form with a null view.
	 */
	public static void affirmContactsRingDialog(final Context context,
			RingInfo info, List<ContactInfo> contacts, int type) {
		affirmContactsRingDialog(context, null, info, contacts, type);
	}

	/**
	 * Prefixes the number with "tel:" to build the URI. ACTION_CALL places the call immediately,
	 * which needs the CALL_PHONE permission on the platform.
	 */
	public static void kPhoneDialog(Context context, String content,
			final String telPhone) {
		AlertDialogUtil.affirmDialog(context,
				context.getString(R.string.prompt), content,
				R.string.cancel, R.string.kefu, null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							Uri uri = Uri.parse("tel:" + telPhone);
							// 直接拨打电话
							Intent intent = new Intent(Intent.ACTION_CALL, uri);
							context.startActivity(intent);
					}
				}, true);
	}

	/**
	 * Same as the four-argument form with a null view.
	 */
	public static void affirmDefaultRingDialog(final Context context,
			RingInfo info, boolean isCloseActivity) {
		affirmDefaultRingDialog(context, null, info, isCloseActivity);
	}

	/**
	 * A resource id of 0 means no content; the null text is then skipped by the emptiness check in
	 * the base affirmDialog.
	 */
	public static void affirmDialog(Context context, int contentTextId, View.OnClickListener listener){
        String contentText = null;
        if (contentTextId != 0){
            contentText = context.getString(contentTextId);
        }
        affirmDialog(context, contentText, listener);
    }
	
	/**
	 * The left listener is null, so only confirming marks the Activity RESULT_OK and finishes it.
	 */
	public static void exitPliPayPageDialog(final Context context){
		AlertDialogUtil.affirmDialog(context,
				context.getString(R.string.prompt),
				context.getString(R.string.str_sure_exit_pay), null,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((Activity) context).setResult(Activity.RESULT_OK);
						((Activity) context).finish();
					}
				});
	}

	/**
	 * Delegates with no title; the labels default through the overload chain to cancel and affirm.
	 */
	public static void affirmDialog(Context context, String contentText, View.OnClickListener listener){
        affirmDialog(context, null, contentText, listener);
    }

	/**
	 * A single left button labelled affirmText with no listener. The content is indented with a
	 * leading tab.
	 */
	public static void promptDialog(final Context context, String title,
			String content, int affirmText) {
		if (initCenterLayout(context)) {
			if (!TextUtils.isEmpty(title)) {
				mCenterLayout.initTitle(title);
			}
			if (!TextUtils.isEmpty(content)) {
				mCenterLayout.initText("\t" + content);
			}
			mCenterLayout.initLeftButton(affirmText, 0).show();
		}
	}

	/**
	 * The affirmText button sits above a cancel button; its handler runs only the layout's own
	 * click handling.
	 */
	public static void bindingDialog(Context context, int affirmText) {
		if (initBottomLayout(context)) {
			mBottomLayout.addButton(affirmText, false, mBottomLayout.new RingClickListener() {
						@Override
						public void onClick(View view) {
							super.onClick(view);
						}
					});
			mBottomLayout.addButton(R.string.cancel).show();
		}
	}

	/**
	 * The right label defaults to R.string.affirm and there is no left listener.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, View.OnClickListener listener) {
		affirmDialog(context, Title, content, R.string.affirm, listener);
	}

	/**
	 * Adds a null left listener to the chain.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, int rightText, View.OnClickListener listener) {
		affirmDialog(context, Title, content, rightText, null, listener);
	}

	/**
	 * Keeps both listeners and fills in R.string.affirm for the right label.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, View.OnClickListener leftlistener,
			View.OnClickListener listener) {
		affirmDialog(context, Title, content, R.string.affirm,
				leftlistener, listener);
	}

	/**
	 * Fills in R.string.cancel for the left label and allows cancelling from outside (true), then
	 * reaches the base method.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, int rightText,
			final View.OnClickListener leftlistener,
			final View.OnClickListener rightlistener) {
		affirmDialog(context, Title, content, R.string.cancel, rightText,
				leftlistener, rightlistener, true);
	}

	/**
	 * Base of the affirmDialog chain. Title and content are set only when non-empty, and content
	 * gets a leading tab. A button is created only for a label id greater than 0, so passing 0
	 * hides that side. Either listener may be null, and its button then runs only the layout's
	 * click handling.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, int leftText, int rightText,
			final View.OnClickListener leftlistener,
			final View.OnClickListener rightlistener, boolean cancleOutSide) {
		if (initCenterLayout(context)) {
			if (!TextUtils.isEmpty(Title)) {
				mCenterLayout.initTitle(Title);
			}
			if (!TextUtils.isEmpty(content)) {
				mCenterLayout.initText("\t" + content);
			}
			if (leftText > 0) {
				mCenterLayout.initLeftButton(leftText, 0,
						mCenterLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								if (leftlistener != null) {
									leftlistener.onClick(view);
								}
							}
						});
			}
			if (rightText > 0) {
				mCenterLayout.initRightButton(rightText, 0,
						mCenterLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								if (rightlistener != null) {
									rightlistener.onClick(view);
								}
							}
						});
			}
			mCenterLayout.setCancelable(cancleOutSide).show();
		}
	}

	/**
	 * Logs a "set for me" analytics event for online rings, or for local rings when called from
	 * LocalRingListActivity; other cases log nothing. The title comes from messageRes formatted
	 * with the track name, so the ring type must be 2, 3 or 4 for that resource lookup to succeed.
	 */
	public static void affirmDefaultRingDialog(final Context context,
			final View view, final RingInfo info, final boolean isCloseActivity) {
		if (initCenterLayout(context)) {
			if (RingManager.isOnlineRing(context, info)) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_online,
						R.string.action_set, info.getTrack(),
						RingManager.getRingType(context));
			} else if (context instanceof LocalRingListActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_local,
						R.string.action_set, info.getTrack(),
						RingManager.getRingType(context));
			}

			int messageRes = 0;
			String text = null;
			if (info.getRingType() == 2) {
				messageRes = R.string.whether_set_default_ring;
			} else if (info.getRingType() == 3) {
				messageRes = R.string.whether_set_default_msg;
			} else if (info.getRingType() == 4) {
				messageRes = R.string.whether_set_default_crbt;
				User user = UserManager.getUser(context);
				CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
				// The extra notice is shown only for type 4 rings, and only when all of these
				// hold: a user exists, the sp info exists, the user's mobile flag is true,
				// OrderManager.isNotSupport(crbtSpinfo, 7) holds and getDiyMax returns exactly 1.
				if (user != null && crbtSpinfo != null && user.getIstruemobile()
						&& OrderManager.isNotSupport(crbtSpinfo, 7) 
						&& CrbtReplaceManager.getDiyMax(context) == 1) {
			        Ring ring = RingManager.getCrbtList(context, "1");
			        if(ring != null){
				        List<RingInfo> ringInfolist = ring.getRingInfoList();
				        if (!ListUtil.isEmpty(ringInfolist)){
					        // Takes the first ring flagged DIY in the fetched list; break keeps
					        // only that one. If none is flagged, text stays null and no notice is
					        // set.
					        for(RingInfo ringInfo : ringInfolist){
					            if(ringInfo.getIsdiy()){
									text = context.getString(R.string.crbt_limit_dianxin, ringInfo.getTrack());
	                                break;
					            }
					        }
				        }
			        }
				}
			}
			if (!TextUtils.isEmpty(text)) {
				mCenterLayout.initText(text);
			}
			mCenterLayout
					.initTitle(context.getString(messageRes, info.getTrack()))
					.initLeftButton(R.string.cancel, 0)
					.initRightButton(
							R.string.affirm,
							0,
							mCenterLayout.new RingClickListener() {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									// The limit check runs in doInBackground, off the UI thread.
									// The order check and ring setting then run in onPostExecute
									// back on the UI thread.
									new AsyncTask<Void, Void, Boolean>() {
										@Override
										protected Boolean doInBackground(
												Void... params) {
											// Type 2 maps to 8, 3 to 10 and 4 to 9; any other type
											// passes 0.
											int limitType = 0;
											if (info.getRingType() == 2) {
												limitType = 8;
											} else if (info.getRingType() == 3) {
												limitType = 10;
											} else if (info.getRingType() == 4) {
												limitType = 9;
											}
											return UserLimitManager.limit(context, limitType);
										}

										@Override
										protected void onPostExecute(
												Boolean result) {
											super.onPostExecute(result);
											// Type 4 checks order 7 and calls the three-argument
											// affirmDefaultRing without the view. Types 2 and 3
											// check 5 and 6 (0 otherwise) and pass the view along.
											if (info.getRingType() == 4) {
												OrderManager.check(context, 7, new OrderManager.OrderCheckListener() {
													@Override
													public void onFinish() {
														RingManager.affirmDefaultRing(context, info, isCloseActivity);
													}
												});
											} else {
												int orderType = 0;
												switch (info.getRingType()) {
												case 2:
													orderType = 5;
													break;
												case 3:
													orderType = 6;
													break;
												}
												OrderManager.check(context,
														orderType,
														new OrderManager.OrderCheckListener() {
															@Override
															public void onFinish() {
																RingManager.affirmDefaultRing(
																		context,view,
																		info,isCloseActivity);
																
															}
														});
											}
										}
									}.execute();
								}
							}).show();
		}
	}

	/**
	 * contactCallerCount is the number of phone numbers across the list, taken before the dialog
	 * opens for the limit test later. Type 0 shows a confirmation. Type 1 returns the first
	 * contact to the caller, so the list must be non-empty. Other types inflate the layout but
	 * show nothing.
	 */
	public static void affirmContactsRingDialog(final Context context,
			final View view, final RingInfo info, final List<ContactInfo> list,
			final int type) {
		final int contactCallerCount = getContactCallerCount(list);
		if (initCenterLayout(context)) {
			if (type == 0) {
				// This mutates the caller's RingInfo. For example, a type 3 ring with a non-empty
				// source id becomes type 4 and so gets the crbt title, notice and check box below.
				if (!TextUtils.isEmpty(info.getSourceid())) {
					switch (info.getRingType()) {
					case 1:
						info.setRingType(2);
						break;
					case 3:
						info.setRingType(4);
						break;
					}
				}
				// A columnType of 0 is labelled online with RingManager's type; any other value is
				// labelled local with LocalRingListActivity.getType().
				if (info.getColumnType() == 0) {
					GoogleAnalyticsManager.dispatchRingSetAction(context,
							R.string.label_forother, R.string.label_online,
							R.string.action_success, info.getTrack(),
							RingManager.getRingType(context));
				} else {
					GoogleAnalyticsManager.dispatchRingSetAction(context,
							R.string.label_forother, R.string.label_local,
							R.string.action_success, info.getTrack(),
							LocalRingListActivity.getType());
				}
				// Assigned on every branch so it can be final. It is 0 for types other than 2 and
				// 4 after the conversion above, and the title lookup needs a real resource.
				final int titleResId;
				String message = null;
				if (info.getRingType() == 2) {
					titleResId = R.string.set_contacts_ring_dialog;
				} else if (info.getRingType() == 4) {
					// The same first-DIY-ring notice as in affirmDefaultRingDialog, but gated only
					// on getDiyMax being 1, with no user or sp info test.
					if (CrbtReplaceManager.getDiyMax(context) == 1) {
						Ring ring = RingManager.getCrbtList(context, "1");
						if(ring != null){
							List<RingInfo> ringInfolist = ring.getRingInfoList();
							if (!ListUtil.isEmpty(ringInfolist)) {
								for (RingInfo ringInfo : ringInfolist) {
									if (ringInfo.getIsdiy()) {
										message = context.getString(R.string.crbt_limit_dianxin, ringInfo.getTrack());
										break;
									}
								}
							}
						}
					}
					titleResId = R.string.set_contacts_crbt_dialog;
				} else {
					titleResId = 0;
				}
				if (!TextUtils.isEmpty(message)) {
					mCenterLayout.initText(message);
				}
				// The check box exists only for type 4. Its state is read back through
				// mCenterLayout.isChecked() when the ring is finally set.
				if (info.getRingType() == 4) {
					mCenterLayout.initCheckBoxLayout(true,
							R.string.set_crbt_notification);
				}
				mCenterLayout
						.initTitle(
								context.getString(titleResId, info.getTrack()))
						.initLeftButton(R.string.cancel, 0)
						.initRightButton(
								R.string.affirm,
								0,
								mCenterLayout.new RingClickListener() {
									@Override
									public void onClick(View v) {
										super.onClick(v);
										new AsyncTask<Void, Void, Boolean>() {
											@Override
											protected Boolean doInBackground(
													Void... params) {
												// Types 2 and 3 both use limit type 8, type 4 uses
												// 9, and anything else uses 0.
												int limitType = 0;
												switch (info.getRingType()) {
												case 2:
													limitType = 8;
													break;
												case 3:
													limitType = 8;
													break;
												case 4:
													limitType = 9;
													break;
												}
												return UserLimitManager.limit(
														context, limitType);
											}

											@Override
											protected void onPostExecute(
													Boolean result) {
												super.onPostExecute(result);
												GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.ringset_other_confirm));
												// Type 2 checks order 5 and passes the view to
												// affirmContactRing. Every other type checks order 7
												// and passes the check-box state instead.
												if (info.getRingType() == 2) {
													OrderManager
															.check(context,
																	5,
																	new OrderManager.OrderCheckListener() {
																		@Override
																		public void onFinish() {
																			RingManager
																					.affirmContactRing(
																							context,
																							view,
																							info,
																							list);
																		}
																	});
												} 
												else {
													OrderManager
															.check(context,
																	7,
																	new OrderManager.OrderCheckListener() {
																		@Override
																		public void onFinish() {
																			// The number cap applies only from
																			// SelectContactActivity, and -1 means no cap. For
																			// example, three contacts with two numbers each give
																			// 6; with a cap of 5 the tip shows 6 and 5 and the
																			// method returns without setting anything.
																			if (context instanceof SelectContactActivity) {
																				int setNum = CrbtReplaceManager
																						.getSetNumMax(context);
																				if (setNum != -1
																						&& setNum < contactCallerCount) {
																					String tipString = context
																							.getString(
																									R.string.select_number_toplimit,
																									String.valueOf(contactCallerCount),
																									String.valueOf(setNum));
																					UiCommon.INSTANCE
																							.showTip(
																									context,
																									tipString);
																					return;
																				}
																			}
																			// isChecked() is read from the static field at this
																			// moment, not from the layout built when the dialog
																			// opened.
																			RingManager
																					.affirmContactRing(
																							context,
																							info,
																							list,
																							mCenterLayout
																									.isChecked());
																		}
																	});
												}
											}
										}.execute();
									}
								}).show();
			} else if (type == 1) {
				// The Activity's own launching intent carries the chosen contact back as RESULT_OK
				// before the Activity finishes.
				Intent intent = ((Activity) context).getIntent();
				intent.putExtra("info", list.get(0));
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}

		}
	}

	/**
	 * The left button is labelled affirm and calls lftListener; the right one is labelled cancel
	 * and calls rightListener. Both listeners must be non-null. The title id is shown as body
	 * text, and the edit box uses hint id 0.
	 */
	public static void affirmEditDialog(Context context, int title,
			String content, RingInfo info,
			final View.OnClickListener rightListener,
			final View.OnClickListener lftListener) {
		if (initCenterLayout(context)) {
			mCenterLayout.initEditText(0).initText(title)
					.initRightButton(R.string.cancel, 0,
							mCenterLayout.new RingClickListener() {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									rightListener.onClick(v);
								}
							})
					.initLeftButton(R.string.affirm, 0,
							mCenterLayout.new RingClickListener() {

								@Override
								public void onClick(View v) {
									super.onClick(v);
									lftListener.onClick(v);
								}
							}).show();
			// The edit box is prefilled only after show(), and only with non-empty content.
			if (!TextUtils.isEmpty(content)) {
				mCenterLayout.getEditText().setText(content);
			}
		}
	}

	/**
	 * Throws ClassCastException for a non-Activity context. On a finishing Activity it returns
	 * false and leaves the previous layout in the field, so callers skip building. Inflating with
	 * a null parent leaves the view unattached until show().
	 */
	private static boolean initCenterLayout(Context context) {
		if (((Activity) context).isFinishing()) {
			return false;
		}
		mCenterLayout = (AlertDialogCenterLayout) LayoutInflater.from(context)
				.inflate(R.layout.alert_dialog_center_view, null);
		return true;
	}

	/**
	 * Same contract as initCenterLayout, but for the bottom sheet field.
	 */
	private static boolean initBottomLayout(Context context) {
		if (((Activity) context).isFinishing()) {
			return false;
		}
		mBottomLayout = (AlertDialogBottomLayout) LayoutInflater.from(context)
				.inflate(R.layout.alert_dialog_bottom_view, null);
		return true;
	}

	/**
	 * Passes no contact, so the Friends_RingtoneActivity analytics fall to the contact_update
	 * page.
	 */
	private static void setIconLayout(AlertDialogBottomLayout bottomLayout,
			final Context context) {
		setIconLayout(bottomLayout, context, null);
	}

	/**
	 * Adds three buttons: system icon, phone album and camera. Each first logs a page chosen by
	 * the Activity: AccountActivityNew logs person_update; Friends_RingtoneActivity logs
	 * templet_update for kind 2, and contact_update for kind 0 or a null info. Other kinds and
	 * other Activities log nothing before the action runs.
	 */
	private static void setIconLayout(AlertDialogBottomLayout bottomLayout,
			final Context context, final ContactInfo info) {
		bottomLayout
				.addButton(R.string.FriendsRinttone_sysIcon, true,
						bottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
                                if (context instanceof AccountActivityNew){
                                    GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.person_update));
                                } else if (context instanceof Friends_RingtoneActivity){
                                    if (info != null){
                                        if (info.getKind() == 2) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_update));
                                        } else if (info.getKind() == 0) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                        }
                                    } else {
                                        GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                    }
                                }
								doSystemIcon(context);
							}
						})
				.addButton(R.string.FriendsRinttone_cellIcon, true,
						bottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
                               if (context instanceof AccountActivityNew){
                                    GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.person_update));
                                } else if (context instanceof Friends_RingtoneActivity){
                                    if (info != null){
                                        if (info.getKind() == 2) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_update));
                                        } else if (info.getKind() == 0) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                        }
                                    } else {
                                        GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                    }
                                }
								// 调用系统图片
								IconManager.CellPhoneIcon((Activity) context);
							}
						})
				.addButton(R.string.FriendsRinttone_caromUp, true,
						bottomLayout.new RingClickListener() {
							@Override
							public void onClick(View view) {
								super.onClick(view);
                               if (context instanceof AccountActivityNew){
                                    GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.person_update));
                                } else if (context instanceof Friends_RingtoneActivity){
                                    if (info != null){
                                        if (info.getKind() == 2) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_update));
                                        } else if (info.getKind() == 0) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                        }
                                    } else {
                                        GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_contact_update));
                                    }
                                }
								// 调用相机程序上传
								IconManager.cameraUp((Activity) context);
							}
						});
	}

	/**
	 * Lists the file names in the "icon" asset folder and sends them to UnZipBroadCast in an
	 * explicit broadcast, then opens DlalogUtil's dialog. If listing throws IOException, neither
	 * the broadcast nor the dialog happens; only the stack trace is printed.
	 */
	private static void doSystemIcon(Context context) {
		try {
			String[] paths = context.getAssets().list("icon");
			Intent intent = new Intent(context, UnZipBroadCast.class);
			intent.putExtra("info", paths);
			context.sendBroadcast(intent);
			DlalogUtil.createDialog(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Icon-source buttons plus cancel, with no login branch.
	 */
	public static void setIconDialog(Context context) {
		if (initBottomLayout(context)) {
			setIconLayout(mBottomLayout, context);
			mBottomLayout.addButton(R.string.cancel).show();
		}
	}

	/**
	 * Button set by case. _id 0 gives icons only. A non-zero _id with contactId 0 gives icons...
	 * no, only "change contact". A non-zero _id with a non-zero contactId gives icons plus update
	 * and delete. info must be non-null.
	 */
	public static void setIconDialogMode(final Context context,
			final Handler handler, final ContactInfo info) {
		if (initBottomLayout(context)) {
			if (info.get_id() == 0 || info.getContactId() != 0) {
				setIconLayout(mBottomLayout, context, info);
			}
			if (info.get_id() != 0) {
				if (info.getContactId() == 0) {
					mBottomLayout
							.addButton(R.string.change_contact, true,
									mBottomLayout.new RingClickListener() {
										@Override
										public void onClick(View view) {
											super.onClick(view);
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_set));
											Intent intent = new Intent(
													context,
													SelectContactActivity.class);
											// Both change and update open SelectContactActivity
											// with type SET_CONTACT under request code 4097; they
											// differ only in the analytics page.
											intent.putExtra("type", SelectContactActivity.Type.SET_CONTACT);
											UiCommon.INSTANCE
													.showActivity(
															context,
															intent,
															4097);
										}
									});
				} else {
					mBottomLayout
							.addButton(R.string.update_contact, true,
									mBottomLayout.new RingClickListener() {
										@Override
										public void onClick(View view) {
											super.onClick(view);
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_change));
											Intent intent = new Intent(
													context,
													SelectContactActivity.class);
											intent.putExtra("type", SelectContactActivity.Type.SET_CONTACT);
											UiCommon.INSTANCE
													.showActivity(
															context,
															intent,
															4097);
										}
									})
							.addButton(R.string.del_contact, true,
									mBottomLayout.new RingClickListener() {
										@Override
										public void onClick(View view) {
											super.onClick(view);
                                            GoogleAnalyticsManager.dispatchWebPage(context.getResources().getString(R.string.friend_templet_clear));
											// Passes a ContactInfo carrying only the _id to
											// updateContactByLoc. On success it stops any playing
											// ring, re-reads the contact and posts message 2001
											// with it to the handler, which must be non-null.
											ContactInfo temp = new ContactInfo();
											temp.set_id(info.get_id());
											if (ContactsManager
													.updateContactByLoc(context,
															temp)) {
												if (PlayRingManager.isPlaying()) {
													PlayRingManager.stop();
												}
												ContactInfo contactInfo = ContactsManager
														.getContactInofBy_id(
																context,
																temp.get_id());
												handler.obtainMessage(
														2001,
														contactInfo)
														.sendToTarget();
											}
										}
									});
				}
			}
			mBottomLayout.addButton(R.string.cancel).show();
		}
	}

	/**
	 * The entered text is read from the static layout at click time, and an empty string passes
	 * through unchecked. Behaviour depends on the Activity type, and handler may be null.
	 */
	public static void inputDialog(final Context context, final int titleId,
			final int editHintId, final Handler handler, final ContactInfo info) {
		if (initCenterLayout(context)) {
			mCenterLayout.initTitle(titleId)
					.initEditText(editHintId)
					.initLeftButton(R.string.cancel, 0)
					.initRightButton(R.string.affirm, 0,
							mCenterLayout.new RingClickListener() {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									EditText editText = mCenterLayout
											.getEditText();
									String string = "";
									if (editText != null) {
										string = editText.getText().toString();
									}
									// Creates a kind 2 contact with the entered name and posts
									// 1001 with no object, only if the local add succeeds.
									if (context instanceof FriendsRingSetActivity) {
										ContactInfo bean = new ContactInfo();
										bean.setName(string);
										// 增加新联系人
										bean.setKind(2);
										if (ContactsManager.addContactToLoc(
												context, bean)) {
											if (handler != null) {
												handler.obtainMessage(
														1001)
														.sendToTarget();
											}
										}
									} else if (context instanceof Friends_RingtoneActivity) {
										if (info != null) {
											info.setName(string);
											// For _id 7, UpdateUserInfo is called and 1001 with
											// the name is posted right away, whatever the update's
											// outcome. Other contacts post 1001 only after a
											// successful local update.
											if (info.get_id() == 7) {// 默认联系人
												UserManager.UpdateUserInfo(
														context, handler,
														string, 2);
												if (handler != null) {
													handler.obtainMessage(
															1001,
															string)
															.sendToTarget();
												}
											} else {
												if (ContactsManager
														.updateContactByLoc(
																context, info)) {
													if (handler != null) {
														handler.obtainMessage(
																1001,
																string)
																.sendToTarget();
													}
												}
											}
										}
									} else if (context instanceof AccountActivityNew) {
										// Only the nickname dialog posts the text; other titles
										// opened from AccountActivityNew do nothing on confirm.
										if (titleId == R.string.modify_nickName) {
											if (handler != null) {
												handler.obtainMessage(
														1001,
														string)
														.sendToTarget();
											}
										}
									}
								}
							}).show();
		}
	}

	/**
	 * Uses a plain Dialog rather than the shared layouts, so cancel() and centerIsShowing() don't
	 * see it, and there is no finishing check. progress should lie within the 0–100 range set by
	 * setMax.
	 */
	public static void showVolumeDialog(final Context context, int progress,
			SeekBar.OnSeekBarChangeListener listener) {
		FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.volume_dialog_view, null);
		SeekBar progressBar = (SeekBar) view.findViewById(R.id.volume_progress);
		progressBar.setMax(100);
		progressBar.setProgress(progress);
		progressBar.setOnSeekBarChangeListener(listener);
		Dialog dialog = new Dialog(context);
		// The transparent window background lets only the inflated volume view show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

	/**
	 * The question is passed as the title with null content. Cancel has no listener, and
	 * confirming calls listener.unsubscribeVip(), so listener must be non-null.
	 */
	public static void unsubscribeVipDialog(final Context context,
			final UnsubscribeVipListener listener) {
		AlertDialogUtil.affirmDialog(context,
				context.getString(R.string.str_sure_unsubscribe_vip), null,
				null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.unsubscribeVip();
					}
				});
	}

	/**
	 * Null or empty lists, and contacts without numbers, add 0. For example, contacts with 2, none
	 * and 3 numbers give 5.
	 */
	public static int getContactCallerCount(List<ContactInfo> contacts) {
		int count = 0;
		if (!ListUtil.isEmpty(contacts)) {
			for (ContactInfo contactInfo : contacts) {
				List<PhoneInfo> phoneInfos = contactInfo.getPhoneInfoList();
				if (!ListUtil.isEmpty(phoneInfos)) {
					count += phoneInfos.size();
				}
			}
		}
		return count;
	}

	/**
	 * A title plus a progress view bound to the HttpClient, with no buttons.
	 */
	public static void uploadRing(Context context, final HttpClient client) {
		if (initCenterLayout(context)) {
			mCenterLayout.initTitle(R.string.diy_upload).initProgress(client).show();
		}
	}

	/**
	 * Cancelling releases the encoder and deletes the file at path, so nothing partial is left
	 * behind.
	 */
	public static void encodeRingProgressDialog(final Context context, final WelnoZa welnoZa,
			final String path) {
		if (initCenterLayout(context)) {
			mCenterLayout
					.initText(R.string.is_compressing_file)
					.initProgress(welnoZa)
					.initLeftButton(R.string.cancel, 0,
							mCenterLayout.new RingClickListener() {
								@Override
								public void onClick(View view) {
									super.onClick(view);
									welnoZa.release();
									FileUtil.deleteFile(path);
								}
							})
					.show();
		}
	}

	/**
	 * Reports only the most recently built centred dialog; false before any has been built.
	 */
	public static boolean centerIsShowing() {
		if (mCenterLayout != null) {
			return mCenterLayout.isShowing();
		}
		return false;
	}

	/**
	 * Callback for the confirm button of unsubscribeVipDialog.
	 */
	public interface UnsubscribeVipListener {
		void unsubscribeVip();
	}

	/**
	 * Right button of an affirmDialog: affirm(null); left button: cancel(null).
	 */
	public interface Option {
		void affirm(Object object);

		void cancel(Object object);
	}

	/**
	 * Adapts an Option to the two-listener form. option must be non-null, and the delegation chain
	 * supplies the cancel label and cancel-outside true.
	 */
	public static void affirmDialog(Context context, String Title,
			String content, int rightText, final Option option) {
		affirmDialog(context, Title, content, rightText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						option.cancel(null);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						option.affirm(null);
					}
				});
	}

	/**
	 * The retry button of the "please log in" dialog: logs in again, with tips.
	 */
	public static class RetryLoginListener implements View.OnClickListener {
		private Runnable mPrompt;
		private Context mContext;

		/**
		 * @param prompt the runnable that showed the dialog; run again when the retry fails
		 */
		public RetryLoginListener(Runnable prompt, Context context) {
			mPrompt = prompt;
			mContext = context;
		}

		/**
		 * Runs the automatic login with true. When it finishes and no user is stored, the prompt
		 * runs again, so the login dialog comes back.
		 */
		@Override
		public void onClick(View v) {
			UserManager.userAutoLogin(mContext, true,
					new UserManager.ActivityListener() {
						@Override
						public void onFinish() {
							if (UserManager.getUser(null) == null) {
								mPrompt.run();
							}
						}
					});
		}
	}
}
