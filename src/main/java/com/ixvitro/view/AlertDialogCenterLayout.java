/*
 * Centered dialog built from a fixed layout whose optional parts (title, text, edit box, progress
 * bar, checkbox row, left and right buttons) stay hidden until the matching init method makes them
 * visible. Each init method returns this, so calls chain before show(). onFinishInflate finds the
 * parts and installs a cancel listener that stops ring playback while the progress bar is visible
 * and releases the WelnoZa passed to initProgress. addButton adds nothing here; buttons come only
 * from initLeftButton and initRightButton.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnoza.WelnoZa;
import com.ixvitro.R;
import com.ixvitro.manager.PlayRingManager;

import org.apache.http.client.HttpClient;

public class AlertDialogCenterLayout extends AlertDialogLayout {

    /**
     * Holds the same context as the inherited mContext, set in this constructor.
     */
    private Context mContext;

    /**
     * Set only by initProgress(WelnoZa); the cancel listener releases it when it is non-null.
     */
    private WelnoZa mWelnoZa;

    private SeekBar mProgress;

    private LinearLayout mCheckBoxLayout;

    private CheckBox mCheckBox;

    private TextView mCheckboxText;

    private FrameLayout mLeftLayout, mRightLayout;

    private LinearLayout mFillLayout;

    private TextView mTitleText;

    private TextView mText;

    private EditText mEditText;

    /**
     * Stored by initProgress(HttpClient) and not read elsewhere in this class.
     */
    HttpClient mHttpClient;

    public AlertDialogCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Satisfies the abstract contract but returns this without adding a button.
     */
    public AlertDialogLayout addButton(String buttonName, boolean isEnabled, RingClickListener listener) {
        return this;
    }

    public void cancel() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public EditText getEditText() {
        return this.mEditText;
    }

    public SeekBar getSeekBar() {
        return this.mProgress;
    }

    /**
     * res is a string resource id used as the checkbox label.
     */
    public AlertDialogCenterLayout initCheckBoxLayout(boolean isChecked, int res) {
        mCheckBoxLayout.setVisibility(View.VISIBLE);
        mCheckBox.setChecked(isChecked);
        mCheckboxText.setText(res);
        return this;
    }

    public AlertDialogCenterLayout initEditText(int hintRes) {
        mEditText.setVisibility(View.VISIBLE);
        // A hintRes of 0 keeps the hint from the layout.
        if (hintRes != 0) {
            mEditText.setHint(hintRes);
        }
        mEditText.requestFocus();
        return this;
    }

    public AlertDialogCenterLayout initLeftButton(int textId, int iconId) {
        // The default listener only cancels the dialog.
        return initLeftButton(textId, iconId, new RingClickListener());
    }

    public AlertDialogCenterLayout initLeftButton(int textId, int iconId, RingClickListener listener) {
        mLeftLayout.setVisibility(View.VISIBLE);
        if (iconId != 0) {
            ((ImageView) mLeftLayout.findViewById(R.id.dialog_left_icon)).setImageResource(iconId);
        }
        ((TextView) mLeftLayout.findViewById(R.id.dialog_left_text)).setText(textId);
        mLeftLayout.setOnClickListener(listener);
        // Matched by resource id, so the cancel style applies only when R.string.cancel itself is
        // passed.
        if (textId == R.string.cancel) {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_1_bg);
        } else {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_2_bg);
        }
        return this;
    }

    public AlertDialogCenterLayout initProgress(final WelnoZa kit) {
        this.mWelnoZa = kit;
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        // Background poller that copies the encoder's progress into the SeekBar until the dialog
        // closes or the progress reaches 100.
        new Thread() {
            int progress;

            @Override
            public void run() {
                // wait until the dialog is shown
                while (!mDialog.isShowing()) {
                }
                // getEncodePercent is a fraction, so 0.5 gives 50; the (int) cast truncates, so
                // 0.999 gives 99 and polling continues until the fraction reaches 1.0.
                while (mDialog.isShowing() && progress < 100) {
                    progress = (int) (kit.getEncodePercent() * 100);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            mProgress.setProgress(progress);
                        }
                    });
                    try {
                        // Polls every 500 ms.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cancelling runs the listener set in onFinishInflate, which stops playback and
                // releases the kit; it also runs when the loop ended because the user already
                // closed the dialog.
                mDialog.cancel();
            }
        }.start();
        return this;
    }

    /**
     * Unlike the WelnoZa overload, this one starts no poller, so the bar stays at 0 unless the
     * caller moves it through getSeekBar().
     */
    public AlertDialogCenterLayout initProgress(final HttpClient httpClient) {
        this.mHttpClient = httpClient;
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        return this;
    }

    public AlertDialogCenterLayout initRightButton(int textId, int iconId) {
        return initRightButton(textId, iconId, new RingClickListener());
    }

    public AlertDialogCenterLayout initRightButton(int textId, int iconId, RingClickListener listener) {
        // The spacer between the two buttons is shown only when a right button exists.
        mFillLayout.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
        if (iconId != 0) {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_icon)).setImageResource(iconId);
        }
        ((TextView) mRightLayout.findViewById(R.id.dialog_right_text)).setText(textId);
        mRightLayout.setOnClickListener(listener);
        // Same rule as the left button: the cancel string id selects the alternate background.
        if (textId == R.string.cancel) {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_bg)).setBackgroundResource(R.drawable.alert_btn_bg_1_bg);
        } else {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_bg)).setBackgroundResource(R.drawable.alert_btn_bg_2_bg);
        }
        return this;
    }

    public AlertDialogCenterLayout initText(int textId) {
        return initText(mContext.getString(textId));
    }

    public AlertDialogCenterLayout initText(String text) {
        mText.setText(text);
        mText.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogCenterLayout initTitle(int titleId) {
        // Delegates to the String overload and returns this.
        initTitle(mContext.getString(titleId));
        return this;
    }

    public AlertDialogCenterLayout initTitle(String title) {
        mTitleText.setText(title);
        mTitleText.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleText = (TextView) findViewById(R.id.dialog_title);
        mEditText = (EditText) findViewById(R.id.dialog_edit);
        mText = (TextView) findViewById(R.id.dialog_text);
        // Adds 3.4 px between lines with a multiplier of 1, and the movement method lets long text
        // scroll inside the TextView.
        mText.setLineSpacing(3.4f, 1);
        mText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mProgress = (SeekBar) findViewById(R.id.dialog_progress);
        mCheckBoxLayout = (LinearLayout) findViewById(R.id.dialog_checkbox_layout);
        mCheckBox = (CheckBox) findViewById(R.id.dialog_checkbox);
        mCheckboxText = (TextView) findViewById(R.id.dialog_checkbox_text);
        mLeftLayout = (FrameLayout) findViewById(R.id.dialog_left);
        mRightLayout = (FrameLayout) findViewById(R.id.dialog_right);
        mFillLayout = (LinearLayout) findViewById(R.id.button_center_fill);
        // Set on the Dialog that the base onFinishInflate creates, so super.onFinishInflate must
        // run first.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // A visible progress bar is taken to mean ring playback may be running, so
                // cancelling stops it.
                if (mProgress.getVisibility() == View.VISIBLE) {
                    PlayRingManager.stop();
                }

                if (mWelnoZa != null) {
                    mWelnoZa.release();
                }
            }
        });
    }

    public void show() {
        mDialog.show();
        // Fills the dialog window, unlike the bottom variant, which uses display-sized params.
        mDialog.setContentView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

}
