/*
 * Forwards an "updateapk" broadcast to the front BaseActivity's handler as a message with what =
 * 3, carrying the File from the "updateApkFile" extra when there is one. Other actions, or a front
 * screen that is not a running BaseActivity with a handler, end with only a log line. Any
 * exception while reading the extra or sending is printed and swallowed, so the broadcast never
 * fails.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.ixvitro.activity.BaseActivity;
import com.ixvitro.utils.UiCommon;

import java.io.File;

public class UpdateApk extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("updateAPK", "have get a broadcast!");
        String action = intent.getAction();
        if (action.equals("android.intent.action.updateapk")) {
            Log.d("updateAPK", "get a update broadcast!");

            if (UiCommon.INSTANCE.getCurrActivity() != null
                    && UiCommon.INSTANCE.getCurrActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) UiCommon.INSTANCE
                        .getCurrActivity();
                // Same guard as the message broadcast: no message goes to a finishing activity or
                // one without a handler.
                if (baseActivity == null || baseActivity.iHandler == null
                        || baseActivity.isFinishing()) {
                    return;
                }

                try {

                    Message message = new Message();
                    message.what = 3;
                    // If the extra holds something other than a File, the cast throws, the catch
                    // below prints it, and no message is sent.
                    File file = (File) intent
                            .getSerializableExtra("updateApkFile");
                    // Without a file, obj stays null but the what = 3 message is still delivered,
                    // so the handler must cope with a missing file.
                    if (file != null) {
                        message.obj = file;
                    }
                    baseActivity.iHandler.sendMessage(message);
                    Log.d("updateAPK", "hava send a  handle!");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
