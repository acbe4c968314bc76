/*
 * Passes the string array from the "info" extra directly to DlalogUtil.setGridViewContent; a
 * missing extra passes null.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvitro.utils.DlalogUtil;

public class UnZipBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] contentArray = intent.getStringArrayExtra("info");
        DlalogUtil.setGridViewContent(contentArray);

    }

}
