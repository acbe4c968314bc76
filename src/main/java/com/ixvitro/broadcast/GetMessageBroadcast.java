/*
 * Forwards a "message center" broadcast to the screen in front. If the current activity is a
 * BaseActivity that is not finishing and has a handler, it posts a message with what = 2 to that
 * handler; otherwise the broadcast is only logged and dropped.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.ixvitro.activity.BaseActivity;
import com.ixvitro.utils.UiCommon;

/**
 * @ClassName: GetMessageBroadcast
 * @Description: 接受新消息广播
 */
public class GetMessageBroadcast extends BroadcastReceiver {

    /**
     * @Description 执行广播的Activity界面需要继承BaseActivity，方可接收到广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every other action is ignored. This receiver's own update counterpart uses what = 3, so
        // each broadcast type reaches the handler under its own code.
        if (action.equals("android.intent.action.messageCenter")) {
            Log.d("Tag", "get a  message broadcast!");
            if (UiCommon.INSTANCE.getCurrActivity() != null
                    && UiCommon.INSTANCE.getCurrActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) UiCommon.INSTANCE.getCurrActivity();
                // A finishing activity or one without a handler gets nothing, so no message is
                // queued to a screen that is going away.
                if (baseActivity == null || baseActivity.iHandler == null || baseActivity.isFinishing()) {
                    return;
                }
                Message message = new Message();
                message.what = 2;
                baseActivity.iHandler.sendMessage(message);

            }

        }

    }

}
