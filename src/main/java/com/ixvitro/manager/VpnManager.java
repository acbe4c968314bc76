/*
 * Runs monthly-subscription tasks chosen by an integer type and passes each result to a listener
 * registered for that type. Callers give a task type to one of the executeTask overloads, which
 * store any extra input (an object, or a code and phone number) in static fields, remember the
 * activity and start one LoadingDialog subclass. Each task reads those static fields when it
 * builds its request through RingApiManager. It then tests the returned OrderState and calls
 * onSuccessListener or onFailListener under its own type key. Inputs and listeners are static, so
 * every caller shares them, and a later call overwrites values an earlier task has not yet read.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 包月业务管理
 * 根据任务类型执行相应的包月任务并处理回调
 */
public class VpnManager {
    /**
     * Set by PayMonthByCodeTask just before it sends an order for an unbound phone, whatever the
     * result of that order; nothing in this class clears it.
     */
    public static boolean isHaveBind = false;//未绑定手机时通过手机号和验证码订购后置为true
    /**
     * Extra input from the three-argument executeTask. The pass and code tasks turn it into the
     * order's code with String.valueOf, so null becomes the text "null", and SelCodeByInterTask
     * sends it as the phone number.
     */
    private static Object mObject;
    /**
     * Set only by the four-argument executeTask and read only by PayMonthByCodeTask when no phone
     * is bound.
     */
    private static String mMsgCode, mPhoneNum;
    private static Activity mActivity;
    /**
     * Last non-null context given to executeTask; every task makes its RingApiManager,
     * SpinfoManager and UserManager calls with this context rather than with the activity.
     */
    private static Context mContext;
    /**
     * Holds one listener per task type; setListener creates it lazily, so it stays null until the
     * first registration.
     */
    private static Map<Integer, VpnTaskListener> mListenerMap;//监听
    /**
     * Changed only through setMsgIsSend; no task in this class reads it.
     */
    private static boolean msgIsSend = false;//发送短信成功

    /**
     * 执行任务
     *
     * @param type
     * @param taskListener
     */
    public static void executeTask(int type, Activity context, VpnTaskListener taskListener) {
        // A null context falls back to the last remembered one if that is an Activity, so a caller
        // can repeat a task without holding the screen.
        if (context != null) {
            mContext = context;
        } else if (mContext instanceof Activity) {
            context = (Activity) mContext;
        }
        // Only an activity that is already finishing stops the task; a null activity still gets
        // past this check and is handed to the task unchanged.
        if (context == null || !context.isFinishing()) {
            mActivity = context;
            // The listener is stored under the task type even when it is null. The two-argument
            // overload below passes null, so it clears any listener set earlier for that type. An
            // unknown type still stores the listener but starts no task.
            setListener(type, taskListener);
            switch (type) {
                case VpnTask.OPEN_VPN_INTEFACE:
                    new PayMonthByInterTask(mActivity, R.string.get_handleing, R.string.get_handle_faild).execute();
                    break;
                case VpnTask.OEPN_VPN_PASS:
                    new PayMonthByPassTask(mActivity, R.string.get_handleing, R.string.get_handle_faild).execute();
                    break;
                case VpnTask.OEPN_VPN_CODE:
                    new PayMonthByCodeTask(mActivity, R.string.get_handleing, R.string.get_handle_faild).execute();
                    break;
                case VpnTask.OEPN_VPN_TOAST:
                    new OpenMonthByToastTask(mActivity, R.string.get_handleing, R.string.get_handle_faild).execute();
                    break;
                case VpnTask.SEL_CODE_OEPN_VPN_INTER:
                    new SelCodeByInterTask(mActivity, R.string.get_handleing, R.string.get_handle_faild).execute();
                    break;
                case VpnTask.SEL_VPN_OPENSTATE:
                    new SelMonthStateTask(mActivity, R.string.str_checking, R.string.get_handle_faild).execute();
                    break;
            }
        }
    }

    /**
     * 执行任务
     *
     * @param type
     */
    public static void executeTask(int type, Context context) {
        // Starts the task with no listener, which also removes whatever listener was registered
        // for this type.
        executeTask(type, (Activity) context, null);
    }

    /**
     * 执行任务
     *
     * @param type
     * @param context
     * @param obj
     */
    public static void executeTask(int type, Context context, Object obj) {
        // Stored before the task starts so that its background step can read it; a later call
        // replaces it.
        mObject = obj;
        // Passing the registered listener back in keeps it, because the main overload always
        // re-stores the listener it receives.
        executeTask(type, (Activity) context, getListener(type));
    }

    /**
     * 执行任务
     *
     * @param type
     * @param context
     * @param msgCode
     * @param phoneNum
     */
    public static void executeTask(int type, Context context, String msgCode, String phoneNum) {
        // Both values are kept until the next call of this overload.
        mMsgCode = msgCode;
        mPhoneNum = phoneNum;
        executeTask(type, (Activity) context, getListener(type));
    }

    private static VpnTaskListener getListener(int type) {
        // Returns null both when nothing was ever registered and when this type has no entry.
        return mListenerMap != null ? mListenerMap.get(type) : null;
    }

    /**
     * 获取短信是否发送
     *
     * @return
     */
    public static boolean isMsgIsSend() {
        return msgIsSend;
    }

    /**
     * 回调失败监听
     *
     * @param key
     * @param object
     */
    private static void onFailListener(int key, Object object) {
        // With no map, or no listener under the key, the result is dropped silently.
        if (mListenerMap != null) {
            VpnTaskListener vpnTaskListener = mListenerMap.get(key);
            if (vpnTaskListener != null) {
                vpnTaskListener.onFailListener(object);
            }
        }
    }

    /**
     * 回调成功监听
     *
     * @param key
     * @param object
     */
    private static void onSuccessListener(int key, Object object) {
        if (mListenerMap != null) {
            VpnTaskListener vpnTaskListener = mListenerMap.get(key);
            if (vpnTaskListener != null) {
                vpnTaskListener.onSuccessListener(object);
            }
        }
    }

    /**
     * 弹出toast
     *
     * @param context
     * @param loadCode
     * @param type
     */
    public static void openMonthFail(Context context, OrderState loadCode, int type) {
        // A server message wins when the response code is 1 and the message is non-empty;
        // otherwise a fixed tip is chosen by type. For example, a null loadCode with type
        // OEPN_VPN_TOAST shows str_request_fail, and with type OEPN_VPN_CODE it shows
        // str_upgrade_fail.
        if (loadCode != null && loadCode.getCode() == 1
                && !TextUtils.isEmpty((loadCode.getMessage()))) {
            UiCommon.INSTANCE.showTip(context, loadCode.getMessage().toString());
        } else {
            switch (type) {
                case VpnTask.OEPN_VPN_TOAST:
                    UiCommon.INSTANCE.showTip(context, R.string.str_request_fail);
                    break;
                default:
                    UiCommon.INSTANCE.showTip(context, R.string.str_upgrade_fail);
                    break;
            }
        }
    }

    /**
     * 设置监听
     *
     * @param key
     * @param listener
     */
    public static void setListener(int key, VpnTaskListener listener) {
        // put replaces any earlier listener for the same key, so only the latest registration for
        // a type is notified; a null listener is stored as an entry too.
        if (mListenerMap == null) {
            mListenerMap = new HashMap<Integer, VpnManager.VpnTaskListener>();
        }
        mListenerMap.put(key, listener);
    }

    /**
     * 是否发送短信
     *
     * @param msgIsSend
     */
    public static void setMsgIsSend(boolean msgIsSend) {
        VpnManager.msgIsSend = msgIsSend;
    }

    /**
     * 监听vpn过程
     */
    public interface VpnTaskListener {
        void onSuccessListener(Object obj);

        void onFailListener(Object obj);
    }

    /**
     * 订购包月，结果码2005为成功
     */
    private static class OpenMonthByToastTask extends LoadingDialog<Void, OrderState> {

        public OpenMonthByToastTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            // All four order tasks call openRingSetOrder with the same first, second and fourth
            // arguments; only the third and fifth arguments differ between them.
            return RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, "", 0, "");
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            // Unlike the other order tasks, success here needs res 2005 rather than 1; a null
            // result goes to the fail listener, which then receives null.
            if (s != null && s.getCode() == 1 && s.getRes() == 2005) {
                onSuccessListener(VpnTask.OEPN_VPN_TOAST, s);
            } else {
                onFailListener(VpnTask.OEPN_VPN_TOAST, s);
            }
        }
    }

    /**
     * 通过验证码订购包月
     */
    private static class PayMonthByCodeTask extends LoadingDialog<Void, OrderState> {
        public PayMonthByCodeTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            OrderState state = null;
            // With a bound phone, the stored object is sent as the code and the phone argument is
            // empty; without one, the code and phone from the four-argument overload are sent.
            if (SpinfoManager.phoneIsBanding(mContext)) {
                state = RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, String.valueOf(mObject), 0, "");
            } else {
                // Set before the request, so it stays true even if the order fails.
                isHaveBind = true;
                state = RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, mMsgCode, 0, mPhoneNum);
            }
            return state;
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            if (s != null && s.getCode() == 1 && s.getRes() == 1) {
                onSuccessListener(VpnTask.OEPN_VPN_CODE, s);
            } else {
                onFailListener(VpnTask.OEPN_VPN_CODE, s);
            }
        }

    }

    /**
     * 直接调用接口订购包月
     */
    private static class PayMonthByInterTask extends LoadingDialog<Void, OrderState> {

        public PayMonthByInterTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            // Same request as OpenMonthByToastTask; the two differ only in the res value they
            // accept and in the listener key they report to.
            return RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, "", 0, "");
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            if (s != null && s.getCode() == 1 && s.getRes() == 1) {
                onSuccessListener(VpnTask.OPEN_VPN_INTEFACE, s);
            } else {
                onFailListener(VpnTask.OPEN_VPN_INTEFACE, s);
            }
        }
    }

    /**
     * 输入密码后订购包月
     */
    private static class PayMonthByPassTask extends LoadingDialog<Void, OrderState> {
        public PayMonthByPassTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            // Depends on the three-argument executeTask having stored an object first; that
            // object's string form is sent as the code.
            return RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, String.valueOf(mObject), 0, "");
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            if (s != null && s.getCode() == 1 && s.getRes() == 1) {
                onSuccessListener(VpnTask.OEPN_VPN_PASS, s);
            } else {
                onFailListener(VpnTask.OEPN_VPN_PASS, s);
            }
        }

    }

    /**
     * 查询验证码后订购包月
     */
    private static class SelCodeByInterTask extends LoadingDialog<Void, OrderState> {
        public SelCodeByInterTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            String phoneNumber = "";
            if (!SpinfoManager.phoneIsBanding(mContext)) {//未绑定手机时使用传入的手机号
                phoneNumber = String.valueOf(mObject);
            }
            // The third argument is the fixed "-1", and success is judged by res 2002 rather than
            // 1.
            return RingApiManager.getInstance(mContext).openRingSetOrder(1, 1, "-1", 0, phoneNumber);
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            if (s != null && s.getCode() == 1 && s.getRes() == 2002) {
                onSuccessListener(VpnTask.SEL_CODE_OEPN_VPN_INTER, s);
            } else {
                onFailListener(VpnTask.SEL_CODE_OEPN_VPN_INTER, s);
            }
        }
    }

    private static class SelMonthStateTask extends LoadingDialog<Void, OrderState> {
        public SelMonthStateTask(Activity context, int loading, int faild) {
            super(context, loading, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            // Reads the current order state rather than placing an order.
            return RingApiManager.getInstance(mContext).getUserOrderState();
        }

        @Override
        public void doStuffWithResult(OrderState s) {
            // Success needs code 1 and an order state of 2 or 3; any other state, and a null
            // response, go to the fail listener.
            if (s != null && s.getCode() == 1 && (s.getOrderstate() == 2 || s.getOrderstate() == 3)) {
                // The cached user is updated before the listener runs, so a success listener that
                // reads UserManager sees the new state; on failure the user is left unchanged.
                User user = UserManager.getUser(mContext);
                if (user != null) {
                    user.setOrderState(s);
                }
                onSuccessListener(VpnTask.SEL_VPN_OPENSTATE, s);
            } else {
                onFailListener(VpnTask.SEL_VPN_OPENSTATE, s);
            }
        }
    }

    /**
     * vpn执行的类型
     */
    public class VpnTask {
        /**
         * executeTask switches on these values and listeners are stored under them; a value
         * outside 1 to 6 starts no task.
         */
        public static final int OPEN_VPN_INTEFACE = 1;//接口
        public static final int OEPN_VPN_PASS = 2;//密码
        public static final int OEPN_VPN_CODE = 3;//验证码
        public static final int OEPN_VPN_TOAST = 4;//提示
        public static final int SEL_CODE_OEPN_VPN_INTER = 5;//查询后订购
        public static final int SEL_VPN_OPENSTATE = 6;//查询状态
    }

    /**
     * executeTask switches only on the VpnTask constants, not on these business-type codes.
     */
    public static class VpnType {
        //业务类型
        public static final int PAY_MONTH_INTEFACE = 1;//直接调用接口包月
        public static final int PAY_MONTH_INPUTPASS = 2;//输入密码后调用接口包月
        public static final int PAY_MONTH_CODE = 3;//输入验证码包月
        public static final int PAY_MONTH_PAYINTEFACE = 10;//支付接口
        public static final int PAY_MONTH_SURE_MSG = 4;//确认短信
        public static final int PAY_MONTH_SENDMSG = 5;//发送短信
        public static final int PAY_MONTH_OPENWEBSIT = 6;//包月打开网址
        public static final int PAY_MONTH_OPENWEBSIT_WIFI = 7;//WIFI下包月打开网址
        public static final int PAY_MONTH_CALLPHONE = 8;//打电话包月
        public static final int PAY_MONTH_BOOK = 9;//订购
        public static final int PAY_MONTH_NOTSUPPORT = -1;//无法支持
    }
}
