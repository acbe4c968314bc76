/*
 * Decides what happens before an ordering action starts: open the order screen, send the user to
 * phone-number verification, show a tip, or just call the caller's listener. The choice rests on
 * the cached user, service-provider info, CRBT state and user-limit config. check stores the
 * action and listener in static fields, then starts a thread that at once posts all the work back
 * to the UI thread of the given Activity. getAction, getListener and executeAsyncListener later
 * reuse those stored values. Other helpers look up stored text by code, validate phone numbers and
 * codes, classify order states, and chain two async tasks for third-party payment.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderBrancheItem;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfigItem;
import com.torvira.comm.Caller;
import com.ixvitro.R;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OrderManager {

    /**
     * Last action passed to check, shared by all callers and overwritten on every call; it is 0
     * until check first runs. Inside the decision it tells action 5 apart from action 6, and it is
     * what the two-argument check reuses.
     */
    static int mAction;
    /**
     * Listener from the last check call; executeAsyncListener fires it later, and getListener puts
     * a no-op here if it is still null.
     */
    static OrderCheckListener mListener;

    /**
     * 点播之前的操作与判断
     *
     * @param context
     * @param orderAction
     * @param listener
     */
    public static void check(final Context context, final int orderAction, final OrderCheckListener listener) {
        // Both statics are set before the thread starts, so getAction and executeAsyncListener see
        // the new values as soon as check returns.
        mAction = orderAction;
        mListener = listener;
        new Thread() {
            // Effective action used by the decision; it differs from mAction only when 6 is mapped
            // to 5.
            int action;

            @Override
            public void run() {
                // 此处是操作UI的
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Action 6 takes the same branch as 5, while mAction keeps the original to
                        // pick the limit key: orderAction 6 gives action 5 with mAction 6, so
                        // actionUserLimit becomes 10.
                        action = orderAction;
                        if (orderAction == 6) {
                            action = 5;
                        }

                        User user = UserManager.getUser(context);
                        CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(context);
                        CrbtState crbtState = UserManager.getCrbtState(context);
                        // All three cached objects must be present; crbtState is only null-checked
                        // here, and the decision itself uses user and spinfo.
                        if (!(user == null || spinfo == null || crbtState == null)) {
                            if (!user.getIstruemobile()) {// 不是真实手机
                                check(context, user, spinfo, false);
                            } else {// 真实手机
                                check(context, user, spinfo, true);
                            }
                        } else {
                            // With any cached object missing, the tip shown depends only on the
                            // login flag; no order starts and the listener is not called.
                            if (UserManager.isLogin) {
                                UiCommon.INSTANCE.showTip(context, R.string.str_link_server);
                            } else {
                                UiCommon.INSTANCE.showTip(context, R.string.str_server_exption);
                            }
                        }
                    }

                    /**
                     *
                     * @param context
                     * @param user
                     * @param spinfo
                     * @param hasNumber
                     */
                    private void check(Context context, User user, CrbtSpinfo spinfo, boolean hasNumber) {
                        // Stays 0 except in the action-5 branches, where it is 8 for mAction 5 and
                        // 10 for mAction 6.
                        int actionUserLimit = 0;
                        if (hasNumber) {// 真实手机的
                            // For a real number, an unsupported provider blocks every action with
                            // one tip; otherwise actions 1, 3 and 4 open the order screen with no
                            // further check.
                            if (OrderManager.isNotSupport(spinfo, action)) {
                                UiCommon.INSTANCE.showTip(context, R.string.str_sp_notsupport);
                            } else {
                                switch (action) {
                                    case 1:
                                    case 3:
                                    case 4:
                                        startOrder(context, action);
                                        break;
                                    case 5:
                                        if (mAction == 5) {
                                            actionUserLimit = 8;
                                        } else if (mAction == 6) {
                                            actionUserLimit = 10;
                                        }
                                        // When isLimit returns false the listener fires instead of
                                        // ordering. The config item is always read under key 8,
                                        // falling back to 7, whatever actionUserLimit was.
                                        // Operating value 3 or 4, or a missing item or 0, opens
                                        // the order screen; any other nonzero value, such as 1 or
                                        // 2, does nothing at all.
                                        if (UserLimitManager.isLimit(context, actionUserLimit)) {
                                            UserLimitConfigItem item1 = UserLimitManager.getUserLimitMap().get(8);
                                            if (item1 == null) {
                                                item1 = UserLimitManager.getUserLimitMap().get(7);
                                            }
                                            if (item1 != null && item1.getUlcoperating() != 0) {
                                                switch (item1.getUlcoperating()) {
                                                    case 3: // 可用, 但手机号不合法
                                                    case 4: // 完全可用
                                                        startOrder(context, action);
                                                        break;
                                                }
                                            } else {
                                                startOrder(context, action);
                                            }
                                        } else {
                                            listener.onFinish();
                                        }
                                        break;
                                    // The limit config is consulted only when both CRBT and DIY
                                    // are open; if either is closed the order screen opens
                                    // directly. Key 9 is read with 7 as fallback, and the outcomes
                                    // match the action-5 branch.
                                    case 7:
                                        if (spinfo.getCrbtType() == -1) {
                                            UiCommon.INSTANCE.showTip(context, R.string.str_sp_notsupport);
                                        } else {
                                            if (!isOpenCrbt() || !isOpenDiy()) {
                                                startOrder(context, action);
                                            } else {
                                                if (UserLimitManager.isLimit(context, 9)) {
                                                    UserLimitConfigItem item1 = UserLimitManager.getUserLimitMap().get(9);
                                                    if (item1 == null) {
                                                        item1 = UserLimitManager.getUserLimitMap().get(7);
                                                    }
                                                    if (item1 != null && item1.getUlcoperating() != 0) {
                                                        switch (item1.getUlcoperating()) {
                                                            case 3: // 可用, 但手机号不合法
                                                            case 4: // 完全可用
                                                                startOrder(context, action);
                                                                break;
                                                        }
                                                    } else {
                                                        startOrder(context, action);
                                                    }
                                                } else {
                                                    listener.onFinish();
                                                }
                                            }
                                        }
                                        break;
                                    // Action 8 only reports back through the listener; actions 2,
                                    // 6 and any unlisted value fall through this switch with no
                                    // effect.
                                    case 8:
                                        listener.onFinish();
                                        break;
                                }
                            }
                        } else {
                            // Without a real number, provider result 1003 sends every action
                            // except 5 to phone verification. For example, action 0 from the
                            // two-argument check before any earlier call still lands here.
                            if (action != 5 && spinfo.getRes() == 1003) {
                                startPhoneNumCheckActivity(context, action);
                            } else {
                                switch (action) {
                                    case 1:
                                    case 8:
                                        startPhoneNumCheckActivity(context, action);
                                        break;
                                    // Action 2 calls the listener only when
                                    // UiCommon.isAllNationwide() is false; otherwise nothing
                                    // happens.
                                    case 2:
                                        if (!UiCommon.isAllNationwide()) {
                                            listener.onFinish();
                                        }
                                        break;
                                    case 3:
                                        // Check-phone modes 3 and 4 let action 3 open the order
                                        // screen without verification; every other mode verifies
                                        // first.
                                        switch (spinfo.getCheckphonemode()) {
                                            case 3:// 点播时不验证手机号
                                            case 4:
                                                startOrder(context, action);
                                                break;
                                            default:
                                                startPhoneNumCheckActivity(context, action);
                                                break;
                                        }
                                        break;
                                    case 5:
                                        if (mAction == 5) {
                                            actionUserLimit = 8;
                                        } else if (mAction == 6) {
                                            actionUserLimit = 10;
                                        }
                                        // Same key lookup as the real-number branch, but operating
                                        // values 1 and 2 and a missing or zero item lead to phone
                                        // verification instead of the order screen.
                                        if (UserLimitManager.isLimit(context, actionUserLimit)) {
                                            UserLimitConfigItem item1 = UserLimitManager.getUserLimitMap().get(8);
                                            if (item1 == null) {
                                                item1 = UserLimitManager.getUserLimitMap().get(7);
                                            }
                                            if (item1 != null && item1.getUlcoperating() != 0) {
                                                switch (item1.getUlcoperating()) {
                                                    case 1: // 报错, 手机号不合法
                                                    case 2: // 报错
                                                        startPhoneNumCheckActivity(context, action);
                                                        break;
                                                    case 3: // 可用, 但手机号不合法
                                                    case 4: // 完全可用
                                                        startOrder(context, action);
                                                        break;
                                                }
                                            } else {
                                                startPhoneNumCheckActivity(context, action);
                                            }
                                        } else {
                                            listener.onFinish();
                                        }
                                        break;
                                    case 7:
                                        // Here isLimit only decides whether the analytics page is
                                        // dispatched; the config lookup below runs either way.
                                        if (!UserLimitManager.isLimit(context, 9)) {
                                            GoogleAnalyticsManager.dispatchWebPage(context.getString(R.string.ringset_setcrbt_phone_regist));
                                        }

                                        UserLimitConfigItem item1 = UserLimitManager.getUserLimitMap().get(9);
                                        if (item1 == null) {
                                            item1 = UserLimitManager.getUserLimitMap().get(7);
                                        }
                                        if (item1 != null && item1.getUlcoperating() != 0) {
                                            switch (item1.getUlcoperating()) {
                                                case 1: // 报错, 手机号不合法
                                                case 2: // 报错
                                                    startPhoneNumCheckActivity(context, action);
                                                    break;
                                                case 3: // 可用, 但手机号不合法
                                                case 4: // 完全可用
                                                    startOrder(context, action);
                                                    break;
                                            }
                                        } else {
                                            // With no usable config, modes 2 and 4 open the order
                                            // screen and all others verify. This is a different
                                            // pair of modes from the 3 and 4 that action 3 uses.
                                            switch (spinfo.getCheckphonemode()) {
                                                case 2:// 必须点播时验证手机号
                                                case 4:
                                                    startOrder(context, action);
                                                    break;
                                                default:
                                                    startPhoneNumCheckActivity(context, action);
                                                    break;
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }

                });

            }
        }.start();
    }

    /**
     * 点播之前的操作与判断
     *
     * @param context
     * @param listener
     */
    public static void check(final Context context, OrderCheckListener listener) {
        // Reuses the action stored by the last check call, or 0 if there was none; 0 matches no
        // case in either switch.
        check(context, mAction, listener);
    }

    /**
     * 是否可以发送验证码,自动处理生成提示.
     *
     * @param context
     * @param phone
     * @return
     */
    public static boolean checkNumber(Context context, String phone) {
        // An empty number and a badly formed one get different tips. Only numbers of exactly 11
        // characters that PhoneNumberUtils accepts pass, so a 10-digit "1380013800" is rejected.
        if (TextUtils.isEmpty(phone)) {
            UiCommon.INSTANCE.showTip(context, R.string.number_can_not_null);
            return false;
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phone) || phone.length() != 11) {
            UiCommon.INSTANCE.showTip(context, R.string.phonenumber_fails);
            return false;
        }
        return true;
    }

    /**
     * 验证码是否正确.
     *
     * @param code
     * @param validCodes
     * @return
     */
    public static boolean checkVCode(String code, String validCodes) {

        // validCodes holds accepted codes separated by semicolons, and the match ignores case:
        // code "cd34" against "ab12;CD34" returns true. An empty code or an empty list always
        // returns false.
        if (TextUtils.isEmpty(validCodes) || TextUtils.isEmpty(code))
            return false;

        String[] vCodes = validCodes.split(";");

        for (String c : vCodes) {
            if (code.equalsIgnoreCase(c))
                return true;
        }
        return false;
    }

    /**
     * 执行监听
     *
     * @param context
     */
    public static void executeAsyncListener(final Context context) {

        // Nothing happens if no listener is stored. The context must be an Activity, because
        // onFinish is posted to its UI thread through a short-lived thread.
        if (mListener != null) {
            new Thread() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFinish();
                        }
                    });
                }
            }.start();
        }

    }

    /**
     * 获取功能。
     *
     * @return
     */
    public static int getAction() {
        // Reflects the most recent check call, including the raw 6 rather than the mapped 5.
        return mAction;
    }

    /**
     * 根据编码从本地保存的信息中取得对应内容
     *
     * @param context
     * @param code
     * @return
     */
    public static String getInformation(Context context, String code) {
        String result = null;
        // Reads the JSON cached under "information" in the "first" preferences. It expects
        // data.list to be an array of objects with code and content, and returns the first entry
        // whose code matches and has content. A missing piece or a JSONException leaves the result
        // null.
        SharedPreferences preferences = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        String info = preferences.getString("information", null);

        if (!TextUtils.isEmpty(info)) {
            JSONObject json = Caller.ConventStrToJson(info, "", false);
            if (!json.isNull("data")) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    if (!data.isNull("list")) {
                        JSONArray array = data.getJSONArray("list");
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            if (!obj.isNull("code") && code.equals(obj.getString("code")) && !obj.isNull("content")) {
                                result = obj.getString("content");
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取监听。
     *
     * @return
     */
    public static OrderCheckListener getListener() {

        // The lazily created no-op is stored in mListener, so callers never get null and a later
        // executeAsyncListener runs it harmlessly.
        if (mListener == null) {
            mListener = new OrderCheckListener() {

                @Override
                public void onFinish() {

                }
            };
        }
        return mListener;
    }

    /**
     * 查询等待支付
     *
     * @param user
     * @return
     */
    public static boolean isNoPay(User user) {
        boolean result = false;

        // Order states 0 and 1 mean awaiting payment; isPayInterim uses 2 and 3 and isPastDue uses
        // 4 and 5, so any other state is false for all three. The user's order state must not be
        // null.
        switch (user.getOrderState().getOrderstate()) {
            case 0:
            case 1:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 是否尚不支持。
     *
     * @param spinfo
     * @param action
     * @return
     */
    public static boolean isNotSupport(CrbtSpinfo spinfo, int action) {
        // && binds tighter than ||, so the action-7 condition guards only the last clause. Result
        // 1002 or 1003, or month type -1, rejects any action. Action 7 is rejected too when DIY,
        // online and online-to-DIY are all false, or when the CRBT type is -1.
        return spinfo.getRes() == 1002
                || spinfo.getRes() == 1003
                || spinfo.getMonthType() == -1
                || action == 7
                && ((!spinfo.getIsdiy() && !spinfo.getIsonline() && !spinfo.getIsonlinetodiy()) || spinfo.getCrbtType() == -1);

    }

    /**
     * CRBT是否开通
     *
     * @return
     */
    public static boolean isOpenCrbt() {
        // Passes a null context, so the answer depends on the state UserManager already holds;
        // with none cached it is false.
        CrbtState crbtState = UserManager.getCrbtState(null);
        return crbtState != null ? crbtState.isCrbt() : false;
    }

    /**
     * CTM是否开通
     *
     * @return
     */
    public static boolean isOpenDiy() {

        CrbtState crbtState = UserManager.getCrbtState(null);
        CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(null);

        if (crbtState == null || crbtSpinfo == null)
            return false;

        // DIY type 10 counts as open even when the state's DIY flag is false.
        if (crbtState.isDiy() || crbtSpinfo.getDiyType() == 10) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 查询是否过期未支付
     *
     * @param user
     * @return
     */
    public static boolean isPastDue(User user) {
        boolean result = false;

        switch (user.getOrderState().getOrderstate()) {
            case 4:
            case 5:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 查询是否过渡期
     *
     * @param user
     * @return
     */
    public static boolean isPayInterim(User user) {
        boolean result = false;

        switch (user.getOrderState().getOrderstate()) {
            case 2:
            case 3:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 开始点播。
     *
     * @param context
     * @param action
     */
    public static void startOrder(Context context, int action) {
        // The action is handed to OrderGroupActivity as the "type" extra.
        UiCommon.INSTANCE.showActivity(context, OrderGroupActivity.class, "type", action);
    }

    /**
     * 跳转到手机号验证页面。
     *
     * @param context
     * @param action
     */
    static void startPhoneNumCheckActivity(Context context, int action) {
        Intent intent = new Intent(context, OrderGroupActivity.class);
        // Verification always opens the order screen with type 1, whatever action is given, and
        // then shows the verify-phone tip.
        intent.putExtra("type", 1);
        UiCommon.INSTANCE.showActivity(context, intent);
        UiCommon.INSTANCE.showTip(context, R.string.checkPhone);
    }

    /**
     * 第三方支付 做一个支付类型实时更新
     */
    public static void thirdPartyPayment(final Context context, final RadioGroup payGroup, final RadioButton payType1,
                                         final RadioButton payType2) {
        // Task 31 fetches the payment branches, and a failure there is ignored. On success the
        // first item's pay type is stored in UserManager, the product is taken from the tag of the
        // checked radio button, and task 22 creates the order. The listener for task 22 is
        // registered right after that task is started.
        AsyncTaskManager.getInstance().executeTask(31, context,
                new AsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void onFailListener(Object obj) {

                    }

                    @Override
                    public void onSuccessListener(Object obj) {

                        if (obj != null) {

                            List<OrderBrancheItem> items = ((OrderBranche) obj).getOrderBrancheItems();
                            if (!ListUtil.isEmpty(items)) {
                                // 支付类型集合
                                UserManager.setPayType(items.get(0).getPayType());
                                // 选择第三方产品Id
                                GoodsOrderInfo info = payGroup.getCheckedRadioButtonId() == R.id.pay_type1 ? (GoodsOrderInfo) payType1
                                        .getTag() : (GoodsOrderInfo) payType2.getTag();
                                // 启动支付
                                AsyncTaskManager.getInstance().executeTask(22, context, UserManager.getPayType(), info);
                                AsyncTaskManager.getInstance().setListener(22, new AsyncTaskManager.AsyncTaskListener() {

                                    @Override
                                    public void onSuccessListener(Object object) {
                                        // Pay type 4 passes this order to the MM payment flow.
                                        // Type 5 opens the Alipay web address from the order held
                                        // by PayActManager, not from this callback's order. Any
                                        // other type does nothing.
                                        Order order = (Order) object;
                                        switch (UserManager.getPayType()) {
                                            case 4:// MM支付
                                                InterfaceStatueManager.mmPay(context, order, UserManager.getCrbtState(context));
                                                break;
                                            case 5:// 支付宝
                                                OpenTypeManager.goPliPayActivityByUrl(context, PayActManager.getmOrder().getWebAlipayAdress());
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailListener(Object object) {
                                        UiCommon.INSTANCE.showTip(context, R.string.str_caozuo_fail);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Keys matched against the "code" field of the stored list read by getInformation. Only static
     * constants are declared, although the class is a non-static inner class.
     */
    public class Code {
        /**
         * 注册提示文本
         */
        public final static String REGIST = "00100";

        /**
         * 特致电业务做提示提示题目页，号码限制提示
         */
        public final static String CALL_REGIST_LIMIT = "00110";

        /**
         * 特值短信业务做提示提示题目页，号码限制提示
         */
        public final static String MSG_REGIST_LIMIT = "00120";

        /**
         * 点击更改号码时的提示
         */
        public final static String EDIT_NUMBER_PROMPT = "00300";

        /**
         * 升级页面上的description_text
         */
        public final static String UPGRADE_ACCOUNT_TOP = "00200";

        public final static String UPGRADE_ACCOUNT_BOTTOM = "00201";

        public final static String UPGRADE_ACCOUNT_CALL_LIMIT = "00210";

        public final static String UPGRADE_ACCOUNT_CRBT_LIMIT = "00220";

        public final static String UPGRADE_ACCOUNT_MSG_LIMIT = "00230";
    }

    /**
     * 点播操作监听
     */
    public static interface OrderCheckListener {

        /**
         * check and executeAsyncListener call this on the UI thread of the Activity given to them.
         */
        public void onFinish();
    }

}
