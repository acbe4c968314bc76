/*
 * Runs one step of a subscription flow shown inside OrderGroupActivity: the intent extra "type"
 * picks the operation, which fixes an async task id and, from the operator info, a method type
 * that decides which inputs appear and how open() submits. Asking for a code starts a
 * per-operation 60-second countdown; every second tick polls the SMS inbox and, on finding a
 * six-digit code, fills it in and calls open(). open() checks the number and code, runs the task
 * and registers a listener that updates order or ring state and advances the host through next().
 * For the two ring-opening operations, success starts a background thread that re-checks state
 * once a minute for up to half an hour. Countdowns, received codes, opening flags and that thread
 * are static, so they outlive any one instance of the screen.
 */
package com.ixvitro.activity.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.api.bean.VCode;
import com.torvira.comm.APNMgr;
import com.ixvitro.R;
import com.ixvitro.activity.BaseActivity;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ExperienceManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.SimUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;
import com.ixvitro.view.IconButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类的描述(package.class) :com.ixvitro.activity.order.OrderActivity
 * 功能列表：
 * 开通流程页面  适配各种开通方式
 */
@SuppressWarnings("deprecation")
public class OrderActivity extends BaseActivity
{
    private LinearLayout mPromptLayout;
    /**
     * When non-null it is shown instead of mPrompt; it is only built for the monthly operation
     * when limit text exists.
     */
    private SpannableStringBuilder mPromptStyle;
    private TextView mPromptText; // 提示
    private WebView mWebView; // 功能介绍页面
    private LinearLayout mOpenLayout; // 开通
    private EditText mNumberEdit;
    private TextView mNumberPromptText;
    private LinearLayout mGetCodeLayout;
    private IconButton mGetVCode;
    private EditText mVCodeEdit;
    private RadioGroup mPayGroup;
    private RadioButton mPayType1;
    private RadioButton mPayType2;
    private User mUser;
    private CountDownTimer mCountDownTimer; // 时间计时
    /**
     * Only inbox messages with an _id above this value are searched, so codes that arrived before
     * the request are ignored.
     */
    private long mLastSmsId; // 上条短信的的ID
    /**
     * Created last in onCreate; it stays up while the screen waits for the code SMS, and
     * getSmsToOpen reads the inbox only while it is showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Re-entry guard, so overlapping timer ticks cannot run two inbox queries at once.
     */
    private boolean mIsGetSms = false;// 是否正在读取短信验证码

    /**
     * Method type taken from the operator info for the current operation; it is -1 when the
     * operation has none and keeps the int default 0 if initData returns early.
     */
    private int mType; // 开通方式
    /**
     * Operation code read from the intent extra "type"; it is also the key of the three static
     * maps, so each operation keeps its own countdown and code.
     */
    private int mOperate; // 开通操作
    /**
     * Task id used both to start work in AsyncTaskManager and to register the listener for its
     * result; it stays 0 for operations with no task.
     */
    private int mTask; // 异步操作
    private String mPrompt; // 文字提示
    private CrbtSpinfo mSpinfo;// 运营数据
    private String mUrl; // 参考对应方式的Url参数
    private String mValue; // 参考对应方式的Value参数

    /**
     * Static, so a new instance of the screen still sees an opening in progress and disables the
     * open button in initLayout.
     */
    private static boolean mIsCrbtOpening = false; // 十全十美正在开通
    private static boolean mIsDiyOpening = false; // 自助彩铃正在开通

    /**
     * Loop condition of the polling thread; setting it true makes the thread stop after its
     * current wait.
     */
    private static boolean mIsOpen = false; // 彩铃是否开通成功
    private static long mQueryTime; // 开始查询彩铃状态的时间
    /**
     * At most one polling thread exists: setIsOpening only creates one while this is null.
     */
    private static QueryCrbtDIYThread mQueryCrbtThread; // 开启查询线程
    /**
     * Remaining milliseconds per operation, written on every tick; a null value means no countdown
     * is running, so initCountDownTimer builds a fresh timer without starting it.
     */
    private static Map<Integer, Integer> mCountDownMap; // 获取验证码的倒计时的值
    private static Map<Integer, CountDownTimer> mCountDownTimerMap; // 获取验证码的倒计时集合
    /**
     * Holds the phone number and code returned by the server for each operation; checkVCode
     * compares the user's input against it.
     */
    private static Map<Integer, ContentValues> mVCodeMap; // 验证码集合

    // 号码变化监听
    private TextWatcher mNumberWatcher = new TextWatcher()
    {
        /**
         * 在变化之前
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {}

        /**
         * 文字变化
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
            // Only acts for users whose number is verified: the code row is hidden only while the
            // typed text equals the stored mobile and the method needs no code; any other text
            // shows it again.
            if ((mUser.getIstruemobile()))
            {
                if (mNumberEdit.getText().toString()
                        .equals(mUser.getMobile()) && isGoneGetCodeLayout())
                {
                    mGetCodeLayout.setVisibility(View.GONE);
                }
                else
                {
                    mGetCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 文字变化之后
         */
        @Override
        public void afterTextChanged(Editable s)
        {}
    };

    private View.OnClickListener mGetVCodeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // task starts as mTask but is replaced by 27 for tasks 26 and 15, so the listener
            // registered below matches the task actually run.
            String phoneNumber = mNumberEdit.getText().toString();
            int task = mTask;
            // 判断号码是否可用
            if (OrderManager.checkNumber(mContext, phoneNumber))
            {
                // 判断是否超过限制获取验证码次数
                if (!AppManager.ObtainCodeInToday(mContext, mSpinfo))
                {
                    UiCommon.INSTANCE.showTip(mContext, R.string.send_msg_end);
                }
                else
                {
                    // Example: operation 4 or 5 sets mTask to 26, so task 27 runs with the number
                    // and 2; operation 1 (mTask 15) runs 27 with 0; any other task runs itself
                    // with "-1" and the number.
                    if (mTask == 26)
                    {// 获取验证码上报行为2
                        task = 27;
                        AsyncTaskManager.getInstance().executeTask(task,
                                mContext, phoneNumber, 2);
                    }
                    else if (mTask == 15)
                    {// 检测号码，获取验证码上报行为0
                        task = 27;
                        AsyncTaskManager.getInstance().executeTask(task,
                                mContext, phoneNumber, 0);
                    }
                    else
                    {
                        AsyncTaskManager.getInstance().executeTask(task,
                                mContext, "-1", phoneNumber);
                    }

                    // Rebuilds this operation's timer, which is left unstarted when no countdown
                    // is saved, and then starts it here so the button counts down from the
                    // request.
                    initCountDownTimer();
                    mCountDownTimer.start();
                    // Taken before the SMS can arrive, so the inbox search only finds messages
                    // newer than the request.
                    mLastSmsId = RingManager.getLastSmsId(mContext);
                    AsyncTaskManager.getInstance().setListener(task,
                            new AsyncTaskManager.AsyncTaskListener()
                            {
                                @Override
                                public void onSuccessListener(Object data)
                                {
                                    // values stays empty when the reply is not a VCode or its code
                                    // is blank; checkVCode treats such an empty entry as "no local
                                    // check".
                                    ContentValues values = new ContentValues();
                                    if (data instanceof VCode)
                                    {
                                        String vCode = ((VCode) data)
                                                .getVcode().toString().trim();
                                        if (!TextUtils.isEmpty(vCode))
                                        {
                                            values.put("phone_number",
                                                    phoneNumber);
                                            values.put("vcode",
                                                    vCode);// 保存手机号码验证码值
                                        }
                                    }
                                    // Stored per operation, overwriting any code from an earlier
                                    // request.
                                    mVCodeMap.put(mOperate, values);// 保存验证码

                                    // Operation 5 does not wait for an SMS, matching the mOperate
                                    // != 5 test in onTick.
                                    if (mProgressDialog != null
                                            && mOperate != 5)
                                    {
                                        mProgressDialog.show();
                                        // Watcher thread: wakes every 10 seconds, three times; it
                                        // returns early once the dialog is gone (for example after
                                        // getSmsToOpen cancelled it), otherwise cancels it after
                                        // about 30 seconds so the user can type the code.
                                        new Thread()
                                        {
                                            @SuppressWarnings("static-access")
                                            public void run()
                                            {
                                                try
                                                {// 超过30秒后dialog消失，如果没有阅读短信就手动输入
                                                    for (int i = 1; i < 4; i++)
                                                    {
                                                        this.sleep(10000);
                                                        if (!mProgressDialog
                                                                .isShowing())
                                                        {
                                                            return;
                                                        }
                                                    }
                                                    if (mProgressDialog
                                                            .isShowing())
                                                    {
                                                        mProgressDialog
                                                                .cancel();
                                                    }
                                                }
                                                catch (InterruptedException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            };
                                        }.start();
                                    }

                                    UiCommon.INSTANCE.showTip(mContext,
                                            R.string.authCodeSendSucc);
                                }

                                @Override
                                public void onFailListener(Object data)
                                {
                                    // onFinish is called directly to restore the button text and
                                    // clear the saved countdown, then cancel stops further ticks.
                                    mCountDownTimer.onFinish();
                                    mCountDownTimer.cancel();
                                    // Starts from the generic failure text; a non-empty BaseModel
                                    // prompt replaces it, and a non-empty OpenCrbt message is
                                    // checked last, so it wins when both apply.
                                    String errorPrompt = mContext
                                            .getString(R.string.getVcodeintFial);
                                    if (data != null)
                                    {
                                        if (data instanceof BaseModel)
                                        {
                                            String temp = Util
                                                    .errorPrompt((BaseModel) data);
                                            if (!TextUtils.isEmpty(temp))
                                            {
                                                errorPrompt = temp;
                                            }
                                        }
                                        if (data instanceof OpenCrbt)
                                        {
                                            String temp = ((OpenCrbt) data)
                                                    .getMessage();
                                            if (!TextUtils.isEmpty(temp))
                                            {
                                                errorPrompt = temp;
                                            }
                                        }
                                    }

                                    UiCommon.INSTANCE.showTip(mContext, errorPrompt);
                                }
                            });
                }
            }
        }
    };

    /**
     * <p>
     * 从收件箱读取验证码短信并自动开通
     * </p>
     */
    private void getSmsToOpen()
    {// 验证码输入
        // Called from timer ticks; it does nothing unless the waiting dialog is up and no earlier
        // read is still running.
        if (mProgressDialog.isShowing() && !mIsGetSms)
        {
            mIsGetSms = true;
            // Builds a LIKE clause on the message body; the carrier checks choose which resource
            // keyword or keywords to match, and str_ty_code_promt is always added as one more
            // alternative.
            String selection = "like '%";

            if (UiCommon.isDianXin() || UiCommon.isMicoColorring())
            {
                selection += mContext.getString(R.string.str_ty_code_promt);
            }
            else
            {
                if (UiCommon.isLianTong())
                {
                    selection += mContext.getString(R.string.str_xuanling_promt)
                            + "%'";
                    selection += " or body like '%"
                            + mContext.getString(R.string.str_xuanling_promt2);
                }
                else
                {
                    // A spcode of 0 falls back to the SIM's operator; 1 and 3 share a keyword, and
                    // for any other value nothing is inserted, leaving the first alternative as
                    // '%%', which matches every body.
                    int spcode = UserManager.getCrbtSpinfo(mContext).getSpcode();
                    spcode = spcode == 0 ? SimUtil.getOperator(mContext)
                            : spcode;
                    switch (spcode)
                    {
                    case 1:
                    case 3:
                        selection += mContext.getString(R.string.str_ixvitro_promt);
                        break;
                    case 2:
                        selection += mContext.getString(R.string.str_ty_code_promt);
                        break;
                    default:
                        break;
                    }
                }
            }
            selection += "%' or body like '%"
                    + mContext.getString(R.string.str_ty_code_promt);
            selection += "%'";
            // Restricted to unread messages newer than mLastSmsId and sorted newest first; only
            // the first row's body is read below.
            Cursor cursor = managedQuery(
                    Uri.parse("content://sms/inbox"),
                    new String[] { "body" }, "(body " + selection
                            + ") and read=0 and _id>" + mLastSmsId,
                    null, "date desc");// 筛选条件
            if (cursor != null)
            {
                try
                {
                    if (cursor.moveToFirst())
                    {
                        String msgContent = cursor.getString(0);
                        // The code is six consecutive digits. If the whole body is exactly six
                        // digits it is kept as is; otherwise the text is cleared and the last
                        // six-digit run found wins, e.g. "code 482913, valid 5 minutes" yields
                        // "482913".
                        Pattern p = Pattern.compile("(\\d{6})");
                        Matcher m = p.matcher(msgContent);
                        if (!m.matches())
                        {
                            msgContent = "";
                        }
                        while (m.find())
                        {
                            msgContent = m.group();
                        }
                        if (!TextUtils.isEmpty(msgContent))
                        {// 把截出来的验证码赋值给验证码input
                            // Filling the field and calling open() submits without user action;
                            // cancelling the dialog also makes the watcher thread exit on its next
                            // wake.
                            mVCodeEdit.setText(msgContent);
                            open();
                            mProgressDialog.cancel();
                        }
                    }
                    if (Integer.parseInt(Build.VERSION.SDK) < 14)
                    {// API14以下手动关闭Cursor
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Reset after the try block, so a failed query does not block later ticks.
            mIsGetSms = false;
        }
    }

    /**
     * Cancels any timer already kept for this operation and builds a new one from the saved
     * remaining time; with a saved value it starts at once to resume, e.g. 42000 ms left when the
     * screen is reopened gives a 42-second timer already running, while no saved value gives an
     * unstarted 60000 ms timer.
     */
    private void initCountDownTimer()
    {// 初始化计时器
        // 判断是否还有时间
        mCountDownTimer = mCountDownTimerMap.get(mOperate);// 时间计时
        Integer countDown = mCountDownMap.get(mOperate);// 保存计时剩余时间
        if (mCountDownTimer != null)
        {// 已存在，取消此倒计时
            mCountDownTimer.cancel();
        }
        boolean start = true;// 启动标志
        if (countDown == null)
        {// 没有计时，不自动启动
            start = false;
            // 总时长60秒，每隔1秒更新一次时间
            countDown = 60000;
        }
        /**
         * 第一个参数总计时 第二个参数表示调用onTick的时间间隔
         * 以毫秒为单位，即每隔一秒回调一次onTick方法
         */
        mCountDownTimer = new CountDownTimer(countDown, 1000)
        {
            @Override
            public void onFinish()
            {
                mGetVCode.setText(R.string.getCheckNum);
                mGetVCode.setEnabled(true);
                // Null marks the countdown as finished, so the next initCountDownTimer does not
                // auto-start.
                mCountDownMap.put(mOperate, null);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                if (mGetVCode.isEnabled())
                {
                    mGetVCode.setEnabled(false);
                }
                mGetVCode.setText(getString(R.string.str_paycrbt_updatetime,
                        DateUtil.formatSecond(millisUntilFinished)));
                // Saved on every tick so a later instance can resume from the same point.
                mCountDownMap.put(mOperate, (int) millisUntilFinished);
                // 每2秒判断验证码
                if ((millisUntilFinished / 1000 % 2) == 0
                        && mOperate != 5 && !isFinishing())
                {
                    getSmsToOpen();
                }
            }
        };// 倒计时更新
        if (start)
        {
            mCountDownTimer.start();
        }
        // Kept so the next call for this operation can cancel this timer first.
        mCountDownTimerMap.put(mOperate, mCountDownTimer);
    }

    /**
     * <p>
     * 初始化数据
     * </p>
     */
    private void initData()
    {
        // The maps are created once and then shared by every instance for the life of the process.
        if (mCountDownMap == null)
        {
            mCountDownMap = new HashMap<Integer, Integer>();
        }
        if (mCountDownTimerMap == null)
        {
            mCountDownTimerMap = new HashMap<Integer, CountDownTimer>();
        }
        if (mVCodeMap == null)
        {
            mVCodeMap = new HashMap<Integer, ContentValues>();
        }
        mOperate = getIntent().getIntExtra("type", 0);
        // Reset so operations not listed below keep task 0.
        mTask = 0;
        mUser = UserManager.getUser(mContext);
        mSpinfo = UserManager.getCrbtSpinfo(mContext);
        // 初始化操作
        switch (mOperate)
        {
        case 1: // 真实号码
            mTask = 15;
            break;
        case 3: // 开通包月
            mTask = 30;
            break;
        case 4:
        case 5: // 取消订购
            mTask = 26;
            break;
        case 6: // 开通彩铃
            mTask = 17;
            break;
        case 7: // 开通自助彩铃
            mTask = 18;
            break;
        default:
            break;
        }
        // Without operator info or a user, mType, mPrompt and the URL/value fields stay unset, and
        // initLayout shows no method-specific controls.
        if (mSpinfo == null || mUser == null)
        {
            return;
        }
        mType = -1; // 不存在方式
        // 初始化开通方式
        switch (mOperate)
        {
        case 1: // 真实号码
            // Action 8 uses a fixed prompt; otherwise an info text is loaded, and for actions 5
            // and 6, when the user is over the given limit, a different info text is used with its
            // placeholders replaced by the numbers from UserLimitManager.getLimitNum.
            if (OrderManager.getAction() == 8)
            {
                mPrompt = mContext
                        .getString(R.string.checkNumber_deal_works);
            }
            else
            {
                mPrompt = OrderManager.getInformation(mContext, "00100");
                if (OrderManager.getAction() == 5)
                {
                    boolean isLimit = UserLimitManager.isLimit(mContext,
                            8);
                    if (isLimit)
                    {
                        mPrompt = OrderManager.getInformation(mContext,
                                "00110");
                        mPrompt = mPrompt
                                .replace("%@$limitnum1%@$",
                                        UserLimitManager
                                                .getLimitNum(mContext,
                                                        8,
                                                        2)
                                                + "");
                        mPrompt = mPrompt
                                .replace("%@$limitnum2%@$",
                                        UserLimitManager
                                                .getLimitNum(mContext,
                                                        8,
                                                        4)
                                                + "");
                    }
                }
                else if (OrderManager.getAction() == 6)
                {
                    boolean isLimit = UserLimitManager.isLimit(mContext,
                            10);
                    if (isLimit)
                    {
                        mPrompt = OrderManager.getInformation(mContext,
                                "00120");
                        mPrompt = mPrompt
                                .replace("%@$limitnum5%@$",
                                        UserLimitManager
                                                .getLimitNum(mContext,
                                                        8,
                                                        2)
                                                + "");
                        mPrompt = mPrompt
                                .replace("%@$limitnum6%@$",
                                        UserLimitManager
                                                .getLimitNum(mContext,
                                                        8,
                                                        4)
                                                + "");
                    }
                }
            }
            break;
        case 3: // 包月
            mUrl = mSpinfo.getMonthUrl();
            mValue = mSpinfo.getMonthValue();
            mType = mSpinfo.getMonthType();
            // Method 9 shows the value text itself; otherwise any limit text comes first, also
            // kept as a spannable, and the info text is only the fallback.
            if (mType == 9)
            {
                mPrompt = mValue;
            }
            else
            {
                mPrompt = UserLimitManager.getLimitText();
                if (!TextUtils.isEmpty(mPrompt))
                {
                    mPromptStyle = new SpannableStringBuilder(mPrompt);
                }
                else
                {
                    mPrompt = OrderManager.getInformation(mContext, "00200");
                }
            }
            break;
        case 4:
            // Stays empty if none of the carrier checks match, so an empty URL is loaded.
            String url = "";
            if (UiCommon.isAllNationwide())
            { // 全网
                url = "file:///android_asset/userdeal/lingshengshezhi.html";
            }
            else if (UiCommon.isDianXin())
            { // 电信
                url = "file:///android_asset/userdeal/yiling.html";
            }
            else if (UiCommon.isLianTong())
            { // 联通
                url = "file:///android_asset/userdeal/xuanling.html";
            }

            // The dialog and the disabled host button last until the page reports 100% progress;
            // the button is then re-enabled only if the order end time is -1 or the month type is
            // 10, otherwise it stays disabled with the unsubscribed label.
            final ProgressDialog pd = new ProgressDialog(mContext);
            pd.setMessage(mContext.getString(R.string.get_data));
            pd.show();
            OrderGroupActivity.INSTANCE.getOpenButton().setEnabled(false);
            // Needs mWebView, which is why onCreate calls initRes before initData.
            mWebView.loadUrl(url);
            mWebView.setBackgroundColor(0);
            mWebView.setVisibility(WebView.VISIBLE);
            mWebView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100)
                    {
                        pd.dismiss();
                        if (mUser.getOrderState().getOrderendtime() == -1L
                                || mSpinfo.getMonthType() == 10)
                        {
                            OrderGroupActivity.INSTANCE.getOpenButton().setEnabled(
                                    true);
                        }
                        else
                        {
                            OrderGroupActivity.INSTANCE.getOpenButton().setEnabled(
                                    false);
                            OrderGroupActivity.INSTANCE.getOpenButton().setText(R.string.unsubcribed);
                        }
                    }
                }
            });
            break;
        case 5: // 取消订购
            mUrl = mSpinfo.getUnorderUrl();
            mValue = mSpinfo.getUnorderValue();
            mType = mSpinfo.getUnorderType();
            mPrompt = mValue;
            break;
        case 6: // 开通彩铃
            mUrl = mSpinfo.getCrbtUrl();
            mValue = mSpinfo.getCrbtValue();
            mType = mSpinfo.getCrbtType();
            // Users whose number is not verified get the number-check prompt instead of the
            // operator's message.
            if (!(mUser.getIstruemobile()))
            {
                mPrompt = mContext
                        .getString(R.string.checkNumber_deal_crbt);
            }
            else
            {
                mPrompt = mSpinfo.getOpenCrbtMessage();
            }
            break;
        case 7: // 开通自助彩铃
            mUrl = mSpinfo.getDiyUrl();
            mValue = mSpinfo.getDiyValue();
            mPrompt = mSpinfo.getOpenDiyMessage();
            mType = mSpinfo.getDiyType();
            break;
        default:
            break;
        }
    }

    /**
     * <p>
     * 初始化布局
     * </p>
     */
    private void initLayout()
    {
        mOpenLayout.setVisibility(View.VISIBLE);
        // Reads the static flags, so a ring opening started by an earlier instance keeps the
        // button disabled.
        if ((mOperate == 6 && mIsCrbtOpening)
                || (mOperate == 7 && mIsDiyOpening))
        {// 正在开通，禁用开通按钮
            OrderGroupActivity.INSTANCE.getOpenButton().setEnabled(false);
        }
        if (mUser == null)
        {
            return;
        }
        final String mobile = mUser.getMobile();
        if (!TextUtils.isEmpty(mobile))
        {
            // The stored mobile is prefilled unless the user is both in experience mode and in the
            // interim pay state.
            if (!ExperienceManager.isExperience()
                    || !OrderManager.isPayInterim(mUser))
            {
                mNumberEdit.setText(mobile);
            }
        }
        // Added after the prefill, so setting the initial text does not trigger the watcher.
        mNumberEdit.addTextChangedListener(mNumberWatcher);
        // 判断使用真实号码
        if (mUser.getIstruemobile())
        {
            if (isGoneGetCodeLayout())
            {
                mGetCodeLayout.setVisibility(View.GONE);
            }
            // 包月方式
            if (mOperate == 3)
            {// 如果只用一种号码开通包月只允许真实号码开通
                // With phone-check mode 1 or 2 and a password or code method, monthly opening is
                // locked to the verified number.
                if ((mSpinfo.getCheckphonemode() == 1
                        || mSpinfo.getCheckphonemode() == 2)
                        && (mType == 2 || mType == 3))
                {
                    setNumberEditEnabled(false);
                }
            }
            else if (mOperate == 6
                    || mOperate == 7)
            {
                // 开通彩铃和自助彩铃 使用真实号码 设置电话号码不可以编辑
                setNumberEditEnabled(false);
            }
        }

        // 设置提示文字
        if (!TextUtils.isEmpty(mPrompt))
        {
            // The full-width comma is replaced only in mPrompt; when mPromptStyle exists it was
            // built earlier from the original text and is shown unchanged.
            mPrompt = mPrompt.replace("，", ",");
            if (mPromptStyle != null)
            {
                mPromptText.setText(mPromptStyle);
            }
            else
            {
                mPromptText.setText(mPrompt);
            }
            mPromptLayout.setVisibility(View.VISIBLE);
        }

        // 判断开通方式
        if (mOperate == 1)
        {// 检测号码始终为输入验证码
            mVCodeEdit.setHint(R.string.edit_checkNumber);
        }
        else
        {
            switch (mType)
            {
            case 1: // 直接开通
                break;
            case 2: // 输入密码
                mGetVCode.setVisibility(View.GONE);
                mVCodeEdit.setHint(R.string.str_hint_inputpass);
                break;
            case 3: // 输入验证码
                mVCodeEdit.setHint(R.string.edit_checkNumber);
                break;
            case 9: // 只显示提示信息
                // Method 9 hides the form and the host's open button and turns the host's left
                // title button into a way to close the host.
                mOpenLayout.setVisibility(View.GONE);
                OrderGroupActivity.INSTANCE.getOpenButton().setVisibility(View.GONE);
                Button titleLeft = (Button) OrderGroupActivity.INSTANCE.findViewById(R.id.title_left);
                titleLeft.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        OrderGroupActivity.INSTANCE.finish();
                    }
                });
                titleLeft.setVisibility(View.VISIBLE);
                break;
            case 10: // 第三方支付
                setNumberEditEnabled(false);
                mGetVCode.setVisibility(View.GONE);
                mPayGroup.setVisibility(View.VISIBLE);
                // Fetches the goods list through task 21; index 0 fills the first option and each
                // later index overwrites the second, so with more than two items the last one is
                // shown. The loop runs to getListcount, not the list size.
                AsyncTaskManager.getInstance().executeTask(
                        21 , mContext,true);
                AsyncTaskManager.getInstance().setListener(
                        21 ,
                        new AsyncTaskManager.AsyncTaskListener(){

                            @Override
                            public void onSuccessListener(Object data)
                            {
                                GoodsInfo shopInfo = (GoodsInfo) data;
                                if(shopInfo != null && shopInfo.getOrderList() != null){
                                    ArrayList<GoodsOrderInfo> listInfo = shopInfo.getOrderList();
                                    for(int i=0; i<shopInfo.getListcount(); i++){
                                        GoodsOrderInfo info = listInfo.get(i);
                                        if(i == 0){
                                            mPayType1.setText(info.getPrice()+mContext.getString(R.string.money)
                                                      +"/"+info.getName());
                                            mPayType1.setTag(info);
                                        }else{
                                            mPayType2.setText(info.getPrice()+mContext.getString(R.string.money)
                                                      +"/"+info.getName());
                                            mPayType2.setTag(info);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailListener(Object data)
                            {
                                UiCommon.INSTANCE.showTip(mContext, R.string.get_shopinfo_faild);
                            }
                        });
                break;
            default:
                // Also covers -1 and 4, so an operation with no such method, such as operation 4
                // with its web page, shows no input form.
                mOpenLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * <p>
     * 初始化资源(包括设置点击事件和资源寻址)
     * </p>
     */
    private void initRes()
    {
        mPromptLayout = (LinearLayout) findViewById(R.id.prompt_layout);
        // 顶部条约提示
        mPromptText = (TextView) findViewById(R.id.prompt);
        // 订购流程介绍
        mWebView = (WebView) findViewById(R.id.web);
        // 开通对话框布局
        mOpenLayout = (LinearLayout) findViewById(R.id.open_layout);
        // 号码输入
        mNumberEdit = (EditText) findViewById(R.id.number_edit);
        mNumberPromptText = (TextView) findViewById(R.id.number_prompt_text);
        // 验证码布局
        mGetCodeLayout = (LinearLayout) findViewById(R.id.vcode_layout);
        // 获取验证码
        mGetVCode = (IconButton) findViewById(R.id.get_vcode);
        // 验证码输入
        mVCodeEdit = (EditText) findViewById(R.id.vcode_edit);
        
        mPayGroup = (RadioGroup) findViewById(R.id.pay_layout);
        mPayType1 = (RadioButton) findViewById(R.id.pay_type1);
        mPayType2 = (RadioButton) findViewById(R.id.pay_type2);

        // Shows the info text under the number field, or hides the view when the text is empty.
        String numberPromptText = OrderManager.getInformation(mContext, "00300");
        if (!TextUtils.isEmpty(numberPromptText))
        {
            mNumberPromptText.setText(numberPromptText);
        }
        else
        {
            mNumberPromptText.setVisibility(View.GONE);
        }
        mGetVCode.setOnClickListener(mGetVCodeClickListener);
    }

    /**
     * 判断是否要隐藏获取验证码的视图
     * 
     * @return
     */
    private boolean isGoneGetCodeLayout()
    {
        // True when the method is not -1, 2 or 3, or the operation is 4; e.g. method 1 hides the
        // code row, while method 3 on operation 6 keeps it.
        return !(mType == -1
                || mType == 2 || mType == 3)
                || mOperate == 4;
    }

    /**
     * <p>
     * 判断开通的方式
     * </p>
     */
    private void openType()
    {
        // The typed number is sent only for unverified users or in experience mode; otherwise an
        // empty string is passed.
        String phoneNumber = "";
        if (!(mUser.getIstruemobile()) || ExperienceManager.isExperience())
        {
            phoneNumber = mNumberEdit.getText().toString();
        }
        String pass = mVCodeEdit.getText().toString();
        switch (mType)
        {
        case 1:
        case 4: // 直接开通
            AsyncTaskManager.getInstance().executeTask(mTask,
                    this, pass, phoneNumber);
            break;
        case 2: // 输入密码
            // An empty password shows a tip and stops; a non-empty one falls into case 3, which
            // checks it again and runs the task.
            if (TextUtils.isEmpty(pass))
            {
                UiCommon.INSTANCE.showTip(mContext,R.string.Vcodetip);
                break;
            }
        case 3: // 输入验证码
            if (TextUtils.isEmpty(pass))
            {
                UiCommon.INSTANCE.showTip(mContext,R.string.str_hint_inputpass);
            }
            else
            {
                AsyncTaskManager.getInstance().executeTask(mTask,
                        this, pass, phoneNumber);
            }
            break;
        case 5: // 短信
            IntentManager.sendSms(mContext, mUrl, mValue);
            break;
        case 7: // WAP开通，非WiFi时按网页方式打开
            // With Wi-Fi available a dialog is shown; otherwise control falls into case 6 and mUrl
            // opens as a web page.
            if(APNMgr.INSTANCE.isWifiAvailable(mContext)){     
                AlertDialogUtil.openCtbtByWapDialog(mContext);
                break;
            }
        case 6: // H5
            IntentManager.startWeb(mContext, mUrl);
            break;
        case 8: // 拨打电话
            IntentManager.startCall(mContext, mUrl);
            break;
        case 10: // 第三方支付
            OrderManager.thirdPartyPayment(mContext, mPayGroup, mPayType1, mPayType2);
            break;
        default:
            break;
        }
    }

    /**
     * 支付完成之后调用
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  
        // Only request 1001 with RESULT_OK is handled; the order state is fetched again through
        // task 23, and the host advances only if the refreshed state counts as interim pay.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1001))
        {
            AsyncTaskManager.getInstance().executeTask(
                    23, mContext,
                    new AsyncTaskManager.AsyncTaskListener()
                    {
                        @Override
                        public void onSuccessListener(Object data)
                        {
                            OrderState orderState = (OrderState) data;
                            mUser.setOrderState(orderState);
                            if (OrderManager.isPayInterim(mUser))
                            {
                                OrderGroupActivity.INSTANCE.next();
                            }
                            else
                            {
                                UiCommon.INSTANCE.showTip(mContext,R.string.pay_not_finsh);
                            }
                        }

                        @Override
                        public void onFailListener(Object data)
                        {
                            UiCommon.INSTANCE.showTip(mContext,R.string.str_caozuo_fail);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_fram);
        // Order matters: initRes finds the views that initData uses for operation 4, and initData
        // sets mType and mPrompt for initLayout.
        initRes(); // 初始化资源
        initData(); // 初始化数据
        initLayout(); // 初始化布局
        // Resumes a countdown saved for this operation; its ticks are posted through the main
        // thread's handler, so the dialog created next exists before the first one.
        initCountDownTimer();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext
                .getString(R.string.intercept_msg_ing));
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // 销毁WebView
        mWebView.destroy();
    }

    /**
     * <p>
     * 开始开通
     * </p>
     */
    public void open()
    {
        // Number and code are checked only when the input form is visible; operations that hide it
        // go straight to submission.
        String phoneNumber = mNumberEdit.getText().toString();
        // 验证手机号码，验证码
        if (mOpenLayout.getVisibility() == View.VISIBLE
                && (!OrderManager.checkNumber(mContext, phoneNumber) || !checkVCode()))
        {
            return;
        }
        // 判断操作
        if (mOperate == 1)
        {// 检测真实号
            // Operation 1 runs task 15 with 1, while requesting its code ran task 27 with 0.
            AsyncTaskManager.getInstance().executeTask(
                    15, 
                    (Activity) mContext, phoneNumber,
                    1);

        }
        else
        {
            if (mOperate == 4)
            {
                AsyncTaskManager.getInstance().executeTask(26, mContext);
            }
            else
            {
                openType();
            }
        }
        // Registered under mTask whatever ran above; methods 5 to 8 start no task in openType, so
        // for them this listener is simply set.
        AsyncTaskManager.getInstance().setListener(mTask,
                new AsyncTaskManager.AsyncTaskListener()
                {
                    @Override
                    public void onSuccessListener(Object data)
                    {
                        // Tasks 30 and 26 return an OrderState; a monthly result with res 1 is
                        // also reported as a transaction before the user's order state is
                        // replaced.
                        if (mTask == 30
                                || mTask == 26)
                        {
                            OrderState orderState = (OrderState) data;
                            if (mTask == 30 && orderState.getRes() == 1)
                            {// 包月成功 上报
                                GoogleAnalyticsManager.onTransaction(mContext,
                                        mContext.getString(R.string.orderring_pay), Double.valueOf("5"), "1");

                            }
                            if(mUser !=null )
                            {
                                mUser.setOrderState(orderState);
                            }
                        }
                        else if (mTask == 15)
                        {// 检测号码
                            // A successful number check advances at once and skips the tips below.
                            UiCommon.INSTANCE.showTip(mContext,R.string.str_check_success);
                            OrderGroupActivity.INSTANCE.next();
                            return;
                        }
                        if (mTask == 17
                                || mTask == 18)
                        {// 开通彩铃和自助彩铃需要修改状态

                            // Marks the ring opening as in progress, which starts the polling
                            // thread if none runs and disables the open button.
                            setIsOpening(true);
                            // The cached state is replaced when the reply carries a CrbtState.
                            CrbtState state = UserManager
                                    .getCrbtState(null);
                            if (data != null && data instanceof CrbtState)
                            {
                                state = (CrbtState) data;
                                UserManager.setCrbtState(state);
                            }
                        }
                        if (mTask == 26)
                        {
                            UiCommon.INSTANCE.showTip(mContext,R.string.unsubscribe_success);
                        }
                        else
                        {
                            // The success tip depends on the method and task; methods other than 1
                            // to 4 show none, but the host advances in every case.
                            switch (mType)
                            {
                            case 1:
                            case 2:
                            case 3:
                                if (mTask == 30)// 包月
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_open_month_succ);
                                }
                                else if (mTask == 17)// 彩铃
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_crbtopen_request_succ);
                                }
                                else if (mTask == 18) {// 自助彩铃
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_diyopen_request_succ);
                                }
                                break;
                            case 4:
                                UiCommon.INSTANCE.showTip(mContext, R.string.str_request_commit_success);
                                break;
                            default:
                                break;
                            }
                        }
                        OrderGroupActivity.INSTANCE.next();   
                    }
                    
                    @Override
                    public void onFailListener(Object data)
                    {
                        // A null result shows nothing. An OrderState or OpenCrbt message replaces
                        // the BaseModel prompt; only when that is empty is a per-task fallback
                        // shown.
                        if (data != null)
                        {
                            String errorPrompt = "";
                            if (data instanceof BaseModel)
                            {
                                errorPrompt = Util
                                        .errorPrompt((BaseModel) data);
                            }
                            if (data instanceof OrderState)
                            {
                                errorPrompt = ((OrderState) data)
                                        .getMessage();
                            }
                            else if (data instanceof OpenCrbt)
                            {
                                errorPrompt = ((OpenCrbt) data)
                                        .getMessage();
                            }
                            if (!TextUtils.isEmpty(errorPrompt))
                            {
                                UiCommon.INSTANCE.showTip(mContext,errorPrompt);
                            }
                            else
                            {
                                if (mTask == 26)
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.unsubscribe_fail);
                                }
                                else if (mTask == 15)
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_check_fail);
                                }
                                else if (mTask == 17)
                                {
                                    AlertDialogUtil.promptDialog(
                                            mContext,
                                            mContext.getString(R.string.crbt_open_fail_prompt),
                                            null,
                                            R.string.know);
                                }
                                else if (mTask == 30)
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_upgrade_fail);
                                }
                                else
                                {
                                    UiCommon.INSTANCE.showTip(mContext,R.string.str_open_fail);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * <p>
     * 设置电话号码是否可以输入
     * </p>
     */
    private void setNumberEditEnabled(boolean enabled)
    {
        mNumberEdit.setEnabled(enabled);
        // The hint under the number shows only when enabling, the user is not verified by
        // UserManager and a mobile is stored; every call here passes false, so it is hidden.
        if (!UserManager.isTrueMobile() 
                && !TextUtils.isEmpty(mUser.getMobile()) && enabled)
        {
            mNumberPromptText.setVisibility(View.VISIBLE);
        }
        else
        {
            mNumberPromptText.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 验证码检测
     * </p>
     * 
     * @return boolean 验证码是否有效
     */
    public boolean checkVCode()
    {
        String picCode = "";
        String savedNumber = "";
        String phoneNumber = mNumberEdit.getText().toString();
        String vCode = mVCodeEdit.getText().toString();
        // Only runs when the code row is visible; a password method (2) checks only that the field
        // is not empty.
        if (mGetCodeLayout.getVisibility() == View.VISIBLE)
        {

            if (TextUtils.isEmpty(vCode))
            {
                UiCommon.INSTANCE.showTip(mContext,R.string.vcode_can_not_null);
                return false;
            }
            if (mType != 2)
            {
                ContentValues obj = mVCodeMap.get(mOperate);
                if (obj != null)
                {
                    savedNumber = obj.getAsString("phone_number");
                    picCode = obj.getAsString("vcode");
                }
                // 未返回验证码时不做本地校验
                if (obj == null || !TextUtils.isEmpty(savedNumber)
                        && !TextUtils.isEmpty(picCode)
                        && (!phoneNumber.equals(savedNumber) 
                        || !OrderManager.checkVCode(vCode, picCode)))
                {

                    UiCommon.INSTANCE.showTip(mContext,R.string.VcodeError);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 十全十美是否开通完成
     * 
     * @param isOpen
     */
    public void setIsOpen(boolean isOpen)
    {
        // Clearing the thread reference lets setIsOpening start a new thread later; a running
        // thread ends because its loop tests mIsOpen.
        mIsOpen = isOpen;
        if (isOpen)
        {
            mQueryCrbtThread = null;
        }
    }

    private class QueryCrbtDIYThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            // 1800000 ms is 30 minutes; with a 60000 ms sleep before each check, that gives about
            // 30 checks.
            mQueryTime = System.currentTimeMillis();
            while (!mIsOpen && (System.currentTimeMillis() - mQueryTime) < 1800000L)
            {// 最多查询半小时，每分钟一次
                try
                {
                    sleep(60000L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // With no cached state the server is asked through checkCrbtIsOpen, and the loop
                // waits for the next round.
                CrbtState crbtState = UserManager.getCrbtState(mContext);
                if (crbtState == null)
                {
                    checkCrbtIsOpen(null);
                    continue;
                }
                String msg = "";
                if (mOperate == 6
                        && crbtState.getIsCrbt() == 1)
                {
                    setIsOpen(true);
                    msg = mContext
                            .getString(R.string.crbt_has_opened_please_set);
                }
                else if (mOperate == 7
                        && crbtState.getIsDiy() == 1)
                {
                    setIsOpen(true);
                    msg = mContext
                            .getString(R.string.diy_has_opened_please_set);
                }
                final String fMsg = msg;
                // Views cannot be touched from this thread, so the dialog is posted to the current
                // activity's UI thread; an empty message shows nothing.
                UiCommon.INSTANCE.getCurrActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!TextUtils.isEmpty(fMsg))
                        {
                            AlertDialogUtil.promptDialog(mContext,
                                    fMsg, null, R.string.affirm);
                        }
                    }
                });
            }
            // After the loop ends (opened or timed out) the static reference is cleared only if it
            // still points to this thread, then the button is re-enabled; setIsOpening(false)
            // starts no new thread.
            UiCommon.INSTANCE.getCurrActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mQueryCrbtThread == QueryCrbtDIYThread.this)
                    {
                        mQueryCrbtThread = null;
                    }
                    setIsOpening(false);
                }
            });
        }
    }

    public void setIsOpening(boolean isOpening)
    {
        // The flag set depends on the operation; other operations only change the button state.
        if (mOperate == 6)
        {
            mIsCrbtOpening = isOpening;
        }
        else if (mOperate == 7)
        {
            mIsDiyOpening = isOpening;
        }
        // A new thread is started only when none is running, and mIsOpen is reset first so its
        // loop begins.
        if (isOpening && mQueryCrbtThread == null)
        {// 十全十美正在开通
            mIsOpen = false;
            mQueryCrbtThread = new QueryCrbtDIYThread();
            mQueryCrbtThread.start();
        }
        OrderGroupActivity.INSTANCE.getOpenButton().setEnabled(!isOpening);
    }

    public void checkCrbtIsOpen(final AsyncTaskManager.AsyncTaskListener listener)
    {
        // Task 24 fetches the ring state; on success the caller's listener is called only when the
        // flag for this operation is 1, which also marks the opening done and caches the state.
        // Failures are passed through.
        AsyncTaskManager.getInstance().executeTask(
                24, (Activity) mContext,
                new AsyncTaskManager.AsyncTaskListener()
                {
                    @Override
                    public void onSuccessListener(Object data)
                    {
                        CrbtState state = (CrbtState) data;
                        if (mOperate == 7 ? state.getIsDiy() == 1
                                : state.getIsCrbt() == 1)
                        {
                            setIsOpen(true);
                            setIsOpening(false);
                            UserManager.setCrbtState(state);
                            if (listener != null)
                            {
                                listener.onSuccessListener(data);
                            }
                        }
                    }

                    @Override
                    public void onFailListener(Object data)
                    {
                        if (listener != null)
                        {
                            listener.onFailListener(data);
                        }
                    }
                });
    }
}
