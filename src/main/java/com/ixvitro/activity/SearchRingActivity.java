/*
 * Searches rings, starting with a layout of hot tags and swapping to the result list while a
 * search is shown. When the "info" extra holds an ActivityInfo, searches go through the activity
 * works-list task using the typed keyword; otherwise the plain ring search task runs and hot tags
 * are loaded. releaseResults stops playback and downloads and resets the list, and runs on every
 * new search, on clear and on destroy. The static flag and INSTANCE let other code see the current
 * search mode and screen.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.MultiHorizontalLayout;
import com.ixvitro.view.listview.RingListView;

import java.io.Serializable;

/**
 * classname:SearchRingActivity
 * 
 * @category 搜索铃声Activity界面
 */
public class SearchRingActivity extends BaseActivity {
	public static final String SEARCH_KEY = "search_key";
	/**
	 * Static, so it outlives the screen; onCreate resets it to false before reading the "info"
	 * extra.
	 */
	private static boolean mIsActivitySearch = false;

	private int mType;
	private ActivityInfo mActivityInfo;

	private EditText mSearchEdit;
	private ImageView mSearchDelete;
	private Button mSearchButton;
	private RingListView mListView;
	private MultiHorizontalLayout mHotTabLayout;
    private TextView mNoDataText;

	/**
	 * Set to the newest screen in initRes and not cleared in onDestroy.
	 */
	public static SearchRingActivity INSTANCE;

	public static boolean isActivitySearch() {
		return mIsActivitySearch;
	}

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only a fully emptied field reverts to the hot tags and stops any playing ring; edits
			// that leave text behave like typing and start no search.
			if (s.toString().length() == 0) {
				mHotTabLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

				if (PlayRingManager.isPlaying()) {
					PlayRingManager.stop();
				}
			}
		}
	};

	private void clearSearch() {
		mSearchEdit.setText("");
        mNoDataText.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mHotTabLayout.setVisibility(View.VISIBLE);
		releaseResults();
	}

	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearSearch();
		}
	};

	private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A search is ignored while any download is running.
			if (!(DownloadManager.getInstance().getDownloadingCount() == 0)) {
				return;
			}
			if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
				UiCommon.INSTANCE.showTip(mContext, R.string.search_no_null);
				return;
			}
			onSearchClick();
		}
	};

	private void initRes() {
		INSTANCE = this;
		
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchDelete = (ImageView) findViewById(R.id.search_delete);
		mSearchButton = (Button) findViewById(R.id.search_button);
		mNoDataText = (TextView) findViewById(R.id.no_data);
		mListView = (RingListView) findViewById(R.id.listview);
		mHotTabLayout = (MultiHorizontalLayout) findViewById(R.id.hot_tab_layout);

		mSearchEdit.addTextChangedListener(mWatcher);
		mSearchDelete.setOnClickListener(mDeleteClickListener);
		mSearchButton.setOnClickListener(mSearchClickListener);

		mHotTabLayout.setVisibility(View.VISIBLE);
		mNoDataText.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);

		mHotTabLayout.setFill(true);
		// The hot tag layout is given the search field.
		mHotTabLayout.setHotTabSearch(mSearchEdit);
	}

	private void getHotTab() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.HOT_RECOMMEND, this);
	}

	private void onSearchClick() {
		if (mIsActivitySearch) {
			String keyWord = mSearchEdit.getText().toString();
			// In activity mode the keyword is passed twice, together with the activity id.
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETWORKSLIST, (Activity) mContext, 0, "3", keyWord, keyWord,
					mActivityInfo.getId(), "", 2, 0, 20, false);
		} else {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.SEARCH_RING_LIST, (Activity) mContext, 0, 20);
		}

		// Runs right after the task is started, so playback, downloads and the list from the
		// previous search are dropped.
		releaseResults();
	}

	private void releaseResults() {
		PlayRingManager.stop();
		DownloadManager.getInstance().stop();
		mListView.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_ring_fram);

		String key = getIntent().getStringExtra(SEARCH_KEY);
        mType = getIntent().getIntExtra("type", 0);
		Serializable serializable = getIntent().getSerializableExtra("info");
		// Reset first so that a screen opened without ActivityInfo never inherits activity mode
		// from an earlier screen.
		mIsActivitySearch = false;
		if (serializable instanceof ActivityInfo) {
			mActivityInfo = (ActivityInfo) serializable;
			mIsActivitySearch = true;
		}
		
		initRes();

		// Hot tags are loaded only for plain ring searches.
		if (!mIsActivitySearch) {
			getHotTab();
		}

		// A preset SEARCH_KEY fills the field and searches at once, skipping the download and
		// empty checks of the button.
		if (!TextUtils.isEmpty(key)) {
			mSearchEdit.setText(key);
			onSearchClick();
		}

		// After 500 ms the soft keyboard is toggled only if the field is still empty, so a preset
		// search does not pop it up.
		new Thread() {
			public void run() {
				try {
					sleep(500);
					if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
						InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResults();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // When results are shown, Back returns to the hot tags instead of closing the screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK && mHotTabLayout.getVisibility() == View.GONE) {
	        clearSearch();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

    public int getType() {
        return mType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // A RESULT_OK with data from request 4370 is forwarded as this screen's result and the
        // screen closes.
        case 4370:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
            break;
        }
    }
}
