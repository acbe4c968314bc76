/*
 * Dialog content anchored to the bottom of the screen, with one full-width Button per addButton
 * call stacked in the base class's button column. It relies on the base onFinishInflate having
 * created mDialog and found mContentText and mButtonLayout, so every method needs inflation done
 * first. show() hides empty content text, sizes this view to the display and pins it to the
 * bottom, which needs the context to be an Activity.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvitro.R;

public class AlertDialogBottomLayout extends AlertDialogLayout {

    public AlertDialogBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertDialogLayout addButton(String buttonName, boolean isEnabled, RingClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so this gap does not scale with screen density.
        params.bottomMargin = 16;
        Button button = new Button(mContext);
        button.setEnabled(isEnabled);
        button.setGravity(Gravity.CENTER);
        button.setText(buttonName);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(listener);
        // The style is chosen by comparing the label with the localized cancel string, so a cancel
        // button must use exactly that text to get the secondary background.
        if (buttonName.equals(mContext.getString(R.string.cancel))) {
            button.setBackgroundResource(R.drawable.btn_bg_2_bg);
            button.setTag(R.drawable.btn_bg_2_bg);
        } else {
            // The tag always holds the enabled drawable, even when the disabled one is shown
            // below.
            button.setTag(R.drawable.btn_bg_1_bg);
            if (isEnabled) {
                button.setBackgroundResource(R.drawable.btn_bg_1_bg);
            } else {
                button.setBackgroundResource(R.drawable.btn_bg_1_cl);
            }
        }
        mButtonLayout.addView(button, params);
        // Returns this so addButton calls can be chained before show().
        return this;
    }

    public void cancel() {
        // Cancelling a dialog that is not showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void show() {
        if (TextUtils.isEmpty(mContentText.getText().toString())) {
            mContentText.setVisibility(View.GONE);
        }
        // The cast throws ClassCastException if the view was inflated with a non-Activity context.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(display.getWidth(), display.getHeight());
        params.gravity = Gravity.BOTTOM;
        mDialog.show();
        // The content view is set after show(), using display-sized params with BOTTOM gravity.
        mDialog.setContentView(this, params);
    }

}
