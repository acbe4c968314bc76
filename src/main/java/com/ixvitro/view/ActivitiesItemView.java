/*
 * Binds an ActivityInfo to a row made of a remote logo, a status icon and a name. onFinishInflate
 * looks up the three child views once and keeps them in a holder, so bind can only be called after
 * inflation has finished. bind loads the logo from its path or hides it, and shows the status icon
 * and name unless the caller asks for the text to be dropped.
 */
package com.ixvitro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;

public class ActivitiesItemView extends LinearLayout {

    /**
     * Filled once in onFinishInflate; bind reads it without a null check.
     */
    private ViewHolder mHolder;

    public ActivitiesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ActivityInfo info, boolean isRemoveText) {
        if (!TextUtils.isEmpty(info.getLogopath())) {
            // Loads the logo asynchronously through the application-wide cache manager.
            mHolder.imageView.setImageUrl(info.getLogopath(), 0, 80, true, 8.0F,
                    ApplicationContext.getInstance().getCacheManager());
            mHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so rows without a logo stay
            // aligned with rows that have one.
            mHolder.imageView.setVisibility(View.INVISIBLE);
        }

        if (!isRemoveText) {
            // Only statuses 1 and 2 set an icon; any other status leaves whatever image the state
            // view already held.
            if (info.getStatus() == 1) {
                mHolder.stateView.setImageResource(R.drawable.g6_hd_icon_ing);
            } else if (info.getStatus() == 2) {
                mHolder.stateView.setImageResource(R.drawable.g6_hd_icon_end);
            }
            mHolder.textView.setText(info.getName());
            mHolder.textView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the text leaves the state icon as it was.
            mHolder.textView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guard keeps the holder from being rebuilt if inflation finishes more than once.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.imageView = (RemoteImageView) findViewById(R.id.image);
            mHolder.stateView = (ImageView) findViewById(R.id.state);
            mHolder.textView = (TextView) findViewById(R.id.text);
        }
    }

    private static class ViewHolder {
        RemoteImageView imageView;
        ImageView stateView;
        TextView textView;
    }

}
