/*
 * Reacts to any broadcast it is registered for by looking at the front activity and the stored
 * user, and does nothing when no activity is in front. With the network connected and no user
 * stored, it starts an automatic login with an empty listener. With a user whose getIstruemobile()
 * is false on a 3G network, it queues the GET_PHONE_BY_IMSI task, but only when
 * AppManager.getNumberADay allows it for this activity.
 */
package com.ixvitro.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvira.api.bean.User;
import com.torvira.comm.APNMgr;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.UiCommon;

/**
 * @ClassName: NetworkReceiver
 * @Description: 监控网络状态 ，自动登录
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * @Description 网络状态发生变化的时候，自动登录
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Activity activity = UiCommon.INSTANCE.getCurrActivity();

        // The user is read once, before any login starts, so a login begun below does not affect
        // the phone-number branch in this same call.
        User user = UserManager.getUser(null);

        if (activity == null) {
            return;
        }

        if (UiCommon.INSTANCE.checkNetIsConn(activity) && user == null) {
            UserManager.userAutoLogin(activity, false, new UserManager.ActivityListener() {

            });
        }

        // Runs only for a user that already existed when the broadcast arrived; the flag itself is
        // read from a fresh getUser call.
        if (user != null && !UserManager.getUser(null).getIstruemobile()) {
            if (APNMgr.INSTANCE.is3GNetwork(activity)) {
                if (AppManager.getNumberADay(activity)) {
                    AsyncTaskManager
                            .getInstance()
                            .executeTask(
                                    AsyncTaskManager.Task.GET_PHONE_BY_IMSI,
                                    activity, false);
                }
            }
        }
    }
}
