/*
 * Base for layouts that act as their own dialog content. onFinishInflate finds the shared content
 * text and button column and creates the Dialog, so the other members need inflation done first.
 * The addButton overloads resolve string resources and default listeners down to the abstract
 * String form, while subclasses choose button placement and how show() attaches the view.
 * RingClickListener is the default click action that closes the dialog, and callers extend it to
 * add their own behavior.
 */
package com.ixvitro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;

public abstract class AlertDialogLayout extends LinearLayout {

    protected Context mContext;

    protected TextView mContentText;

    protected LinearLayout mButtonLayout;

    protected Dialog mDialog;

    public AlertDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AlertDialogLayout addButton(int buttonNameRes) {
        // The anonymous listener only calls super, so the button just closes the dialog.
        return addButton(mContext.getString(buttonNameRes), true, new RingClickListener() {
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    public AlertDialogLayout addButton(int buttonNameRes, RingClickListener listener) {
        return addButton(mContext.getString(buttonNameRes), true, listener);
    }

    public AlertDialogLayout addButton(int textId, boolean isEnabled, RingClickListener listener) {
        return addButton(mContext.getString(textId), isEnabled, listener);
    }

    public AlertDialogLayout addButton(String buttonName) {
        return addButton(buttonName, true, new RingClickListener() {
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    /**
     * Subclasses decide where, and whether, the button is placed.
     */
    public abstract AlertDialogLayout addButton(String buttonName, boolean isEnabled, RingClickListener listener);

    public abstract void cancel();

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentText = (TextView) findViewById(R.id.dialog_name);
        mButtonLayout = (LinearLayout) findViewById(R.id.dialog_button_layout);
        // The dialog is created here, so mDialog is null until inflation finishes.
        mDialog = new Dialog(mContext);
        // 把整个窗口背景设置成透明
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public AlertDialogLayout setCancelable(boolean isCancelable) {
        // The null check covers calls made before inflation; in that case the setting is dropped.
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
        }
        return this;
    }

    public AlertDialogLayout setContent(int contentRes) {
        mContentText.setText(mContext.getString(contentRes));
        return this;
    }

    public AlertDialogLayout setContent(String content) {
        mContentText.setText(content);
        return this;
    }

    public abstract void show();

    /**
     * Inner class, so it can reach mDialog of the enclosing layout; subclasses that override
     * onClick must call super to keep the dialog closing.
     */
    public class RingClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The dialog is cancelled only when its window has a window manager.
            if (mDialog.getWindow().getWindowManager() != null) {
                mDialog.cancel();
            }
        }
    }

}
