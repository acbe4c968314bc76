/*
 * Hosts the app's main screen as an ActivityGroup: a bottom RadioGroup picks which child activity
 * is embedded in the content frame, and a second RadioGroup on the ring tab picks a ring type. A
 * side drawer hosting MoreActivity is placed by the left margin of mMoreLayout, which runs from
 * -MAX_WIDTH (closed) to 0 (open). Touches on the main layout and the more button go through a
 * GestureDetector: drags move the margin directly, and taps or releases start an AsynMove task
 * that steps it to a limit. The data URI of the launching or new intent chooses the first tab, and
 * the static INSTANCE serves as the context for every embedded launch.
 */
package com.ixvitro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.broadcast.ScreenReceiver;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.ExperienceManager;
import com.ixvitro.manager.MarketManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;
import com.wqmobile.sdk.WQAdMode;
import com.wqmobile.sdk.WQInterstitialAdView;

public class MainGroupActivity extends ActivityGroup implements View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Set in onCreate before initRes, and used by the listeners, AsynMove and the launch helpers
	 * as the context for starting embedded activities.
	 */
	public static MainGroupActivity INSTANCE;
	private GestureDetector mGestureDetector;	
	
	private LinearLayout mMainLayout;
	private LinearLayout mMoreLayout;
	/**
	 * MAX_WIDTH stays 0 until the first pre-draw pass sets it, so an AsynMove started earlier
	 * computes zero steps (0 % 50 == 0 gives times = 0) and moves nothing.
	 */
	private boolean hasMeasured = false;
	private int MAX_WIDTH = 0;
	/**
	 * The animation moves the drawer SPEED pixels per step and sleeps sleep_time ms between steps.
	 * For MAX_WIDTH 620 that is 13 steps, about 130 ms.
	 */
	private static final int sleep_time = 10;
	private static final int SPEED = 50;
	private float mScrollX;
	private int window_width;
	/**
	 * Stays true only while a drag is moving the drawer between its limits. doScrolling clears it
	 * when a limit is reached, and onTouch reads it on ACTION_UP to choose between snapping and
	 * the tap branch.
	 */
	private boolean isScrolling = false;
	/**
	 * The view from the latest onTouch call, which lets onSingleTapUp tell a tap on the main
	 * layout from a tap on the more button.
	 */
	private View view = null;

	private RadioGroup mMainTabGroup;
	private RadioGroup mRingTabGroup;
	private Button mMoreButton;
	private TextView mMsgNumText;
	/**
	 * Stays 0 until a ring type is first started; startActivityByIntent replaces 0 with 4.
	 */
	private int mRingType;
	public static boolean isOpenMore = false;
	
	private ScreenReceiver mScreenReceiver;
	private FrameLayout mContentLayout;
	private TextView mTitleText;
	private Button mTitleRightButton;
	private FrameLayout mRingTitle;
	/**
	 * Looked up from the local activity manager on each main-tab change, so it stays null until
	 * then; drags and drawer animations check it.
	 */
	private PersonalityRecordingActivity mRecordingActivity;
	
	public static final String ADSLOT_INTERS_FULL = "YOUR_ADSLOT_ID";
	public static final String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";
	private static final String FINISH_ACTION = "com.example.exitAction";
	
	private RadioGroup.OnCheckedChangeListener mMainTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		// Repeated events for the id already handled are ignored. This also stops the programmatic
		// check on the DIY tab below from re-running the switch.
		private int currentId;
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (currentId == checkedId) {
				return;
			} 
			currentId = checkedId;
			
			// startDiy embeds the activity under its class name, so this lookup finds it once the
			// DIY tab has been opened.
			mRecordingActivity = (PersonalityRecordingActivity) getLocalActivityManager().getActivity(PersonalityRecordingActivity.class.getName());
			// Stay on the DIY tab while a recording is in progress
			if (mRecordingActivity != null && mRecordingActivity.isMakingPrompt(INSTANCE)) {
				currentId = R.id.main_tab_diy;
				// check() fires this listener again, but currentId already matches, so that call
				// returns at once.
				mMainTabGroup.check(currentId);
				return;
			}
			
			// Stops playback and resets the title bar to its default state; each case then adjusts
			// only the parts it needs.
			PlayRingManager.stop();
			mRingTitle.setVisibility(View.VISIBLE);
			mRingTabGroup.setVisibility(View.GONE);
			mTitleText.setVisibility(View.VISIBLE);
			
			switch (checkedId) {
			case R.id.main_tab_ring_setting:
				mRingTabGroup.setVisibility(View.VISIBLE);
				mTitleText.setVisibility(View.GONE);
				
				if (ExperienceManager.isExperience()) {
					ExperienceManager.monthlyPayment(MainGroupActivity.INSTANCE, mTitleRightButton);
				} else {
					mTitleRightButton.setVisibility(View.GONE);
				}
				
				// Reopens the ring content with the type last started, so returning to this tab
				// shows the same ring list.
				startIxviTroActivity(mRingType);
				break;
			case R.id.main_tab_diy:	
				mTitleText.setText(R.string.personality_record);
				mTitleRightButton.setVisibility(View.GONE);
				startDiy();	
				break;
			case R.id.main_tab_friend_manage:	
				mTitleText.setText(R.string.friend_set);
				mTitleRightButton.setVisibility(View.VISIBLE);
				startFriendManageActivity();	
				break;				
			case R.id.main_tab_activity:	
				mTitleText.setText(R.string.activities);
				mTitleRightButton.setVisibility(View.VISIBLE);
				startActivities();	
				break;				
			default:
				break;
			}
		}
	};
	
	/**
	 * There is no same-id guard here. Each type is embedded under its own id (class name plus
	 * type), so switching sub-tabs does not replace another type's entry.
	 */
	private RadioGroup.OnCheckedChangeListener mRingTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ring types: 4 = ringback music, 2 = call ring, 3 = message ring
			switch (checkedId) {
			case R.id.set_ringback_music:
				startIxviTroActivity(4);
				break;
			case R.id.set_call_ring:
				startIxviTroActivity(2);
				break;
			case R.id.set_msg_ring:
				startIxviTroActivity(3);
				break;
			default:
				break;
			}
			PlayRingManager.stop();
		}
	};
	
	private void initRes() {
		mMainLayout=(LinearLayout)findViewById(R.id.main);
		mMoreLayout=(LinearLayout)findViewById(R.id.drawer);
		mRingTitle = (FrameLayout)findViewById(R.id.main_title);
		mMoreButton=(Button)findViewById(R.id.mian_setting);
		mMsgNumText = (TextView) findViewById(R.id.msg_count_text);
		mRingTabGroup = (RadioGroup) findViewById(R.id.ring_group);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleRightButton = (Button) findViewById(R.id.title_right);
		mContentLayout = (FrameLayout) findViewById(R.id.main_content);
		
		mMainTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mMainTabGroup.setOnCheckedChangeListener(mMainTabChangeListener);
		// Checked before the listener is attached, so this initial selection does not start any
		// activity.
		mRingTabGroup.check(R.id.set_ringback_music);
		mRingTabGroup.setOnCheckedChangeListener(mRingTabChangeListener);
		
		mMainLayout.setOnTouchListener(this);
		mMoreButton.setOnTouchListener(this);
		// Long press is disabled so a held press still ends in onSingleTapUp instead of being
		// taken as a long press.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		// Only registers the pre-draw listener; the widths are set on the first draw.
		getMAX_WIDTH();
	}
	
	/**
	 * Embeds MoreActivity's window in the drawer, filling it; the drawer starts off-screen once
	 * the pre-draw pass sets its margin.
	 */
	private void initSetLayout() {
		Intent more=new Intent();
		more.setClass(INSTANCE, MoreActivity.class);
		mMoreLayout.addView(INSTANCE.getLocalActivityManager().startActivity(more.getComponent().getClassName(), more).getDecorView(),LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * Creates an interstitial popup ad view and starts loading it; only onCreate's experience-mode
	 * branch calls this.
	 */
	private void initStatistics() {
		WQInterstitialAdView interView = new WQInterstitialAdView(this, WQAdMode.POPUP);
		interView.init(ADSLOT_INTERS_FULL, ACCOUNT_KEY);
		interView.loadInterstitialAd();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fram);
		// INSTANCE must be set before startActivityByIntent, because the tab listener it triggers
		// launches through INSTANCE.
		INSTANCE=this;
		UiCommon.INSTANCE.setCurrActivity(this);
		initRes();
		
		// Logs in in the background. When that finishes it fetches market info, and if there is
		// still no user it tries once more with a listener that does nothing.
		UserManager.userAutoLogin(this, false, new UserManager.ActivityListener() {
			@Override
			public void onFinish() {
				super.onFinish();
				MarketManager.getMarketInfoByService(MainGroupActivity.INSTANCE);
			    if (UserManager.getUser(null) == null) {
			    	UserManager.userAutoLogin(INSTANCE,false,new UserManager.ActivityListener(){});
			    }
			}
		});
		
		ContactsManager.getContacts(INSTANCE,"contact_id=" + 0);
        // Depends on initRes having found the views and attached the tab listeners, since it
        // selects the first tab with check().
        startActivityByIntent(getIntent());  
        initSetLayout();
        
        // The screen on/off receiver is registered only in experience mode, and onDestroy
        // unregisters it under the same check.
        if(ExperienceManager.isExperience()){
        	initStatistics();
        	mScreenReceiver = new ScreenReceiver();
    		IntentFilter filter = new IntentFilter();   
    		filter.addAction(Intent.ACTION_SCREEN_ON);
    		filter.addAction(Intent.ACTION_SCREEN_OFF);
    		registerReceiver(mScreenReceiver,filter);
        }
	}
	
	@Override
	protected void onDestroy() {
		if (ExperienceManager.isExperience()) {
			unregisterReceiver(mScreenReceiver);
		}
		super.onDestroy();
	}
	/**
	 * Clears per-gesture drag state. Returning true for the down event keeps the detector's scroll
	 * and tap callbacks coming for the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mScrollX = 0;
		isScrolling = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event is handled, not auto-repeats; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back closes the drawer when open, otherwise leaves the app
			if(((LinearLayout.LayoutParams) mMoreLayout.getLayoutParams()).leftMargin==0){
				new AsynMove().execute(-SPEED);    
			}else{
				Util.FinishApp(INSTANCE);
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Runs the same URI routing again when the running activity receives a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		startActivityByIntent(intent);
	}
	
	/**
	 * The unread badge is recomputed on every resume and hidden when the count is zero.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int unreadMessageCount = RSMessageManager.INSTANCE.getNoneReadedMsgNum("2@@XX");
		if (unreadMessageCount > 0) {
			mMsgNumText.setVisibility(View.VISIBLE);
			mMsgNumText.setText(String.valueOf(unreadMessageCount));
		} else {
			mMsgNumText.setVisibility(View.GONE);
		}
	}

	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		doScrolling(distanceX);
		
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * leftMargin >= 0 means fully open. A tap on the main layout only closes an open drawer, while
	 * the more button opens a drawer that is closed or partly open and closes one that is fully
	 * open.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMoreLayout.getLayoutParams();  
        if(view!=null && view == mMainLayout){  
            if(params.leftMargin >= 0){  
                 new AsynMove().execute(-SPEED);  
            }  
        }else if(view!=null && view == mMoreButton){  
            if(params.leftMargin < 0){ 
                new AsynMove().execute(SPEED);    
            }else{  
                new AsynMove().execute(-SPEED);  
            }  
        }  
		return true;
	}
	
	
	
	/**
	 * On release after a drag, the drawer snaps to whichever limit is nearer. With MAX_WIDTH 620,
	 * a margin of -400 (< -310) closes it and -200 opens it. If the drag stopped at a limit,
	 * isScrolling is already false and the tap branch runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view = v;
		
		if(MotionEvent.ACTION_UP == event.getAction()) {
			// Snap the drawer to fully open or closed after a drag
			if(isScrolling) {
				if(((LinearLayout.LayoutParams) mMoreLayout.getLayoutParams()).leftMargin < -MAX_WIDTH/2) {
					new AsynMove().execute(-SPEED);  
				} else {
					new AsynMove().execute(SPEED);  
				}
			} else {
				MoreActivity.INSTANCE.openEvent();
			}
		}
		
		
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Ignored while the recording activity reports it is making a recording. Otherwise the drag
	 * delta is added to the margin and clamped to [-MAX_WIDTH, 0]. Example: margin -300 with
	 * distanceX -40 gives -260.
	 */
	void doScrolling(float distanceX) {
		
		if (mRecordingActivity == null || !mRecordingActivity.isMaking()) {
			isScrolling = true;
			// mScrollX is the drag since the last scroll event. Its sign is flipped so a rightward drag,
			// which has a negative distanceX, opens the drawer.
			mScrollX = -distanceX;
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMoreLayout.getLayoutParams();  
			int mCurrentmargin = (int) (params.leftMargin + mScrollX);  
	
	
			// Reaching either limit ends the drag and records whether the drawer is open.
			if(mCurrentmargin >= 0){  
				mCurrentmargin = 0; 
				isScrolling = false;
				isOpenMore = true;
	
			}else if(mCurrentmargin <= -MAX_WIDTH){  
				mCurrentmargin = -MAX_WIDTH; 
				isScrolling = false;
				isOpenMore = false;
			}
	
	
			params.leftMargin = mCurrentmargin;  
	
	
			mMoreLayout.setLayoutParams(params);
		}
	}
	
	/**
	 * Finishes through Util.FinishAppNow, whereas the back key uses Util.FinishApp.
	 */
	public void exitApp() {
		Util.FinishAppNow(INSTANCE);
	}
	
	/**
	 * Takes a signed step: positive opens the drawer, negative closes it. It runs
	 * ceil(MAX_WIDTH/|speed|) steps, and each step is clamped on the UI thread so the last one
	 * lands exactly on the limit. Example: 620/50 gives 13 steps, and the extra 30 px of the last
	 * step is cut off by the clamp at 0.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void>  
    {  

		/**
		 * Set in doInBackground and read in onProgressUpdate to know the direction.
		 */
		private int speed;
		
        @Override  
        protected Void doInBackground(Integer... params) {
        	// While a recording prompt is active the whole move is skipped and isOpenMore is left
        	// unchanged.
        	if (mRecordingActivity == null || !mRecordingActivity.isMakingPrompt(INSTANCE)) {
        		speed = params[0];
        		int times;  
                
        		if(MAX_WIDTH % Math.abs(speed) == 0){//整除
        			times = MAX_WIDTH/Math.abs(speed);  
        		}else{//有余数
        			times = MAX_WIDTH/Math.abs(speed) + 1;
        		}  

        		// Each publishProgress applies one step on the UI thread, and the sleep paces the
        		// steps.
        		for(int i = 0; i < times; i++){  
        			publishProgress(speed);  
        			try {  
        				Thread.sleep(sleep_time);  
        			} catch (InterruptedException e) {  
        				e.printStackTrace();  
        			}  
        		}  
                // The open state is recorded only after all steps have been published.
                if(speed > 0){  
                	MoreActivity.INSTANCE.openEvent(); 
                	isOpenMore = true;
                }else{  
                	isOpenMore = false;
                }
                return null;  
        	}
        	return null;
        }  

        @Override  
        protected void onProgressUpdate(Integer... values)  
        {  
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMoreLayout.getLayoutParams();  
            if(speed > 0){//拉出  
                 int rightMargin = params.leftMargin + speed;  
                 params.leftMargin = Math.min(rightMargin, 0);  
            }else{//关闭  
                 int leftMargin = params.leftMargin + speed;//speed是负数  
                 params.leftMargin = Math.max(leftMargin, -MAX_WIDTH);  
            }  
            mMoreLayout.setLayoutParams(params);  
        }  

    }  

	
	
	/**
	 * The pre-draw listener stays registered; hasMeasured limits the sizing to the first pass, and
	 * returning true lets each draw proceed.
	 */
	void getMAX_WIDTH() {
		mMainLayout.getViewTreeObserver().addOnPreDrawListener(  
				  
                new ViewTreeObserver.OnPreDrawListener() {  
  
   
                    public boolean onPreDraw() {  
                        if (!hasMeasured) {  
                                
                                window_width=getWindowManager().getDefaultDisplay().getWidth();  
                                LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();  
                                LinearLayout.LayoutParams moreParams = (LinearLayout.LayoutParams)mMoreLayout.getLayoutParams();  
                                
                                mainParams.width=window_width;  
                              
                                mMainLayout.setLayoutParams(mainParams);  
                                // The drawer is 100 px narrower than the screen and hidden by a
                                // left margin equal to its width. Example: a 720 px screen gives
                                // MAX_WIDTH 620 and margin -620.
                                MAX_WIDTH = window_width-100;  
                                moreParams.width=MAX_WIDTH;  
                                moreParams.leftMargin=-MAX_WIDTH;
                                mMoreLayout.setLayoutParams(moreParams);  
                              
                            
                                hasMeasured = true;  
                        }  
                        return true;  
                    }  

                });  

	}
	
	public Button getTitleRightButton() {
		return mTitleRightButton;
	}
	
	/**
	 * Records the type so the ring tab reopens it, and embeds the content under an id made of the
	 * class name plus the type.
	 */
	public void startIxviTroActivity(int type) {
		mRingType = type;
		Intent intent = new Intent();
		intent.setClass(INSTANCE, RingFragmentActivity.class);
		intent.putExtra("type", type);
		addContentLayout(intent.getComponent().getClassName() + type, intent);
	}
	
	private void startFriendManageActivity() {
		Intent intent = new Intent();
		intent.setClass(INSTANCE, FriendsRingSetActivity.class);
		addContentLayout(intent.getComponent().getClassName(), intent);
	}
	
	private void startDiy() {
		Intent intent = new Intent();
		intent.setClass(INSTANCE, PersonalityRecordingActivity.class);
		RingInfo ringInfo = new RingInfo();
		intent.putExtra("info", ringInfo);
		intent.putExtra("type", 3);
		addContentLayout(intent.getComponent().getClassName(), intent);
	}
	
	private void startActivities() {
		Intent intent = new Intent();
		intent.setClass(INSTANCE, ActivitiesActivity.class);
		addContentLayout(intent.getComponent().getClassName(), intent);
	}
	
	/**
	 * Only one embedded activity's view is shown at a time. The previous view is removed before
	 * the activity with this id is started and its window is added.
	 */
	private void addContentLayout(String name, Intent intent) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(INSTANCE.getLocalActivityManager().startActivity(name, intent).getDecorView());
	}
	
	/**
	 * With no data, no action, or an action that is empty, "null" or "ring", it opens the ring
	 * tab. "diy" with both code and name opens the ring tab and the recording screen for that
	 * track, and "diy" missing either opens the DIY tab. Any other action checks no tab.
	 */
	private void startActivityByIntent(Intent intent) {  
        Uri uri = intent.getData();
		if (mRingType == 0) {
			mRingType = 4;
		}
        if (uri == null) {
        	// If the ring tab is already checked, RadioGroup fires no change, so its content is
        	// not restarted.
        	mMainTabGroup.check(R.id.main_tab_ring_setting);
			return;
        }
        
        if (uri.getQueryParameter("action") == null) {
        	mMainTabGroup.check(R.id.main_tab_ring_setting);
			return;
        }
                    
        String action = uri.getQueryParameter("action");
        String code = uri.getQueryParameter("code");
        String name = uri.getQueryParameter("name");
                    
        if (TextUtils.isEmpty(action) || "null".equals(action) || "ring".equals(action)) {
        	mMainTabGroup.check(R.id.main_tab_ring_setting);
			return;
				
        } else if("diy".equals(action)) {
        	if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
        		mMainTabGroup.check(R.id.main_tab_ring_setting);
				RingInfo ringInfo = new RingInfo();
				ringInfo.setTrackid(code);
				ringInfo.setTrack(name);
				ringInfo.setRingType(4);
				UiCommon.INSTANCE.showPersonalityRecordingActivity(this, ringInfo, PersonalityRecordingActivity.From.EXTERNAL_WEB, 4370);
			} else {
				mMainTabGroup.check(R.id.main_tab_diy);
			}
        }
    }
	
}
