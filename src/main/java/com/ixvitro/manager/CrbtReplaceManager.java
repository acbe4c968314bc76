package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.io.Serializable;
import java.util.List;

/**
 * Decides whether one ring may be copied into a target RingInfo, checking the user's current CRBT
 * list against the limits in CrbtSpinfo. When a limit is reached it opens a replace dialog
 * instead. The three codes below pick that dialog's message and go to CrbtReplaceActivity as the
 * "id" extra.
 */
public class CrbtReplaceManager {
	/** CRBT Replace */
	public static final int CRBT = 1;
	
	/** DIY Replace */
	public static final int DIY = 2;
	
	/** Contact Replace */
	public static final int CONTACT = 3;
	
	/**
	 * CRBT replace
	 * @param context
	 * @param info Set ring of object
	 * @param crbtInfo Ring of object that receives the settings
	 * @param contactInfoList All contacts
	 * @return Is it support replace
	 */
	public static boolean crbtReplace(final Context context,
			final RingInfo info,
			final RingInfo crbtInfo,
			final List<ContactInfo> contactInfoList) {
		// Both the user and CrbtSpinfo are needed to read any limit. Without them the call shows a
		// tip, returns false and leaves crbtInfo untouched.
		if(UserManager.getUser(context) == null) {
			UiCommon.INSTANCE.showTip(context, R.string.str_caozuo_fail);
			return false;
		}
		final CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo == null) {
			UiCommon.INSTANCE.showTip(context, R.string.str_caozuo_fail);
			return false;
		}
		// Defined ring or online-to-DIY user: check the existing CRBT list
		if(info.isDefined() || crbtSpinfo.getIsonlinetodiy()) { 
			// A null list result skips to the generic failure tip at the end. An empty list means
			// nothing can clash, so the ring is accepted at once.
			Ring ring = RingManager.getCrbtList(context, "1");
			if(ring != null) {
				List<RingInfo> infoList = ring.getRingInfoList();
				if(!ListUtil.isEmpty(infoList)) {
					// Contact Ring
					if(!ListUtil.isEmpty(contactInfoList)) {
						for (ContactInfo contactInfo : contactInfoList) {
							List<PhoneInfo> phoneInfoList = contactInfo.getPhoneInfoList();
							if(!ListUtil.isEmpty(phoneInfoList)) {
								for (PhoneInfo phoneInfo : phoneInfoList) {
									String number = phoneInfo.getPhoneNumber();
									if(!TextUtils.isEmpty(number)) {
										String subNumber = RingManager.subNumberLength(number);
										// Numbers go through subNumberLength before lookup, so the
										// key has to match how CrbtBoxActivity built its number
										// map. A number missing from that map is not checked.
										ContactInfo contactInfo2 = CrbtBoxActivity.getNumberMap().get(subNumber);
										if(contactInfo2 != null) {
											RingInfo ringInfo = CrbtBoxActivity.getContactMap().get(contactInfo2);
											// Only diystate 2 counts as normal, so states 1 and 3
											// mean the contact's current ring is still being
											// verified. The first such contact ends the whole
											// call.
											if (ringInfo.getDiystate() == 1 || 
													ringInfo.getDiystate() == 3) {
												if(CrbtBoxActivity.getNumberMap().containsKey(subNumber)) {
													// The tip is posted with runOnUiThread, so this
													// check may run on a worker thread. context has to
													// be an Activity, or the cast throws
													// ClassCastException.
													((Activity) context)
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															UiCommon.INSTANCE.showTip(
																	context,
																	R.string.can_not_setting_verifying_contact_crbt);
														}
													});
													return false;
												}
											}
										}
									}
								}
							}
						}
					}
					
					// Only a null list means "set as default". An empty list skips this block and
					// reaches the contact branches below.
					if(contactInfoList == null) {
						// The current setting of the default
						for (RingInfo ringInfo : infoList) {
							// A ring set as default (its caller holds "0") that is still being
							// verified blocks any new default.
							if(ringInfo.getDiystate() == 1 || 
									ringInfo.getDiystate() == 3) {
								if(isDefault(ringInfo.getCaller())) {
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											UiCommon.INSTANCE.showTip(
													context,
													R.string.can_not_setting_verifying_default_crbt);
										}
									});
									return false;
								}
							}
						}
						
						// Setting of the default ring
						if(!info.isDefined()) {
							// With column type 0, a ring whose track id equals an entry's source
							// id is a repeat and goes to repeatDefault with that entry. With no
							// match the limit checks run. Column type 3 always goes to
							// repeatDefault with the new ring itself.
							if(info.getColumnType() == 0) {
								for (RingInfo ringInfo : infoList) {
									if(info.getTrackid().equals(ringInfo.getSourceid())) {
										return repeatDefault(context, ringInfo.getCaller(), ringInfo, crbtInfo);
									}
								}
							} else if(info.getColumnType() == 3) {
								return repeatDefault(context, info.getCaller(), info, crbtInfo);
							}
						}
						
						// Are online one setting
						if(isOneCrbtMax(context)) {
							setRingInfo(info, crbtInfo);
							return true;
						}
						
						// DIY limit Settings
						int diyCount = 0;
						// Example: diyMax 5 and five DIY entries gives 5 >= 5, so the DIY replace
						// dialog opens. An unlimited maximum reaches here as 50.
						int diyMax = getDiyMax(context);
						for (RingInfo ringInfo : infoList) {
							if(ringInfo.getIsdiy()) {
								++diyCount;
							}
						}
						
						if(diyCount >= diyMax) {
							crbtReplaceDialog(context, DIY, info, null);
							return false;
						}
						
						// Value limit Settings
						int crbtCount = ring.getTotalCount();
						int crbtMax = getCrbtMax(context);
						if(crbtCount < crbtMax) {
							setRingInfo(info, crbtInfo);
							return true;
						}
						
						// Limit reached, offer replacing
						crbtReplaceDialog(context, CRBT, info, null);
						return false;
					}
					
					// Repeat setting to contact
					if(ListUtil.isEmpty(contactInfoList) &&
							!info.isDefined() &&
							info.getColumnType() == 0) {
						for (RingInfo ringInfo : infoList) {
							if(info.getTrackid().equals(ringInfo.getSourceid())) {
								return repeatContact(context, ringInfo, crbtInfo);
							}
						}
					}
					
					if(!ListUtil.isEmpty(contactInfoList)) {
						// With contacts, other column types skip every limit and go on to the
						// caller-count check below.
						if(info.getColumnType() == 0 ||
								info.isDefined()) {
							// DIY limit Settings
							int diyCount = 0;
							int diyMax = getDiyMax(context);
							for (RingInfo ringInfo : infoList) {
								if(ringInfo.getIsdiy()) {
									++diyCount;
								}
							}
							
							// Are online one setting
							if(isOneCrbtMax(context)) {
								setRingInfo(info, crbtInfo);
								return true;
							}
							if(diyCount >= diyMax) {
								crbtReplaceDialog(context, DIY, info, contactInfoList);
								return false;
							}
							
							// Value limit Settings
							int miguCount = ring.getTotalCount();
							int crbtMax = getCrbtMax(context);
							if(miguCount >= crbtMax) {
								crbtReplaceDialog(context, CRBT, info, contactInfoList);
								return false;
							}
							
							// Setting for contacts
							return checkReplaceContact(
									context, 
									infoList,
									ring,
									info,
									crbtInfo,
									contactInfoList);
						}
					}
					
					// Is it less than the number of users settings
					int max = getSetNumMax(context);
					// When the chosen contacts hold more numbers than the per-ring limit,
					// SelectContactActivity opens (request 4097) with crbtInfo pre-filled to pick
					// a subset. The call still returns false. Example: limit 5 and 7 numbers opens
					// the picker.
					int contactCount = AlertDialogUtil.getContactCallerCount(contactInfoList);
					if(max != -1 && max < contactCount) {
						if(!ListUtil.isEmpty(contactInfoList)) {
							StringBuffer buffer = InterfaceManager.getCotractInfo(context, 
									contactInfoList);
							setRingInfo(info, crbtInfo);
							crbtInfo.setCaller(buffer.toString());
							UiCommon.INSTANCE.showActivity(context, 
									SelectContactActivity.class, 
									crbtInfo, 
									4097);
						}
						return false;
					} else {
						setRingInfo(info, crbtInfo);
						return true;
					}
				} else {
					setRingInfo(info, crbtInfo);
					return true;
				}
			}
		} else {
			setRingInfo(info, crbtInfo);
			return true;
		}
		// Reached only when the CRBT list request returned null.
		UiCommon.INSTANCE.showTip(context, R.string.str_caozuo_fail);
		return false;
	}
	
	/**
	 * Get Diy Max
	 * @param context
	 * @return Diy Max
	 */
	public static int getDiyMax(Context context) {
		int max = 0;
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo != null) {
			max = crbtSpinfo.getDiymax();
			// The server sends -1 for no limit, and it is capped at 50 so the count comparisons
			// still work. With no spinfo the result is 0, which every count reaches.
			if(max == -1) { // Not limited
				max = 50;
			}
		}
		return max;
	}
	
	/**
	 * Get CRBT Max
	 * @param context
	 * @return Crbt Max
	 */
	public static int getCrbtMax(Context context) {
		int max = 0;
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo != null) {
			max = crbtSpinfo.getCrbtmax();
			if(max == -1) { // Not limited
				max = 50;
			}
		}
		return max;
	}
	
	/**
	 * Get Onset Crbt Max
	 * @param context
	 * @return Onset Crbt Max
	 */
	public static int getOnsetCrbtMax(Context context) {
		int max = 0;
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo != null) {
			max = crbtSpinfo.getOnsetcrbtmax();
			if(max == -1) { // Not limited
				max = 50;
			}
		}
		return max;
	}
	
	/**
	 * Get Set Num Max
	 * @param context
	 * @return Set Num Max
	 */
	public static int getSetNumMax(Context context) {
		int max = 0;
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo != null) {
			max = crbtSpinfo.getSetnummax();
			if(max == -1) { // Not limited
				max = 50;
			}
		}
		return max;
	}
	
	/**
	 * Is it contact
	 * @param caller The Ring of Callers
	 * @return Is it contact
	 */
	public static boolean isContact(String caller) {
		// Caller is a comma-separated list where "0" marks the default entry and any other
		// non-empty element is a contact. Example: "0,,5" is a contact and a default, while "0"
		// alone is not a contact. A null caller throws NullPointerException.
		String[] callers = caller.split(",");
		for (String string : callers) {
			if(!TextUtils.isEmpty(string) &&
					!"0".equals(string)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Is it default
	 * @param caller The Ring of Callers
	 * @return Is it default
	 */
	public static boolean isDefault(String caller) {
		String[] callers = caller.split(",");
		for (String string : callers) {
			if("0".equals(string)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Is it online one setting
	 * @param context
	 * @return Is it online one setting
	 */
	public static boolean isOneCrbtMax(Context context) {
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
		if(crbtSpinfo != null) {
			// Compares the raw value, so an unlimited -1 is never treated as a single slot.
			if(crbtSpinfo.getCrbtmax() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Limit dialog
	 * @param context
	 * @param action Code
	 * @param info Set ring of object
	 * @param contactInfoList All contacts
	 */
	private static void crbtReplaceDialog(final Context context,
			final int action,
			final RingInfo info,
			final List<ContactInfo> contactInfoList) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int messId = 0;
				switch (action) {
				case CRBT:
					messId = R.string.crbt_toplimit_whether_replace;
					break;
				case DIY:
					messId = R.string.diy_toplimit_whether_replace;
					break;
				case CONTACT:
					messId = R.string.contact_toplimit_whether_replace;
					break;
				}
				AlertDialogUtil.affirmDialog(
						context,
						messId,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// On confirm, CrbtReplaceActivity gets the ring, the contact list
								// (may be null) and the action code, with request 4099. The cast
								// requires the list to be Serializable. REORDER_TO_FRONT brings an
								// existing instance forward rather than stacking a new one.
								Intent intent = new Intent(context, 
										CrbtReplaceActivity.class);
								intent.putExtra("info" , info);
								intent.putExtra("list", (Serializable) contactInfoList);
								intent.putExtra("id", action);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								UiCommon.INSTANCE.showActivity(
										context, 
										intent, 
										4099);
							}
						});
			}
		});
	}
	
	/**
	 * Repeat settings to contact
	 * @param context
	 * @param ringInfo
	 * @param info
	 * @return Can settings
	 */
	private static boolean repeatContact(final Context context, 
			RingInfo ringInfo, 
			RingInfo info) {
		// Any diystate other than 2 is treated as still verifying and blocks the repeat. On
		// success the fields come from the existing entry, not from the new ring.
		if(ringInfo.getDiystate() == 2) { // Normal
			setRingInfo(ringInfo, info);
			return true;
		} else { // validating
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiCommon.INSTANCE.showTip(
							context,
							R.string.crbt_is_verifying);
				}
			});
			return false;
		}
	}
	
	/**
	 * Repeat setting default
	 * @param context
	 * @param caller
	 * @param ringInfo
	 * @param info
	 * @return Can settings
	 */
	private static boolean repeatDefault(final Context context, 
			String caller,
			RingInfo ringInfo,
			RingInfo info) {
		if(ringInfo.getDiystate() == 2) { // Normal
			// A normal ring whose caller already holds "0" cannot be made the default again.
			if(isDefault(caller)) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiCommon.INSTANCE.showTip(
								context,
								R.string.already_setting_default_ring);
					}
				});
				return false;
			} else {
				setRingInfo(ringInfo, info);
				return true;
			}
		} else { // validating
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiCommon.INSTANCE.showTip(
							context,
							R.string.crbt_is_verifying);
				}
			});
			return false;
		}
	}
	
	/**
	 * Setting for Ring (including contact)
	 * @param info Set ring of object
	 * @param crbtInfo Ring of object that receives the settings
	 * @param contactInfoList All contacts
	 * @return Can settings
	 */
	private static boolean checkReplaceContact(final Context context,
			List<RingInfo> infoList,
			Ring ring,
			RingInfo info,
			RingInfo crbtInfo,
			final List<ContactInfo> contactInfoList) {
		// Special users specified setting
		int onsetCrbtMax = getOnsetCrbtMax(context);
		int onsetCount = 0;
		for (RingInfo ringInfo : infoList) {
			if(!TextUtils.isEmpty(ringInfo.getCaller())) {
				// A ring counts as contact-specific when its caller has several elements or a
				// single element other than "0". Example: "0" is not counted, "0,7" is counted and
				// an empty caller is skipped.
				String[] callers = ringInfo.getCaller().split(",");
				if(callers.length > 0) {
					if(callers.length > 1 || 
							!callers[0].equals("0")) {
						++onsetCount;
					}
				}
			}
		}
		
		if(onsetCount >= onsetCrbtMax) {
			crbtReplaceDialog(context, CONTACT, info, contactInfoList);
			return false;
		} else {
			setRingInfo(info, crbtInfo);
			return true;
		}
	}
	
	/**
	 * Setting ring information
	 * @param info Set ring of object
	 * @param crbtInfo Ring of object that receives the settings
	 */
	private static void setRingInfo(RingInfo info, RingInfo crbtInfo) {
		// Copies field by field into the caller's own object, so references held elsewhere see the
		// change. The upload flag becomes 1 or 0. The ring type is overwritten with 4 last,
		// whatever the source held.
		crbtInfo.set_id(info.get_id());
		crbtInfo.setTrackid(info.getTrackid());
		crbtInfo.setWorkId(info.getWorkId());
		crbtInfo.setSourceid(info.getSourceid());
		crbtInfo.setSourcetype(info.getSourcetype());
		crbtInfo.setSynopsis(info.getSynopsis());
		crbtInfo.setTrack(info.getTrack());
		crbtInfo.setRingType(info.getRingType());
		crbtInfo.setSptype(info.getSptype());
		crbtInfo.setCaller(info.getCaller());
		crbtInfo.setCallerName(info.getCallerName());
		crbtInfo.setColumnType(info.getColumnType());
		crbtInfo.setPlayurl(info.getPlayurl());
		crbtInfo.setLen(info.getLen());
		crbtInfo.setDefined(info.isDefined());
		crbtInfo.setDiystate(info.getDiystate());
		crbtInfo.setUploadState(info.isUpload() ? 1 : 0);
		crbtInfo.setRecordTime(info.getRecordTime());
		crbtInfo.setRingType(4);
	}
}
