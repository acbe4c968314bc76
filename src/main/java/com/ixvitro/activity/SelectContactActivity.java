/*
 * Lets the user pick contacts in one of two modes, either for a ring (SET_RING) or a single
 * contact (SET_CONTACT). The current selection lives in the list returned by
 * ContactListView.getSelectedContactList(), which the done button, the strip of chosen contacts
 * and the search results code all read or change. onCreate reads the mode and ring from the intent
 * and registers a content observer whose handler reloads contacts through AsyncTaskManager on each
 * change. It also floats a letter overlay over the window, driven by a side ruler. Search results
 * come back through onActivityResult and are matched by contact id against contactInfoList.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.DataChangeProvider;
import com.ixvitro.utils.RulerUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.MultiHorizontalLayout;
import com.ixvitro.view.MultiHorizontalLayout.ClearListener;
import com.ixvitro.view.MultiHorizontalLayout.DeleteListener;
import com.ixvitro.view.Ruler;
import com.ixvitro.view.listview.BaseGroupListView.ItemInfo;
import com.ixvitro.view.listview.ContactListView;

import java.util.List;

public class SelectContactActivity extends BaseActivity {
	/**
	 * Modes read from the TYPE_KEY extra. A missing extra defaults to 0, so it means SET_RING.
	 */
	public class Type {
		public static final int SET_RING = 0;
		public static final int SET_CONTACT = 1;
	}

	/**
	 * Request code for the search screen; onActivityResult acts on results carrying this code.
	 */
	public static final int REQUEST_CODE = 0x1001;
	public static final String TYPE_KEY = "type";

	/**
	 * Set in onCreate and reset to null in onDestroy, so it is null whenever no instance is
	 * between those calls.
	 */
	public static SelectContactActivity INSTANCE = null;

	private Handler mHandler;
	/**
	 * Read in onActivityResult to swap each search result for the entry with the same contact id;
	 * it is not assigned here and must be non-null by the time a search result with entries
	 * arrives.
	 */
	public static List<ContactInfo> contactInfoList;
	private int mType;
	private RingInfo mInfo;
	/**
	 * Opens the contact search with the current mode, for a result under REQUEST_CODE.
	 */
	private OnClickListener mSearchLayoutClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SearchContactActivity.class);
			intent.putExtra(TYPE_KEY, mType);
			UiCommon.INSTANCE.showActivity(mContext, intent, REQUEST_CODE);
		}
	};

	private WindowManager mWindowManager;
	/**
	 * Floating letter view, hidden at first; added to the window in a posted runnable and removed
	 * in onDestroy.
	 */
	private TextView mDialogText;

	/**
	 * Done button: for a ring whose column type is 3, an empty selection means clearing that
	 * ring's callers; for any other case an empty selection only shows a tip.
	 */
	private OnClickListener mCompleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<ContactInfo> selectedContactList = ContactListView.getSelectedContactList();

			if (mInfo != null && mInfo.getColumnType() == 3) {
				// an empty selection clears the callers already set for this ring
				if (selectedContactList.size() == 0) {
					// With no caller stored on the ring there is nothing to clear, so it tips and
					// stops.
					if (TextUtils.isEmpty(mInfo.getCaller())) {
						UiCommon.INSTANCE.showTip(mContext, R.string.no_select);
						return;
					} else {
						AlertDialogUtil.affirmDialog(mContext, mContext.getString(R.string.del_contact), null, new OnClickListener() {
							public void onClick(View v) {
								// Runs DEL_CRBT with -1, then registers the listener. On success
								// the listener finishes this screen and brings CrbtBoxActivity
								// forward with REORDER_TO_FRONT, which reuses an existing instance
								// in the task instead of stacking a new one. Failure does nothing.
								AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, (Activity) mContext, mInfo, -1);
								AsyncTaskManager.getInstance().setListener(AsyncTaskManager.Task.DEL_CRBT, new AsyncTaskListener() {
									@Override
									public void onSuccessListener(Object returnData) {
										UiCommon.INSTANCE.showTip(mContext, R.string.clear_success);
										finish();
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										intent.setClass(mContext, CrbtBoxActivity.class);
										UiCommon.INSTANCE.showActivity(mContext, intent);
									}

									@Override
									public void onFailListener(Object returnData) {
									}
									
								});
							}
						});
						// Returns so the clear path never reaches the caller-count check below.
						return;
					}
				}
			} else if (selectedContactList.size() == 0) {
				UiCommon.INSTANCE.showTip(mContext, R.string.no_select);
				return;
			}

			// When the helper returns 0 only a tip is shown; any other count opens the confirm
			// dialog with the ring, the selection and the mode.
			int count = AlertDialogUtil.getContactCallerCount(selectedContactList);
			if (count == 0) {
				UiCommon.INSTANCE.showTip(mContext, R.string.contact_no_number);
			} else {
				AlertDialogUtil.affirmContactsRingDialog(mContext, mInfo, selectedContactList, mType);
			}
		}
	};

	private ContactListView mContactListView;
	private MultiHorizontalLayout mHorizontalLayout;
	private LinearLayout mSelectedLayout;

	private ContentObserver contentObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mType and mInfo must be set before initRes, which reads both and calls
		// mInfo.getColumnType() in SET_RING mode. initHandler must come before the observer is
		// registered, because the handler is passed to it.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_contact_fram);

		INSTANCE = this;
		mType = getIntent().getIntExtra(TYPE_KEY, 0);
		mInfo = (RingInfo) getIntent().getSerializableExtra("info");

		initHandler();
		contentObserver = DataChangeProvider.registerContentObserver(mContext, mHandler);
		initRes();

		getData();

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) inflater.inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// addView is posted to the main thread, so it runs after onCreate returns rather than
		// inside it. NOT_FOCUSABLE and NOT_TOUCHABLE keep the overlay from taking key or touch
		// input, so touches reach the list below.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
		
		Ruler ruler = (Ruler) this.findViewById(R.id.choose_ruler);
		// RulerUtil ties the ruler's scrolling to the list position and the overlay letter.
		RulerUtil rulerUtil = new RulerUtil(this.mContext, mContactListView, mDialogText);

		ruler.setOnScrollListener(rulerUtil.getScrollViewHandler(), mDialogText);
	}

	@Override
	protected void onDestroy() {
		// Undoes each setup step of onCreate: the list cleanup, the window view added by the
		// posted runnable, the observer registration and INSTANCE.
		super.onDestroy();
		mContactListView.onDestroy();
		mWindowManager.removeView(mDialogText);
		getContentResolver().unregisterContentObserver(contentObserver);
		INSTANCE = null;
	}

	/**
	 * Called once from onCreate and again on every CONTACT_CHANGE message; passes the ring and
	 * mode to the CONTACT_LIST task.
	 */
	private void getData() {
		// load the contact list
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CONTACT_LIST, (Activity) mContext, mInfo, mType);
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DataChangeProvider.CONTACT_CHANGE: // contact data changed
					// The observer stays registered until onDestroy, so changes arriving while
					// finishing are ignored instead of starting a reload.
					if (!((Activity) mContext).isFinishing()) {
						getData();
					}
					break;
				}
			}
		};
	}

	/**
	 * Sets the title by mode, wires the done and search controls, gives the list the ring and
	 * mode, and hooks the chosen-contacts strip to the shared selection.
	 */
	private void initRes() {
		onBack();

		TextView textView1 = (TextView) findViewById(R.id.title_text_one);
		if (mType == Type.SET_RING) {
			// Column type 0 gets a two-line title; every other column type gets a single line.
			if (mInfo.getColumnType() == 0) {
				TextView textView2 = (TextView) findViewById(R.id.title_text_two);
				textView2.setText(R.string.second_add_contact);
				textView2.setVisibility(View.VISIBLE);
				textView1.setText(R.string.at_least_one);
			} else {
				textView1.setText(R.string.second_add_contact);
			}
		} else if (mType == Type.SET_CONTACT) {
			textView1.setText(R.string.contact);
		}

		Button button = (Button) findViewById(R.id.title_right);
		button.setBackgroundResource(R.drawable.btn_two_words);
		button.setText(R.string.done);
		button.setOnClickListener(mCompleteClickListener);

		FrameLayout searchLayout = (FrameLayout) findViewById(R.id.select_search_layout);
		searchLayout.setOnClickListener(mSearchLayoutClickListener);

		mContactListView = (ContactListView) findViewById(R.id.listview);
		mContactListView.setInfo(mInfo);
		mContactListView.setType(mType);

		mSelectedLayout = (LinearLayout) findViewById(R.id.selected_layout);
		mHorizontalLayout = (MultiHorizontalLayout) findViewById(R.id.selected);
		mHorizontalLayout.setSelectedContactList(ContactListView.getSelectedContactList());
		mHorizontalLayout.setFill(false);
		mHorizontalLayout.setDeleteListener(new DeleteListener() {
			@Override
			public void onDelete() {
				if (mContactListView != null) {
					// Once deleting empties the selection, the adapter's first entry is also
					// removed before the list refreshes.
					if (ContactListView.getSelectedContactList().size() == 0) {
						mContactListView.getAdapterList().remove(0);
					}
					mContactListView.notifyDataSetChanged();
				}
			}
		});
		mHorizontalLayout.setClearListener(new ClearListener() {
			@Override
			public void onClear() {
				// Clear empties the selection, the strip's views and hides the selected area, then
				// refreshes so no row shows as chosen.
				ContactListView.getSelectedContactList().clear();
				mHorizontalLayout.removeAllViews();
				mSelectedLayout.setVisibility(View.GONE);
				mContactListView.notifyDataSetChanged();
			}
		});
	}

	public ContactListView getContactListView() {
		return mContactListView;
	}

	public MultiHorizontalLayout getMultiHorizontalLayout() {
		return mHorizontalLayout;
	}

	public LinearLayout getSelectedLayout() {
		return mSelectedLayout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				if (data != null) {
					Object[] selectedArray = (Object[]) data.getSerializableExtra("selected_key");
					if (selectedArray != null && selectedArray.length > 0) {
						if (mType == Type.SET_RING) {
							ContactListView.getSelectedContactList().clear();
							((SelectContactActivity) mContext).getMultiHorizontalLayout().removeAllViews();

							for (Object object : selectedArray) {
								ContactInfo selectedContact = (ContactInfo) object;

								// Each search result is swapped for the contactInfoList entry with
								// the same id, so the selection holds those list objects rather
								// than the returned copies.
								for (ContactInfo contactInfo : contactInfoList) {
									if (selectedContact.getContactId() == contactInfo.getContactId()) {
										ContactListView.getSelectedContactList().add(contactInfo);
										((SelectContactActivity) mContext).getMultiHorizontalLayout().addView(contactInfo);
										// The selected area is shown only once two or more
										// contacts are chosen; with one it keeps its current
										// visibility.
										if (ContactListView.getSelectedContactList().size() > 1) {
											((SelectContactActivity) mContext).getSelectedLayout().setVisibility(View.VISIBLE);
										}
									}
								}
							}
							mContactListView.notifyDataSetChanged();
						} else if (mType == Type.SET_CONTACT) {
							ContactInfo selectedContact = (ContactInfo) selectedArray[0];

							for (ContactInfo contactInfo : contactInfoList) {
								if (selectedContact.getContactId() == contactInfo.getContactId()) {
									ContactListView.getSelectedContactList().clear();
									ContactListView.getSelectedContactList().add(contactInfo);
									mContactListView.notifyDataSetChanged();

									for (Object object : mContactListView.getAdapterList()) {
										ItemInfo item = (ItemInfo) object;
										// Finds the section whose tab is the first pinyin
										// character; for pinyin "zhang" that is "z". Only the
										// first matching item is used.
										if (item.tab.equals(String.valueOf(contactInfo.getPinyin().charAt(0)))) {
											final int index = mContactListView.getAdapterList().indexOf(item);

											// Waits 500 ms on a worker thread, then moves back to
											// the UI thread, because setSelection must run there.
											new Thread() {
												@Override
												public void run() {
													try {
														sleep(500);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}

													((Activity) mContext).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mContactListView.setSelection(index);
														}
													});
												}
											}.start();
											break;
										}
									}
									// Stops at the first contact whose id matches.
									break;
								}
							}
						}
					} else {
						// An empty or missing array leaves the selection list itself untouched.
						// SET_RING only clears the strip's views, and hides the area if the
						// selection is already empty.
						if (mType == Type.SET_RING) {
							((SelectContactActivity) mContext).getMultiHorizontalLayout().removeAllViews();
							if (ContactListView.getSelectedContactList().size() == 0) {
								((SelectContactActivity) mContext).getSelectedLayout().setVisibility(View.GONE);
							}
							mContactListView.notifyDataSetChanged();
						} else if (mType == Type.SET_CONTACT) {
							mContactListView.notifyDataSetChanged();
						}
					}
				}
				break;
			// For this request code a RESULT_OK is passed on to this screen's caller, and the
			// screen closes.
			case 4099:
				setResult(RESULT_OK);
				finish();
				break;
			}

		}
	}
}
