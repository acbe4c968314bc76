package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;

import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * DIY manager
 */
public class DiyManager {

    /** DIY open or not, true is open */
    private static boolean diyIsOpen = false;

    /** Is it send a message */
    private static boolean msgIsSend = false;

    /** Map of listener */
    private static Map<Integer, DiyTaskListener> mListenerMap;

    /** Global Context */
    private static Context mContext;

    /** Global Activity */
    private static Activity mActivity;

    /** Global Object */
    private static Object mObject;

    /**
     * Codes for how DIY can be opened for the current user. Both -1 and 10 mean it is not
     * available.
     */
    static public class DiyOption {

        /** Not supported */
        public static final int CURR_M_USER_NOTSUPPORT = -1;

        /** Interface opening */
        public static final int CURR_M_USER_INTERFACE = 1;

        /** Password to open */
        public static final int CURR_M_USER_INPUTPASS = 2;

        /** User second confirmation */
        public static final int CURR_M_USER_INTERFACE_SECOND = 3;

        /** Prompt a message open */
        public static final int CURR_M_USER_INTERFACE_TOAST = 4;

        /** Send short confirmation */
        public static final int CURR_M_USER_INTERFACE_SENDMSG = 5;

        /** Open the landing page */
        public static final int CURR_M_USER_INTERFACE_OPENWEBSIT = 6;

        /** Open landing page (WiFi) */
        public static final int CURR_M_USER_INTERFACE_OPENWEBSIT_WIFI = 7;

        /** Call to confirm */
        public static final int CURR_M_USER_INTERFACE_CALLPHONE = 8;

        /** Address Book Management */
        public static final int CURR_M_USER_INTERFACE_BOOK = 9;

        /** Not support */
        public static final int CURR_M_USER_INTERFACE_NOTOPEN = 10;
    }

    /**
     * DIY business class
     */
    public class DiyTask {
        /** Open the function interface */
        public static final int OPEN_DIY_INTEFACE = 1;

        /** Open the function password */
        public static final int OEPN_DIY_PASS = 2;

        /** Open the function verification code */
        public static final int OEPN_DIY_CODE = 3;

        /** Open the function to prompt the message */
        public static final int OEPN_DIY_TOAST = 4;

        /** Obtain authentication code via interface function to open */
        public static final int SEL_CODE_OEPN_DIY_INTER = 5;

        /** Query the DIY status */
        public static final int SEL_DIY_OPENSTATE = 6;
    }

    /**
     * DIY opening through the interface task
     */
    private static class OpenDiyByInterTask extends LoadingDialog<Void, OpenCrbt> {

        public OpenDiyByInterTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        /**
         * Every task reads the static mContext and mObject, so it sees whatever the latest
         * executeTask call stored.
         */
        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            // Sends the same request as the password task, but with empty strings instead of
            // mObject.
            return manager.openCrbt(2, "", "");
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            // Success needs code 1 and res 1. A null result goes to the fail callback with null as
            // its argument.
            if (null != result && result.getCode() == 1
                    && result.getRes() == 1) {
                onSuccessListener(DiyTask.OPEN_DIY_INTEFACE, result);
            } else {
                onFailListener(DiyTask.OPEN_DIY_INTEFACE, result);
            }
        }
    }

    /**
     * DIY opening by password task
     */
    private static class OpenDiyByPassTask extends LoadingDialog<Void, OpenCrbt> {

        public OpenDiyByPassTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            // mObject goes through String.valueOf, so a null object is sent as the text "null".
            return manager.openCrbt(2, String.valueOf(mObject), "");
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            if (null != result && result.getCode() == 1
                    && result.getRes() == 1) {
                onSuccessListener(DiyTask.OEPN_DIY_PASS, result);
            } else {
                onFailListener(DiyTask.OEPN_DIY_PASS, result);
            }
        }

    }

    /**
     * DIY business for verification code task
     */
    private static class OpenDiyByCodeTask extends LoadingDialog<Void, OpenCrbt> {

        public OpenDiyByCodeTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            return manager.openCrbt(2, String.valueOf(mObject), "");
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            if (null != result && result.getCode() == 1
                    && result.getRes() == 1) {
                onSuccessListener(DiyTask.OEPN_DIY_CODE, result);
            } else {
                onFailListener(DiyTask.OEPN_DIY_CODE, result);
            }
        }

    }

    /**
     * DIY business task
     */
    private static class OpenDiyByToastTask extends LoadingDialog<Void, OpenCrbt> {

        public OpenDiyByToastTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            return manager.openCrbt(2, "", "");
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            // Unlike the other open tasks, only res 2005 counts as success here.
            if (null != result && result.getCode() == 1
                    && result.getRes() == 2005) {
                onSuccessListener(DiyTask.OEPN_DIY_TOAST, result);
            } else {
                onFailListener(DiyTask.OEPN_DIY_TOAST, result);
            }
        }

    }

    /**
     * Get DIY through the interface task
     */
    private static class SelCodeByInterTask extends LoadingDialog<Void, OpenCrbt> {

        public SelCodeByInterTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            // Passes "-1" instead of a value, and only res 2002 counts as success.
            return manager.openCrbt(2, "-1", "");
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            if (null != result && result.getCode() == 1
                    && result.getRes() == 2002) {
                onSuccessListener(DiyTask.SEL_CODE_OEPN_DIY_INTER, result);
            } else {
                onFailListener(DiyTask.SEL_CODE_OEPN_DIY_INTER, result);
            }
        }

    }

    /**
     * Obtain diy state task
     */
    private static class SelDiyStateTask extends LoadingDialog<Void, CrbtState> {

        public SelDiyStateTask(Activity activity, int loadingMessageId,
                int errorMessageId) {
            super(activity, loadingMessageId, errorMessageId);
        }

        @Override
        public CrbtState doInBackground(Void... params) {
            RingApiManager manager = RingApiManager.getInstance(mContext);
            return manager.getUserCrbtState();
        }

        @Override
        public void doStuffWithResult(CrbtState result) {
            // Success needs code 1 and isDiy 1. Any other state, including a null response, goes
            // to the fail callback.
            if (null != result && result.getCode() == 1
                    && result.getIsDiy() == 1) {
                onSuccessListener(DiyTask.SEL_DIY_OPENSTATE, result);
            } else {
                onFailListener(DiyTask.SEL_DIY_OPENSTATE, result);
            }
        }

    }

    /**
     * DIY state response
     */
    public interface DiyTaskListener {
        /**
         * The argument is the raw server result and may be null on failure.
         */
        public void onSuccessListener(Object obj);

        public void onFailListener(Object obj);
    }

    /**
     * DIY succeed callback function
     * 
     * @param key
     *            DiyTask
     * @param obj
     */
    private static void onSuccessListener(int key, Object obj) {
        // Listeners are found by DiyTask key. A key with no listener drops the result without
        // notice.
        if (null != mListenerMap) {
            DiyTaskListener task = mListenerMap.get(key);
            if (null != task) {
                task.onSuccessListener(obj);
            }
        }
    }

    /**
     * DIY callback function failure
     * 
     * @param key
     *            DiyTask
     * @param obj
     */
    private static void onFailListener(int key, Object obj) {
        if (null != mListenerMap) {
            DiyTaskListener task = mListenerMap.get(key);
            if (null != task) {
                task.onFailListener(obj);
            }
        }
    }

    /**
     * DIY enforcement plan
     * 
     * @param key
     *            DiyTask
     * @param context
     *            Calling context
     */
    public static void executeTask(int key, Context context) {
        executeTask(key, asActivity(context),
                null != mListenerMap ? mListenerMap.get(key) : null);
    }

    private static Activity asActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * DIY enforcement plan
     * 
     * @param key
     *            DiyTask
     * @param context
     *            Calling context
     * @param obj
     * 
     */
    public static void executeTask(int key, Context context, Object obj) {
        // mObject stays set after this call, so later password and code tasks keep sending it
        // until another call replaces it.
        mObject = obj;
        executeTask(key, asActivity(context),
                null != mListenerMap ? mListenerMap.get(key) : null);
    }

    /**
     * DIY enforcement plan
     * 
     * @param key
     *            DiyTask
     * @param activity
     *            Calling Activity; if it is null, the previously stored
     *            Context is used when it is an Activity instance.
     * @param listener
     *            Current task execution state response
     */
    public static void executeTask(int key, Activity activity,
            DiyTaskListener listener) {
        // A non-null activity becomes the shared context. With null, the stored context is reused
        // only if it is an Activity.
        if (null != activity) {
            mContext = activity;
        } else {
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            }
        }

        // A finishing activity drops the request without any callback. A null activity still goes
        // ahead, and the task is built with null.
        if (null == activity || !activity.isFinishing()) {

            mActivity = activity;
            // The listener is stored before the task starts, so the result can find it. An unknown
            // key is still stored but starts nothing.
            setListener(key, listener);

            switch (key) {
            case DiyTask.OPEN_DIY_INTEFACE:
                new OpenDiyByInterTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;

            case DiyTask.OEPN_DIY_PASS:
                new OpenDiyByPassTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;

            case DiyTask.OEPN_DIY_CODE:
                new OpenDiyByCodeTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;

            case DiyTask.OEPN_DIY_TOAST:
                new OpenDiyByToastTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;

            case DiyTask.SEL_CODE_OEPN_DIY_INTER:
                new SelCodeByInterTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;
            case DiyTask.SEL_DIY_OPENSTATE:
                new SelDiyStateTask(mActivity,
                        R.string.get_handleing,
                        R.string.get_handle_faild).execute();
                break;
            }
        }
    }

    /**
     * Setting callback class listener
     * 
     * @param key
     *            key
     * @param listener
     *            DiyTaskListener
     */
    public static void setListener(int key, DiyTaskListener listener) {
        // The map is created on first use, and one listener per key is kept until it is replaced.
        if (null == mListenerMap) {
            mListenerMap = new HashMap<Integer, DiyManager.DiyTaskListener>();
        }

        mListenerMap.put(key, listener);
    }

    /**
     * This function is open
     * 
     * @return true: is open, false: not open
     */
    public static boolean isDiyIsOpen() {
        // Both flags are plain statics that only callers set; no task in this class changes them.
        return diyIsOpen;
    }

    /**
     * Settings for whether to open diy function
     * 
     * @param diyIsOpen
     *            true: opening DIY feature, false: is not turned on function
     *            DIY
     */
    public static void setDiyIsOpen(boolean diyIsOpen) {
        DiyManager.diyIsOpen = diyIsOpen;
    }

    /**
     * Whether to send a message
     * 
     * @return true: sent a message, false: not send
     */
    public static boolean isMsgIsSend() {
        return msgIsSend;
    }

    /**
     * Whether to send the logo
     * 
     * @param msgIsSend
     *            true, if they have sent a message, whether to send the logo, is
     *            not sent, false
     */
    public static void setMsgIsSend(boolean msgIsSend) {
        DiyManager.msgIsSend = msgIsSend;
    }

}
