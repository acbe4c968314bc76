/*
 * Static helpers that register downloaded audio in the MediaStore and make it the default ringtone
 * or notification sound, assign rings to contacts, and order color ring-back (crbt) rings. They
 * also read telephony ids and the current default ringtone, and wrap a recordings DAO and a
 * preference file. The affirm* methods dispatch on RingInfo.getRingType(): 2 goes to the ringtone
 * path, 3 to the notification path (affirmDefaultRing only), and 4 to setCrbt. For type 4 a
 * user-defined file that is not yet uploaded is uploaded first. setCrbt then hands the order to
 * AsyncTaskManager, whose listener does the follow-up work and navigation. getCrbtList fills the
 * static maps on CrbtBoxActivity, and many methods cast the Context to Activity, so callers must
 * pass an Activity.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.comm.bean.Track;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.activity.BaseActivity;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.CrbtBoxListActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.CrbtSetFinishActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.LocalRingManageActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.RingFragmentActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.activity.SelectRingDetailActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.dao.PersonalityRecordingDao;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;
import com.ixvitro.view.RingItemView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class RingManager {

	/**
	 * Maximum digits kept when matching phone numbers; subNumberLength keeps only this many
	 * trailing characters, so numbers with and without a prefix compare equal.
	 */
	public static final int NUMBER_LENGTH = 11;
	
	public RingManager() {

	}
	
	/**  
	 * @Methods Name setCrbt
	 * @param context
	 * @param info
	 * @param contactList 
	 * @param isNotification
	 * @param isClose
	 */
	public static void setCrbt(Context context, RingInfo info, List<ContactInfo> contactList, boolean isNotification, boolean isClose) {
		// Passes isReplace true, so the crbtReplace step always runs through this overload.
		setCrbt(context, info, contactList, isNotification, isClose, true);
	}

	/**
	 * The first LoadingDialog callback chooses ringInfo and a success flag; the second receives
	 * that flag and, on success, starts the SINGLE_ORDER_RINGTONE task. A false flag ends the flow
	 * silently. The order task always gets the caller's info; ringInfo is used only when
	 * redirecting to contact selection.
	 */
	public static void setCrbt(final Context context, final RingInfo info,
			final List<ContactInfo> contactList, final boolean isNotification,
			final boolean isClose, final boolean isReplace) {

		// The context is cast to Activity here and in the listener, so a non-Activity context
		// throws ClassCastException.
		new LoadingDialog<Void, Boolean>((Activity) context, R.string.get_data,
				R.string.get_data_faild) {

			// Holds either a fresh RingInfo filled by crbtReplace or the incoming info itself; it
			// is passed only to SelectContactActivity.
			private RingInfo ringInfo;

			@Override
			public Boolean doInBackground(Void... params) {
				if (isReplace) {
					ringInfo = new RingInfo();
					// The replace result becomes the flag seen by doStuffWithResult; false skips
					// ordering entirely.
					return CrbtReplaceManager.crbtReplace(context, info,
							ringInfo, contactList);
				} else {
					// Without replacement the caller's info is reused as is, and the background
					// step always reports success.
					ringInfo = info;
				}
				return true;
			}

			@Override
			public void doStuffWithResult(Boolean result) {
				if (result) {
					// A non-null but empty list means contacts still have to be chosen:
					// SelectContactActivity opens with request code 4097 and ordering stops. A
					// null list skips this check and orders with no contacts.
					if (contactList != null && contactList.size() == 0) {
						UiCommon.INSTANCE.showActivity(context,
								SelectContactActivity.class, ringInfo,
								4097);
						return;
					}

					// Point 220 marks the order attempt; 221 in onFailListener marks a failed
					// order.
					AppManager.recordPointUpload(context, 220);
					// The task receives the contact list, the original info, 1, 0 and
					// isNotification, in that order.
					AsyncTaskManager.getInstance().executeTask(
							AsyncTaskManager.Task.SINGLE_ORDER_RINGTONE,
							(Activity) context, contactList, info, 1, 0, isNotification);
					AsyncTaskManager
							.getInstance()
							.setListener(
									AsyncTaskManager.Task.SINGLE_ORDER_RINGTONE,
									new AsyncTaskManager.AsyncTaskListener() {

										public void onSuccessListener(Object obj) {
											// Resets the shared static state of OpenTypeManager
											// after a successful order, clearing its cached info
											// and click count.
											OpenTypeManager.mIsUpdate = true;
											OpenTypeManager.mInfo = null;
											OpenTypeManager.mClickNum = 0;
											UserLimitManager
													.addCountToLimit(
															context,
															9);
											// Each ordered contact is also saved locally; a null
											// or empty list skips this.
											if (!(ListUtil.isEmpty(contactList))) {
												for (ContactInfo contactInfo : contactList) {
													ContactsManager
															.addContactToLoc(
																	context,
																	contactInfo);
												}
											}

											Intent intent = new Intent();
											// REORDER_TO_FRONT brings an existing CrbtBoxActivity
											// forward instead of stacking a new copy.
											intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.setClass(context,
													CrbtBoxActivity.class);
											// Column type 3 reopens the box with request code
											// 4098, but only when CrbtBoxActivity.INSTANCE holds
											// no contact.
											if (info.getColumnType() == 3) {
												if (CrbtBoxActivity.INSTANCE
														.getContactInfo() == null) {
													UiCommon.INSTANCE
															.showActivity(
																	context,
																	intent,
																	4098);
												}
											} else if (info.get_id() > 0) {
												RingManager.delRecording(
														context, info);
												FileUtil.deleteFile(info
														.getPlayurl());
												if (info.getColumnType() == 4
														&& CrbtBoxActivity.INSTANCE
																.getContactInfo() == null) {
													CrbtBoxListActivity.isUpdate = true;
													UiCommon.INSTANCE
															.showActivity(
																	context,
																	intent,
																	4098);
												}
											}

											// The finish screen is skipped when
											// UiCommon.isMicoColorring() is true.
											if (!UiCommon.isMicoColorring()) {
												UiCommon.INSTANCE
														.showActivity(
																context,
																CrbtSetFinishActivity.class,
																info);
											}

                                            if (context instanceof PersonalityRecordingActivity) {
                                                PersonalityRecordingActivity activity = (PersonalityRecordingActivity) context;
                                                activity.reRecording();
                                            }

                                            // RESULT_OK is set before finish so the calling
                                            // activity sees success in onActivityResult.
                                            if (isClose) {
												((Activity) context)
														.setResult(Activity.RESULT_OK);
												((Activity) context).finish();
											}
										}

										public void onFailListener(Object obj) {
											AppManager
													.recordPointUpload(
															context,
															221);
										}

									});
				}
			}

		}.execute();

	}

	/**
	 * 构造铃声Track
	 * 
	 * @param trackid
	 * @return
	 */
	public static Track makeTrack(String trackid) {
		// Every track built here has track type 1; the playurl is left unset.
		Track track = new Track();
		track.setTrackid(trackid);
		track.setTrackType(1);
		return track;
	}
	
	public static Track makeTrack(String trackid, String track){
		// String.valueOf resolves to the Object overload here, so a null trackid becomes the text
		// "null" rather than null.
		Track t = makeTrack(String.valueOf(trackid));
		t.setPlayurl(track);
		return t;
	}

	/**
	 * 判断是否是在线铃声
	 * 
	 * @param info
	 * @return
	 */
	public static boolean isOnlineRing(Context context, RingInfo info) {
		// && binds tighter than ||, so any SelectRingDetailActivity context counts as online even
		// with a null info. A SelectRingActivity context needs a non-null info whose ring type is
		// not 1.
		return context instanceof SelectRingActivity
				&& info != null
				&& info.getRingType() != 1
				|| context instanceof SelectRingDetailActivity;
	}

	/**
	 * 获取imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getSim, there is no null check here: a null context or missing telephony service
		// throws.
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取sim卡串号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSim(Context context) {
		// Null-tolerant: a null context or missing service yields null instead of throwing.
		TelephonyManager telephonyManager = context != null ? (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)
				: null;
		return telephonyManager != null ? telephonyManager.getSubscriberId()
				: null;
	}

	/**
	 * 获取crbt列表
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static Ring getCrbtList(Context context, String type) {
		// Only type "2" requests the expanded form (flag 1); every other type sends 0.
		boolean expand = "2".equals(type);
		Ring ring = RingApiManager.getInstance(context, true).getCrbtList(type,
				null, expand ? 1 : 0);
		// The number map is cleared only after a successful response (code 1), so a failed fetch
		// keeps the previous mapping.
		if (ring != null && ring.getCode() == 1) {
			CrbtBoxActivity.getNumberMap().clear();
			List<RingInfo> infos = ring.getRingInfoList();
			List<ContactInfo> contactInfos = ContactsManager.getContacts(
					context, null);
			// If either the ring list or the contacts are empty, the ring comes back without
			// caller names or column types being touched.
			if (!ListUtil.isEmpty(infos) && !ListUtil.isEmpty(contactInfos)) {
				for (RingInfo info : infos) {
					// The caller field is a comma-separated list of numbers, which is turned into
					// a comma-separated list of contact names or trimmed numbers.
					String caller = info.getCaller();
					StringBuffer sb = new StringBuffer();

					if (!TextUtils.isEmpty(caller)) {
						String[] number = caller.split(",");
						for (String phoneNumber : number) {
							// A "0" entry replaces everything gathered so far with the default
							// crbt label and stops processing the rest of that caller list.
							if (phoneNumber.equals("0")) {
								String name = context
										.getString(R.string.default_crbt);
								sb.delete(0, sb.length());
								sb.insert(0, name);
								break;
							}

							// A contact matches when any of its numbers contains the trimmed
							// number; the first matching contact in list order wins. For example,
							// "0012345678901" is trimmed to "12345678901" and matches a stored
							// "+12345678901".
							String subNumber = subNumberLength(phoneNumber);
							ContactInfo cf = null;
							for (ContactInfo contactInfo : contactInfos) {
								List<PhoneInfo> phoneInfos = contactInfo
										.getPhoneInfoList();
								if (!ListUtil.isEmpty(phoneInfos)) {
									for (PhoneInfo phoneInfo : phoneInfos) {
										String number2 = phoneInfo
												.getPhoneNumber();
										if (number2.contains(subNumber)) {
											cf = contactInfo;
											break;
										}
									}
								}

								if (cf != null) {
									break;
								}
							}

							if (cf != null) {
								// Names already present in sb are not appended again, so two
								// numbers of one contact yield the name once.
								boolean isExistCName = false;
								String[] cNameList = sb.toString().split(",");
								for (String cName : cNameList) {
									if (cf.getName(context).equals(cName)) {
										isExistCName = true;
										break;
									}
								}

								if (!isExistCName) {
									String crbtName = sb.toString();
									// A comma goes in only when sb is non-empty and is not exactly
									// the default label followed by a newline. For example, a
									// matched contact Ann followed by an unmatched 5550001 gives
									// "Ann,5550001".
									if (!TextUtils.isEmpty(crbtName)) {
										if (!crbtName.equals(context
												.getString(R.string.default_crbt)
												+ "\n")) {
											sb.append(",");
										}
									}
									sb.append(cf.getName(context));
								}

								// Both static maps on CrbtBoxActivity are filled here: trimmed
								// number to contact, and contact to the ring it hears.
								CrbtBoxActivity.getNumberMap().put(subNumber,
										cf);
								CrbtBoxActivity.getContactMap().put(cf, info);
							} else {
								// An unmatched number is shown as its trimmed digits.
								if (!TextUtils.isEmpty(sb.toString())) {
									sb.append(",");
								}
								sb.append(subNumber);
							}
						}
					}

					info.setCallerName(sb.toString());
					// The calling activity decides the column type: 3 for CrbtBoxListActivity and
					// 5 for CrbtReplaceActivity; other callers keep the server value.
					if (context instanceof CrbtBoxListActivity) {
						info.setColumnType(3);
					}

					if (context instanceof CrbtReplaceActivity) {
						info.setColumnType(5);
					}
				}
			}
		}
		return ring;
	}

	/**
	 * 插入铃声
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static Uri insertRing(Context context, RingInfo info) {
		// With isUpdate false this returns the existing MediaStore row for the file if there is
		// one, otherwise a newly inserted row.
		return updateRing(context, info, false);
	}

	/**
	 * 更新铃声
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static Uri updateRing(Context context, RingInfo info, boolean isUpdate) {
		// Returns null when there is no path or the file is missing; otherwise a content uri,
		// whose exact form depends on isUpdate and on whether a row for the file already exists.
		Uri uri = null;
		String path = info.getPlayurl();
		// An empty playurl falls back to the download location that DownloadManager derives from
		// the info.
		if(TextUtils.isEmpty(path)){
			path = DownloadManager.getInstance().getDownloadPath(info);
		}
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.TITLE, info.getTrack());
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, info.getTrack());
				values.put(MediaStore.Audio.AudioColumns.ARTIST, info.getSynopsis());
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				values.put(MediaStore.MediaColumns.SIZE, file.length());
				values.put(MediaStore.MediaColumns.MIME_TYPE,
						"audio/mp3");
				// Ring type 2 is flagged as a ringtone and 3 as a notification; other types leave
				// both flags out of the values.
				if (info.getRingType() == 2) {
					values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
					values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
				} else if (info.getRingType() == 3) {
					values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
					values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
				}
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                // getContentUriForPath picks the internal or external audio table from the file's
                // location.
                uri = MediaStore.Audio.Media.getContentUriForPath(file
                        .getAbsolutePath());
				int id = 0;
                // All rows of the table are read and scanned for an exact DATA path match; id
                // stays 0 when nothing matches.
                Cursor cursor = context.getContentResolver().query(
						uri,
						new String[] { MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.DISPLAY_NAME,
								MediaStore.Audio.Media.DATA }, null, null,
						null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							do {
								String cName = cursor.getString(2);
								if (file.getAbsolutePath().equals(cName)) {
									id = cursor.getInt(0);
									break;
								}
							} while (cursor.moveToNext());
						}
					} finally {
						cursor.close();
					}
				}
				// In update mode the old rows for this path are deleted and the uri with the old
				// id is returned; the prepared values are not written. Without an existing row,
				// the bare table uri is returned.
				if (isUpdate) {
					if (id > 0) {
						Uri uExist = ContentUris.withAppendedId(uri, id);
						context.getContentResolver().delete(uri,
								"_data=?",
								new String[] { file.getAbsolutePath() });
						uri = uExist;
					}
				} else {
					// In insert mode an existing row is reused by id, so repeated calls do not
					// duplicate entries; insert may still return null.
					if (id > 0) {
						uri = ContentUris.withAppendedId(uri, id);
					} else {
						uri = context.getContentResolver().insert(uri, values);
					}
				}
			}
		}
		return uri;
	}
	
	/**
	 * 根据文件目录查询铃声
	 * @param context
	 * @param info
	 */
	public static Uri searchRingtone(Context context, RingInfo info){
		// Looks up only rows for this exact path that are flagged as ringtones.
		String path = info.getPlayurl();
		if(TextUtils.isEmpty(path)){
			path = DownloadManager.getInstance().getDownloadPath(info);
		}
		File file = new File(path);
		Uri uri = null;
		if (file.exists()) {
			uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());
			int id = 0;
            Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Audio.Media._ID },
					"_data=? and is_ringtone=?",
					new String[] { file.getAbsolutePath(), "1" }, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						id = cursor.getInt(0);
					}
				} finally {
					cursor.close();
				}
			}
			// Without a matching row the table uri itself is returned, so a non-null result does
			// not prove the file is registered.
			if (id > 0) {
				uri = ContentUris.withAppendedId(uri, id);
			}
		}
		return uri;
	}

	/**
	 * 设置系统默认铃声
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean setDefaultRing(Context context, RingInfo info) {
        // insertRing registers the file, and its uri becomes the system ringtone. Analytics is
        // labelled online or local from the activity type, and a null uri leaves the setting
        // untouched and reports failure.
        Uri uri = null;
            uri = insertRing(context, info);
		boolean flags = false;
		if (uri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, uri);
			GoogleAnalyticsManager.dispatchWebPage(context.getResources()
					.getString(R.string.ringset_me_complete));
			if (context instanceof SelectRingDetailActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_online,
						R.string.action_success, info.getTrack(),
						getRingType(context));
			} else if (context instanceof LocalRingListActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_local,
						R.string.action_success, info.getTrack(),
						getRingType(context));
			}
			flags = true;
		} else {
			if (context instanceof SelectRingDetailActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_online,
						R.string.action_fail, info.getTrack(),
						getRingType(context));
			} else if (context instanceof LocalRingListActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_local,
						R.string.action_fail, info.getTrack(),
						getRingType(context));
			}
		}
		return flags;
	}

	/**
	 * 设置系统默认信息
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean setDefaultMsg(Context context, RingInfo info) {
		// Same flow as setDefaultRing but for the notification sound; analytics is sent only from
		// SelectRingDetailActivity.
		Uri uri = insertRing(context, info);
		boolean flags = false;
		if (uri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_NOTIFICATION, uri);
			GoogleAnalyticsManager.dispatchWebPage(context.getResources()
					.getString(R.string.ringset_me_complete));
			if (context instanceof SelectRingDetailActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_online,
						R.string.action_success, info.getTrack(),
						getRingType(context));
			}
			flags = true;
		} else {
			if (context instanceof SelectRingDetailActivity) {
				GoogleAnalyticsManager.dispatchRingSetAction(context,
						R.string.label_forme, R.string.label_online,
						R.string.action_fail, info.getTrack(),
						getRingType(context));
			}
		}
		return flags;
	}

	/**
	 * Sorting by _id descending makes the first row the newest message; 0 is returned when there
	 * are none. managedQuery needs an Activity context.
	 */
	public static int getLastSmsId(Context context) {
		int id = 0;
        Cursor c = ((Activity) context).managedQuery(
                Uri.parse("content://sms"), new String[] { "_id" }, null, null,
                "_id desc");
        if (c != null) {
			try {
				if (c.moveToFirst()) {
					id = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Below Ice Cream Sandwich the cursor is closed here; on later releases it is left
				// to the Activity, which manages cursors obtained through managedQuery.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					c.close();
					c = null;
				}
			}
		}
		return id;
	}

	/**
	 * Returns the title of the current default ringtone, or null when none is set, the query
	 * yields nothing, or any exception occurs.
	 */
	public static String getDefaultRingName(Context context) {
		String name = null;
		Cursor cursor = null;
		try {
			Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
					context, RingtoneManager.TYPE_RINGTONE);
			if (defaultRingtoneUri == null) {
				return null;
			}

			cursor = context.getContentResolver().query(defaultRingtoneUri,
					new String[] { MediaStore.Audio.Media._ID,
							MediaStore.Audio.Media.TITLE }, null, null, null);
			if (cursor == null) {
				return null;
			}

			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor
						.getColumnIndex(MediaStore.MediaColumns.TITLE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return name;
	}
	
	/**
	 * Returns the file path of the uri's row only if that row is flagged as a ringtone; otherwise
	 * null.
	 */
	public static String searchRingDate(Context context, Uri uri){
		String name = null;
		if(uri != null){
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] {MediaStore.MediaColumns.DATA},
					"is_ringtone=?",
					new String[] {"1"}, null);
			if(cursor != null && cursor.moveToFirst()){
				name = cursor.getString(0);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return name;
	}
	
	/**
	 * The null projection fetches all columns so the DATA index can be looked up; the result is
	 * null when no default is set or the row is missing.
	 */
	public static String getDefaultRingPath(Context context){
		String path = null;
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		if(uri != null){
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if(cursor != null){
				try {
					if(cursor.moveToFirst()){
						path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					}
				} finally{
					cursor.close();
				}
			}
		}
		return path;
	}

	/**
	 * Reads getType() from whichever known ring activity the context is; any other context gives
	 * 0.
	 */
	public static int getRingType(Context context) {
		int type = 0;
		if (context instanceof RingFragmentActivity) {
			RingFragmentActivity activity = (RingFragmentActivity) context;
			type = activity.getType();
		} else if (context instanceof SelectRingActivity) {
			SelectRingActivity activity = (SelectRingActivity) context;
			type = activity.getType();
		} else if (context instanceof SelectRingDetailActivity) {
			SelectRingDetailActivity activity = (SelectRingDetailActivity) context;
			type = activity.getType();
		} else if (context instanceof SearchRingActivity) {
			SearchRingActivity activity = (SearchRingActivity) context;
			type = activity.getType();
		} else if (context instanceof LocalRingListActivity) {
			LocalRingListActivity activity = (LocalRingListActivity) context;
			type = activity.getType();
		}
		return type;
	}

	/**
	 * 处理设置铃声后的操作，有条目视图时交由视图执行
	 * 
	 * @param context
	 * @param view
	 * @param info
	 * @param contactList
	 */
	public static void affirmContactRing(Context context, View view,
			RingInfo info, List<ContactInfo> contactList) {
		// With a view, work passes to RingItemView.execute(); a view of any other type does
		// nothing.
		if (view == null) {
			affirmContactRing(context, info, contactList);
		} else if (view instanceof RingItemView) {
			((RingItemView) view).execute();
		}
	}

	/**
	 * 处理设置铃声后的操作
	 * 
	 * @param context
	 * @param info
	 * @param contactList
	 */
	public static void affirmContactRing(Context context, RingInfo info,
			List<ContactInfo> contactList) {
		// Contact assignments default to isNotification false.
		affirmContactRing(context, info, contactList, false);
	}

	/**
	 * 处理设置铃声后的操作
	 * 
	 * @param context
	 * @param info
	 * @param contactList
	 * @param isNotification
	 */
	public static void affirmContactRing(final Context context, final RingInfo info,
			final List<ContactInfo> contactList, final boolean isNotification) {
		// Type 2 assigns the ringtone to the contacts. The setContactRing count must be positive
		// for success, and points 200, 202 and 201 mark attempt, success and failure.
		if (info.getRingType() == 2) {

			boolean ret;
			AppManager.recordPointUpload(context, 200);
			ret = ContactsManager.setContactRing(context, info, contactList) > 0;
			if (ret) {
				AppManager.recordPointUpload(context, 202);
				showResultTip(context, true);
				GoogleAnalyticsManager.dispatchWebPage(context.getResources()
						.getString(R.string.ringset_other_complete));

				UserLimitManager.addCountToLimit(context, 8);

                if (context instanceof PersonalityRecordingActivity) {
                    PersonalityRecordingActivity activity = (PersonalityRecordingActivity) context;
                    activity.reRecording();
                }

				// When the selected contact id is -1 and the column type is 0, only RESULT_OK is
				// set; otherwise Util.setForResult passes the track name back. The activity
				// finishes in both cases.
				if (SelectRingActivity.getContact().getContactId() == -1
						&& info.getColumnType() == 0) {
					((Activity) context).setResult(Activity.RESULT_OK);
				} else {
					Util.setForResult(context, info.getTrack());
				}
				((Activity) context).finish();
			} else {
				showResultTip(context, false);
				AppManager.recordPointUpload(context, 201);
			}
		} else if (info.getRingType() == 4) {
			// Column type 3 orders immediately. A user-defined ring that is not uploaded is
			// uploaded first and ordered on the UI thread only if the upload succeeds; a failed
			// upload ends the flow silently.
			if (info.getColumnType() == 3) {
				RingManager
						.setCrbt(context, info, contactList, isNotification, true);
			} else {
				if (info.isDefined()) {
					if (info.isUpload()) {
						RingManager.setCrbt(context, info, contactList, isNotification,
								true);
					} else {
						FileUtil.uploadFileThread(context, info,
								info.getPlayurl());
						FileUtil.setUploadListener(new FileUtil.UploadListener() {

							public void onComplete(boolean b) {
								if (b) {
									((Activity) context)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													RingManager
															.setCrbt(
																	context,
																	info,
																	contactList,
																	isNotification,
																	true);
												}
											});

								}
							}

						});
					}
				} else {
					RingManager
							.setCrbt(context, info, contactList, isNotification, true);
				}
			}
		}
	}

	/**
	 * 处理默认铃声后的操作，有条目视图时交由视图执行
	 * 
	 * @param context
	 * @param view
	 * @param info
	 * @param isClose
	 */
	public static void affirmDefaultRing(Context context, View view,
			RingInfo info, boolean isClose) {
		if (view == null) {
			affirmDefaultRing(context, info, isClose);
		} else if (view instanceof RingItemView) {
			((RingItemView) view).execute();
		}
	}

	/**
	 * 处理默认铃声后的操作
	 * 
	 * @param context
	 * @param info
	 * @param isClose
	 */
	public static void affirmDefaultRing(final Context context, final RingInfo info,
			final boolean isClose) {
		// Set before the type check, so even a failed attempt marks OpenTypeManager for update.
		OpenTypeManager.mIsUpdate = true;

		if (info.getRingType() == 2) {

			AppManager.recordPointUpload(context, 200);
			if (setDefaultRing(context, info)) {
				AppManager.recordPointUpload(context, 202);
				showResultTip(context, true);

				UserLimitManager.addCountToLimit(context, 8);

                if (context instanceof PersonalityRecordingActivity) {
                    PersonalityRecordingActivity activity = (PersonalityRecordingActivity) context;
                    activity.reRecording();
                }

				// When the request comes from LocalRingManageActivity, the result and finish are
				// aimed at LocalRingListActivity.INSTANCE instead.
				Activity activity = (Activity) context;
				if (activity instanceof LocalRingManageActivity) {
					activity = LocalRingListActivity.INSTANCE;
				}

				// This is the negation of the RESULT_OK case in affirmContactRing: a result with
				// the track name is set only when a contact is selected or the column type is
				// non-zero.
				if (SelectRingActivity.getContact().getContactId() != -1
						|| info.getColumnType() != 0) {
					Util.setForResult(activity, info.getTrack());
				}
				if (isClose) {
					activity.finish();
				}
			} else {
				showResultTip(context, false);
				AppManager.recordPointUpload(context, 201);
			}
		} else if (info.getRingType() == 3) {

			// Notification points 210, 212 and 211 mirror the ringtone points, and the limit count
			// here is 10 instead of 8. The activity is not finished on this path.
			AppManager.recordPointUpload(context, 210);
			if (setDefaultMsg(context, info)) {
				AppManager.recordPointUpload(context, 212);
				showResultTip(context, true);

				UserLimitManager.addCountToLimit(context, 10);
				if (context instanceof PersonalityRecordingActivity) {
					PersonalityRecordingActivity activity = (PersonalityRecordingActivity) context;
					activity.reRecording();
				}

			} else {
				showResultTip(context, false);
				AppManager.recordPointUpload(context, 211);
			}
		} else if (info.getRingType() == 4) {
			if (info.isDefined()) {
				if (info.isUpload()) {
					// A null contact list makes setCrbt skip the contact selection step and order
					// without contacts.
					RingManager.setCrbt(context, info, null, false, isClose);
				} else {
					FileUtil.uploadFileThread(context, info, info.getPlayurl());
					FileUtil.setUploadListener(new FileUtil.UploadListener() {

						public void onComplete(boolean b) {
							if (b) {
								((Activity) context)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												RingManager.setCrbt(context,
														info, null, false,
														isClose);
											}
										});
							}
						}

					});
				}
			} else {
				RingManager.setCrbt(context, info, null, false, isClose);
			}
		}
	}

	/**
	 * 提供用户结果提示
	 * 
	 * @param context
	 * @param success
	 */
	public static void showResultTip(final Context context, final boolean success) {
		// Nothing is shown for a finishing activity; the context must be a BaseActivity for the
		// cast below.
		if (!((Activity) context).isFinishing()) {
			((BaseActivity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (success) {
						UiCommon.INSTANCE.showTip(context, R.string.set_success);
					} else {
						UiCommon.INSTANCE.showTip(context, R.string.set_fail);
					}
				}

			});
		}
	}

	/**
	 * 更新铃声id
	 * 
	 * @param context
	 * @param info
	 */
	public static boolean updateRingId(Context context, RingInfo info) {
		// Each DAO helper opens its own PersonalityRecordingDao and disposes it right after the
		// single call.
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		boolean flags = dao.updateRingId(info);
		dao.dispose();
		return flags;
	}

	/**
	 * 更新铃声名称
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean updateRingName(Context context, RingInfo info) {
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		boolean flags = dao.updateRingName(info);
		dao.dispose();
		return flags;
	}

	/**
	 * 获取个性铃声
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static List<RingInfo> getRecordingList(Context context, int type) {
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		List<RingInfo> list = dao.getRecordingList(type);
		dao.dispose();
		return list;
	}
	
	/**
	 * 获取彩铃录音
	 * 
	 * @param context
	 * @return
	 */
	public static List<RingInfo> getCrbtRecordingList(Context context) {
		// Recordings of type 4 are the ones used for crbt.
		return getRecordingList(context, 4);
	}

	/**
	 * 获取所有铃声
	 * 
	 * @param context
	 * @return
	 */
	public static List<RingInfo> getRecordingActivityList(Context context) {
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		List<RingInfo> list = dao.getRecordingActivityList();
		dao.dispose();
		return list;
	}

	/**
	 * 删除个性铃声
	 * 
	 * @param context
	 * @param info
	 */
	public static boolean delRecording(Context context, RingInfo info) {
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		// Deletion is by the info's database _id.
		boolean flags = dao.deleteRecording(info.get_id());
		dao.dispose();
		return flags;
	}

	/**
	 * 添加个性铃声
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean addRecording(Context context, RingInfo info) {
		PersonalityRecordingDao dao = new PersonalityRecordingDao(context);
		boolean flags = dao.addRecording(info);
		dao.dispose();
		return flags;
	}
	
	/**
	 * 判断文件是否存在
	 * @param path
	 * @return
	 */
	public static boolean fileExists(String path){
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 储存diy图片模板
	 * 
	 * @param diyNumber
	 */
	public static void setDiyNumber(Context context, String key, int diyNumber) {
		((Activity) context).getSharedPreferences("diy_number",
				Context.MODE_PRIVATE).edit().putInt(key, diyNumber).commit();
	}

	/**
	 * 获取diy图片模板
	 * 
	 * @param key
	 */
	public static int getDiyNumber(Context context, String key) {
		// Returns 1 when no template number was stored for the key.
		return ((Activity) context).getSharedPreferences(
				"diy_number", Context.MODE_PRIVATE).getInt(key,
				1);
	}

	/**
	 * 提前缓存diy图片和模板
	 */
	public static void downloadDiyBg(final Context context) {

		// Pre-caches DIY backgrounds: fetches one list and starts downloads for up to COUNT items
		// not yet in the download database. Each started id is recorded in
		// MoreActivity.cacheDiyBgList.
		new AsyncTask<Void, Void, Ring>() {
			private static final int COUNT = 3;

			protected Ring doInBackground(Void... params) {
				RingApiManager ringApiManager = RingApiManager
						.getInstance(context);
				Ring ring = ringApiManager.getPartlist(
						"", -1,
						4,
						4, null, -1, -1, 0,
						20);
				return ring;
			}

			protected void onPostExecute(Ring result) {
				super.onPostExecute(result);
				// A null result or any code other than 1 ends without downloading anything.
				if (result != null) {
					if (result.getCode() == 1) {
						List<RingInfo> ringInfos = result.getRingInfoList();
						if (!ListUtil.isEmpty(ringInfos)) {
							int count = 0;
							for (RingInfo ringInfo : ringInfos) {
								if (!DownloadManager.getInstance().isExistDB(
										ringInfo.getTrackid())) {
									DownloadManager.getInstance().download(
											context, ringInfo, new SeekBar(context));
									MoreActivity.cacheDiyBgList.add(ringInfo
											.getTrackid());
									// Already downloaded items do not count, so for example the
									// fourth new item in a list of 20 is skipped.
									if (++count == COUNT) {
										return;
									}
								}
							}
						}
					}
				}
			}

		}.execute();
	}
	
	/**
	 * Keeps the last NUMBER_LENGTH characters, so "0012345678901" becomes "12345678901"; shorter
	 * numbers are returned unchanged and a null number throws.
	 */
	public static String subNumberLength(String number){
		String newNumber = number;
		if(number.length() > NUMBER_LENGTH){
			newNumber = number.substring(number.length() - NUMBER_LENGTH, number.length());
		}
		return newNumber;
	}
}
