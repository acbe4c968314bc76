/*
 * Runs the app's network and contact lookups off the main thread. Results go either straight into
 * views of the calling Activity or to a listener registered for each task id. Callers get the
 * shared instance from getInstance and call executeTask with a Task constant and positional
 * arguments. executeTask saves the arguments in mObjects, stores the listener in mListenerMap
 * under that id, and starts the matching inner task. Each task queries RingApiManager or another
 * manager in doInBackground, then on the main thread updates views and, for many ids, calls
 * onSuccessListener or onFailListener. Most tasks extend LoadingDialog and handle their result in
 * doStuffWithResult; the rest extend AsyncTask and use onPostExecute.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.GoodsOutInfo;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.AccountActivityNew;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.CrbtBoxListActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.MyWorksActivity;
import com.ixvitro.activity.RingFragmentActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.CrbtComparator;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.SimUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.MultiHorizontalLayout;
import com.ixvitro.view.RecommendView;
import com.ixvitro.view.listview.ActivitiesListView;
import com.ixvitro.view.listview.BaseGroupListView;
import com.ixvitro.view.listview.ContactListView;
import com.ixvitro.view.listview.RingListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one listener per task id and the argument array of the most recent executeTask call. Every
 * task started through the single instance shares both, so overlapping calls overwrite each
 * other's arguments and listeners.
 */
public class AsyncTaskManager {
    /**
     * Maps a Task id to its listener, one entry per id. A later executeTask for the same id
     * replaces the listener even while an earlier run of that task is still working, and the
     * earlier run then reports to the new listener.
     */
    private Map<Integer, AsyncTaskListener> mListenerMap;
    /**
     * Arguments of the latest executeTask call. LoginTask, GetCrbtListTask, GetGoodsInfoTask and
     * GetPhoneByImsi read mObjects[0] as a Boolean show-dialog flag in onPreExecute. This picks up
     * the right call's array because AsyncTask.execute runs onPreExecute before it returns, right
     * after executeTask has stored the array. Callers of those four ids must therefore pass a
     * Boolean first.
     */
    private Object[] mObjects;
    private boolean diyIsOpen;

    private static AsyncTaskManager mAsyncTaskManager;

    /**
     * Creates the instance lazily on the first call, without locking, and returns that same object
     * on every later call.
     */
    public static AsyncTaskManager getInstance() {
        if (mAsyncTaskManager == null) {
            mAsyncTaskManager = new AsyncTaskManager();
        }
        return mAsyncTaskManager;
    }

    /**
     * Callback pair for one task id. The obj argument depends on the task and is often null: LOGIN
     * passes null on both paths, and GET_USER_ORDER_STATE, GET_ADLIST and GET_PHONE_BY_IMSI pass
     * null on failure.
     */
    public interface AsyncTaskListener {
        void onFailListener(Object obj);

        void onSuccessListener(Object obj);
    }

    public class Action {
        public final static int BUY = 0;
        public final static int ADD = 1;
    }

    /**
     * Ids accepted by executeTask and used as keys of mListenerMap. An id that has no case in
     * executeTask's switch starts nothing, but it still replaces the listener stored for that id,
     * because setListener runs before the switch.
     */
    public class Task {
        public static final int LOGIN = 1;
        public static final int RECOMMEND = 2;
        public static final int GROUP_LIST = 3;
        public static final int RING_LIST = 4;
        public static final int TOP_LIST = 5;
        public static final int SEARCH_RING_LIST = 6;
        public static final int HOT_SEARCH = 7;
        public static final int CONTACT_LIST = 8;
        public static final int SEARCH_CONTACT_LIST = 9;
        public static final int HOT_RECOMMEND = 10;
        public static final int CRBT_LIST = 12;
        public static final int DEL_CRBT = 13;
        public static final int SINGLE_ORDER_RINGTONE = 14;
        public static final int BINDING_ACTION = 15;
        public static final int RECORD_POINT_UPLOAD = 16;
        public static final int OPEN_CRBT_STATE = 17;
        public static final int OPEN_DIY_STATE = 18;
        public static final int OPEN_CRBTDIY_FUNCTION = 19;
        public static final int PAY_MONTH_SUCCESS_BY_MM = 20;
        public static final int GET_GONDSINFO = 21;
        public static final int CREATE_ORDER_LIST = 22;
        public static final int GET_USER_ORDER_STATE = 23;
        public static final int QUERY_CRBT_STATE = 24;
        public static final int GET_PHONE_BY_IMSI = 25;
        public static final int UNSUBSCRIBE_VIP = 26;
        public static final int OBTAIN_MSGCODE = 27;
        public static final int USER_PREPAID = 28;
        public static final int GET_ADLIST = 29;
        public static final int OPEN_RINGSET_ORDER = 30;
        public static final int GET_ORDER = 31;
        public static final int ACTIVITY_GETLIST = 32;
        public static final int ACTIVITY_GETWORKSLIST = 33;
        public static final int ACTIVITY_INFO = 34;
        public static final int ACTIVITY_DELWORKS = 35;
    }

    /**
     * Lookup that tolerates a null activity and returns null instead of throwing. This matters
     * because executeTask hands tasks a null activity whenever the context passed in is not an
     * Activity.
     */
    private View findViewById(Activity activity, int id) {
        View view = null;
        if (activity != null) {
            view = activity.findViewById(id);
        }
        return view;
    }

    /**
     * Routes a failure to the listener saved for task. It does nothing when the map has not been
     * created yet or the stored entry is null, which is the case after the overload of executeTask
     * without a listener.
     */
    private void onFailListener(int task, Object obj) {
        if (mListenerMap == null) {
            return;
        }
        AsyncTaskListener listener = mListenerMap.get(task);
        if (listener != null) {
            listener.onFailListener(obj);
        }
    }

    /**
     * Same lookup as onFailListener, for the success path. Both helpers are called from
     * onPostExecute or doStuffWithResult, so listeners run on the main thread.
     */
    private void onSuccessListener(int task, Object obj) {
        if (mListenerMap == null) {
            return;
        }
        AsyncTaskListener listener = mListenerMap.get(task);
        if (listener != null) {
            listener.onSuccessListener(obj);
        }
    }

    /**
     * Stores null as the listener for task, so this overload also silences any listener an earlier
     * call registered for the same id.
     */
    public void executeTask(int task, Context context, Object... args) {
        executeTask(task, context, null, args);
    }

    /**
     * args must be laid out in the positions each task reads. For example, RING_LIST expects
     * keyword, category, map, start and a fifth Integer, and ACTIVITY_GETLIST expects page number
     * and page size. When context is a finishing Activity, the call returns before touching
     * mObjects or the listener map.
     */
    public void executeTask(int task, Context context, AsyncTaskListener listener, Object... args) {
        // Stays null for non-Activity contexts. Tasks built from activity then receive null, and
        // several of them use it without a check, so those ids need an Activity context.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        // Must be stored before any task is created, so that onPreExecute of tasks reading
        // mObjects sees this call's arguments rather than the previous call's.
        mObjects = args;
        setListener(task, listener);
        switch (task) {
            case Task.LOGIN:
                // LOGIN passes no params to doInBackground, but its onPreExecute still reads
                // mObjects[0] as the dialog flag, so the caller's first argument must be a
                // Boolean.
                new LoginTask(context).execute();
                break;
            case Task.RECOMMEND:
                new GetRecommendTask(activity).execute(args);
                break;
            case Task.GROUP_LIST:
                new GetGroupListTask(activity).execute(args);
                break;
            case Task.RING_LIST:
                new GetRingListTask(activity).execute(args);
                break;
            case Task.TOP_LIST:
                new GetTopListTask(context).execute(args);
                break;
            // HOT_SEARCH and SEARCH_RING_LIST share one task class. The id is passed in only to
            // choose which analytics action the result is reported under.
            case Task.HOT_SEARCH:
            case Task.SEARCH_RING_LIST:
                new SearchRingListTask(activity, R.string.get_data, R.string.get_data_faild,
                        task).execute(args);
                break;
            case Task.CONTACT_LIST:
                new GetContactListTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute(args);
                break;
            case Task.SEARCH_CONTACT_LIST:
                // Takes no args: the search text is read from the search_edit field of the
                // context, which must be an Activity.
                new SearchContactListTask(context).execute();
                break;
            case Task.HOT_RECOMMEND:
                new GetHotRecommendTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute();
                break;
            case Task.CRBT_LIST:
                new GetCrbtListTask(activity).execute(args);
                break;
            case Task.DEL_CRBT:
                new DeleteCrbtTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute(args);
                break;
            case Task.SINGLE_ORDER_RINGTONE:
                new SingleOrderCrbtTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute(args);
                break;
            case Task.BINDING_ACTION:
                new BandingPhoneTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.RECORD_POINT_UPLOAD:
                new RecordPointUpload(context).execute(args);
                break;
            case Task.OPEN_CRBT_STATE:
                // The same class serves OPEN_CRBT_STATE and OPEN_DIY_STATE. The task id passed
                // here becomes the open type in doInBackground and is also the id its result is
                // reported under.
                new OpenCrbtDiyState(activity, R.string.get_handleing, R.string.get_handle_faild,
                        task).execute(args);
                break;
            case Task.OPEN_DIY_STATE:
                new OpenCrbtDiyState(activity, R.string.get_handleing, R.string.get_handle_faild,
                        task).execute(args);
                break;
            case Task.OPEN_CRBTDIY_FUNCTION:
                new OpenCrbtAndDiyTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute();
                break;
            case Task.PAY_MONTH_SUCCESS_BY_MM:
                new PayMonthSuccByMMTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute();
                break;
            case Task.GET_GONDSINFO:
                new GetGoodsInfoTask(context).execute(args);
                break;
            case Task.CREATE_ORDER_LIST:
                new GetPayTypeAndPay(activity, R.string.get_data, R.string.get_data_faild)
                        .execute(args);
                break;
            case Task.GET_USER_ORDER_STATE:
                new GetUserOrderStateTask(activity, R.string.get_data, R.string.get_data_faild)
                        .execute();
                break;
            case Task.QUERY_CRBT_STATE:
                new QueryCrbtStateTask(context).execute();
                break;
            case Task.GET_PHONE_BY_IMSI:
                new GetPhoneByImsi(context).execute();
                break;
            case Task.UNSUBSCRIBE_VIP:
                new UnsubscribeVipTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.OBTAIN_MSGCODE:
                new ObtainMsgCodeTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.USER_PREPAID:
                new UserPrepaidTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.GET_ADLIST:
                new GetAdlistTask(context).execute();
                break;
            case Task.OPEN_RINGSET_ORDER:
                new OpenRingsetOrder(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.GET_ORDER:
                new GetOrderTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute();
                break;
            case Task.ACTIVITY_GETLIST:
                new ActivityGetListTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.ACTIVITY_GETWORKSLIST:
                new ActivityGetWorksListTask(activity, R.string.get_handleing,
                        R.string.get_handle_faild).execute(args);
                break;
            case Task.ACTIVITY_INFO:
                new ActivityInfoTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
            case Task.ACTIVITY_DELWORKS:
                new ActivityDelWorksTask(activity, R.string.get_handleing, R.string.get_handle_faild)
                        .execute(args);
                break;
        }
    }

    /**
     * Called by executeTask before every start, and also usable directly to attach a listener
     * without starting a task. The HashMap is created on first use, and putting null for an id
     * drops its earlier listener.
     */
    public void setListener(int task, AsyncTaskListener listener) {
        if (mListenerMap == null) {
            mListenerMap = new HashMap<Integer, AsyncTaskManager.AsyncTaskListener>();
        }
        mListenerMap.put(task, listener);
    }

    /**
     * Logs in, then fills UserManager, the limit config and shared preferences with data fetched
     * right after login, and finally reports success or failure to the LOGIN listener.
     */
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private ProgressDialog mProgressDialog;

        public LoginTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isLoginSuccess = false;
            // Fixed login arguments; the reply counts as a successful login only when it is
            // non-null with code 1.
            User user = RingApiManager.getInstance(mContext).Login(1, "", "", 1);
            if (user != null && user.getCode() == 1) {
                UserManager.setUser(user);
                // Asks RingApiManager for its instance again with the flag true once the user is
                // stored, before the follow-up queries are made with the usual accessor.
                RingApiManager.getInstance(mContext, true);
                CrbtSpinfo temp = RingApiManager.getInstance(mContext).getCrbtSpinfo();
                // A failed or missing sp info reply clears the cached value, so no value from an
                // earlier login survives.
                if (temp != null && temp.getCode() == 1) {
                    UserManager.setCrbtSpinfo(temp);
                } else {
                    UserManager.setCrbtSpinfo(null);
                }
                // Handled the same way as sp info: any reply other than code 1 sets the cached
                // state to null.
                CrbtState crbtState = RingApiManager.getInstance(mContext).getUserCrbtState();
                if (crbtState != null && crbtState.getCode() == 1) {
                    UserManager.setCrbtState(crbtState);
                } else {
                    UserManager.setCrbtState(null);
                }

                UserLimitConfig config = RingApiManager.getInstance(mContext).getUserLimitConfig();
                // Unlike the two values above, a failed limit-config query leaves the previously
                // saved config untouched.
                if (config != null && config.getCode() == 1) {
                    UiCommon.INSTANCE.setUserLimitConfig(mContext, config);
                }

                String information = RingApiManager.getInstance(mContext).getInformation("-1");
                // Written under key information in the private preferences file named first only
                // when non-empty, so an empty reply keeps whatever text was stored before.
                if (!TextUtils.isEmpty(information)) {
                    SharedPreferences sp = mContext.getSharedPreferences("first", Context.MODE_PRIVATE);
                    sp.edit().putString("information", information).commit();
                }
                // Saves 1 or 0 for the user's istruemobile flag together with the mobile number.
                UserManager.saveIstruemobileLoc(mContext, user.getIstruemobile() ? 1 : 0, user.getMobile());

                // Requests messages right away; isLoginSuccess is set on the next line without
                // looking at anything this call returns.
                RSMessageManager.INSTANCE.getMessageNow(mContext, "2@@XX");
                isLoginSuccess = true;
            } else {
                // Any failed login clears the cached user, so later getUser calls see no user.
                UserManager.setUser(null);
            }
            return isLoginSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // mProgressDialog is set only when the show flag was true, so it may still be null
            // here.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (result) {
                // MoreActivity.INSTANCE is a static reference checked for null before showWoCenter
                // is called on it.
                if (MoreActivity.INSTANCE != null) {
                    MoreActivity.INSTANCE.showWoCenter();
                }
                onSuccessListener(Task.LOGIN, null);
            } else {
                onFailListener(Task.LOGIN, null);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the show flag from the shared argument array, so a LOGIN call with no
            // arguments fails at this index.
            final boolean showDialog = (Boolean) mObjects[0];
            if (showDialog) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(mContext, "",
                                mContext.getString(R.string.get_data), true, true);
                        // Inside this branch showDialog is true, so setCancelable receives false
                        // and overrides the true passed to show. The dialog cannot be cancelled by
                        // the user and is only dismissed in onPostExecute.
                        mProgressDialog.setCancelable(!showDialog);
                    }
                });
            }
        }
    }

    /**
     * Loads recommendation banners for a RingFragmentActivity page and hands them to its
     * RecommendView. It reports nothing to any listener.
     */
    private class GetRecommendTask extends AsyncTask<Object, Void, Recommend> {
        private Activity activity;
        private FrameLayout frameLayout;
        private RecommendView recommendView;
        private Recommend recommend;

        public GetRecommendTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Recommend doInBackground(Object... params) {
            // params[0] selects the id pair sent to the server: 2 gives "4,5", 3 gives "7,8" and 4
            // gives "10,11". Any other value leaves ids as an empty string.
            int redId = (Integer) params[0];
            String ids = "";
            switch (redId) {
            case 2:
                ids = "4,5";
                break;
            case 3:
                ids = "7,8";
                break;
            case 4:
                ids = "10,11";
                break;
            }
            int width = 0;
            int height = 0;
            // Only a RingFragmentActivity supplies the view size, and these views are read inside
            // doInBackground. For any other activity, width and height stay 0 and recommendView
            // stays null, so onPostExecute does nothing.
            if (activity instanceof RingFragmentActivity) {
                frameLayout = (FrameLayout) activity.findViewById(R.id.recommend_layout);
                recommendView = (RecommendView) frameLayout.findViewById(R.id.recommend);
                height = recommendView.getHeight();
                width = recommendView.getWidth();
            }
            // The reply is kept in the field recommend and doInBackground returns null.
            // onPostExecute therefore reads the field, not its parameter.
            recommend = RingApiManager.getInstance(activity).getRecommendList(ids, height, width);
            return null;
        }

        @Override
        protected void onPostExecute(Recommend result) {
            if (recommendView != null) {
                recommendView.init(recommend);
                recommendView.creatPageIcons(frameLayout);
            }
        }
    }

    /**
     * Loads the first page of a category into the RingListView with id listview. On failure it
     * only logs an analytics event.
     */
    private class GetGroupListTask extends AsyncTask<Object, Void, Ring> {
        private Activity activity;

        public GetGroupListTask(Activity activity) {
            this.activity = activity;
            // Switches the list into its loading state in the constructor, which runs on the
            // thread calling executeTask. activity must be non-null here, because findViewById is
            // called on it directly.
            RingListView listView = (RingListView) activity.findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(true);
            }
        }

        @Override
        public Ring doInBackground(Object... params) {
            Integer cate = (Integer) params[0];
            // Only cate comes from the caller; every other argument is fixed for this first-page
            // request.
            return RingApiManager.getInstance(activity).getPartlist(null, -1, 1, cate, null, -1,
                    -1, 0, -1);
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            // Looked up again after the request. If the view is gone, both the loading state and
            // the result are skipped.
            RingListView listView = (RingListView) activity.findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(false);
                if (result != null && result.getCode() == 1) {
                    GoogleAnalyticsManager.dispatchAction(
                            "IntefaceSucc", activity.getResources().getString(
                                    R.string.action_success), activity.getResources().getString(
                                    R.string.get_firstpage));
                    if (result.getCode() == 1)
                        listView.setAdapter(result.getRingInfoList());

                    // An empty or missing ring list still installs an empty ArrayList as the
                    // adapter, while a non-empty one also makes the list visible.
                    // notifyDataSetChanged receives the server total in both cases.
                    if (ListUtil.isEmpty(listView.getAdapterList())) {
                        listView.setAdapter(new ArrayList<RingInfo>());
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.notifyDataSetChanged(result.getTotalCount());
                } else {
                    // Failure is only reported to analytics, with the server message in brackets,
                    // or empty brackets when the result is null. No listener is called.
                    String msg = "";
                    if (result != null) {
                        msg = result.getMsg();
                    }
                    GoogleAnalyticsManager.dispatchAction("IntefaceFail",
                            activity.getResources().getString(R.string.action_fail) + "[" + msg
                                    + "]", activity.getResources().getString(R.string.get_firstpage));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Pages through ring lists filtered by keyword, category and map. mStart decides whether a
     * reply replaces the shown rows or is appended to them.
     */
    private class GetRingListTask extends AsyncTask<Object, Void, Ring> {
        /** 请求取开始条数 */
        private int mStart;
        private Activity activity;

        public GetRingListTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Ring doInBackground(Object... params) {
            String keyword = (String) params[0];
            int cate = (Integer) params[1];
            int map = (Integer) params[2];
            // Kept as a field because onPostExecute needs it to tell a first page from a later
            // one. params[4] must be an Integer and goes as the last query argument.
            mStart = (Integer) params[3];
            return RingApiManager.getInstance(activity).getPartlist(keyword, -1,  cate, map, null, -1, -1, mStart,  (Integer) params[4]);
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            RingListView listView = (RingListView) activity.findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(false);
                if (result != null && result.getCode() == 1) {
                    List<RingInfo> ringList = result.getRingInfoList();
                    if (!ListUtil.isEmpty(ringList)) {
                        // Start 0 replaces the adapter, and any other start appends to the
                        // existing list. For example, start 20 with 20 new rings grows a 20-row
                        // list to 40 before notifyDataSetChanged.
                        if (mStart == 0) {
                            listView.setAdapter(ringList);
                        } else {
                            listView.getAdapterList().addAll(ringList);
                        }
                        listView.notifyDataSetChanged(result.getTotalCount());
                    } else {
                        // An empty page leaves existing rows in place and installs an empty list
                        // only when there were none. A failed reply only clears the loading state.
                        if (ListUtil.isEmpty(listView.getAdapterList())) {
                            listView.setAdapter(new ArrayList<RingInfo>());
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RingListView listView = (RingListView) activity.findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(true);
            }
        }
    }

    /**
     * Loads a chart page for the given chart id and the ring type stored in RingManager, tagging
     * every returned row with that type.
     */
    private class GetTopListTask extends AsyncTask<Object, Void, Ring> {
        private Context mContext;

        /** 请求取开始条数 */
        private int mStart;

        /** 炫铃类型 */
        private int mType;

        public GetTopListTask(Context context) {
            mContext = context;
        }

        @Override
        public Ring doInBackground(Object... params) {
            // params must hold a non-null RingInfo whose track id is sent with the query, then the
            // chart id, the start position, and an Integer passed as the page end.
            RingInfo ringInfo = (RingInfo) params[0];
            int topId = (Integer) params[1];
            mStart = (Integer) params[2];

            String ringType = "";
            // Maps the stored ring type to the query value: 2 gives "1", 3 gives "2" and 4 gives
            // "3", and anything else sends an empty string. mType is kept so onPostExecute can tag
            // rows with it.
            mType = RingManager.getRingType(mContext);
            if (mType == 2) {
                ringType = "1";
            } else if (mType == 3) {
                ringType = "2";
            } else if (mType == 4) {
                ringType = "3";
            }

            String ringId = ringInfo.getTrackid();
            return RingApiManager.getInstance(mContext).getToplist(String.valueOf(topId), ringType,
                    ringId, mStart, (Integer) params[3], true);
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            // mContext must be an Activity here and in onPreExecute, because of this cast.
            RingListView listView = (RingListView) ((Activity) mContext)
                    .findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(false);
                if (result != null && result.getCode() == 1) {
                    List<RingInfo> ringList = result.getRingInfoList();
                    if (!ListUtil.isEmpty(ringList)) {
                        // Overwrites each row's type with the type used for the request, so rows
                        // carry mType rather than whatever the server sent.
                        for (RingInfo info : ringList) {
                            info.setRingType(mType);
                        }

                        if (mStart == 0) {
                            listView.setAdapter(ringList);
                        } else {
                            listView.getAdapterList().addAll(ringList);
                        }

                        listView.notifyDataSetChanged(result.getTotalCount());
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RingListView listView = (RingListView) ((Activity) mContext)
                    .findViewById(R.id.listview);
            if (listView != null) {
                listView.loadProgress(true);
            }
        }
    }

    /**
     * Runs a ring search for the text in search_edit. It shows the results or the no_data view and
     * logs analytics events keyed by whether the search came from typed input or a hot tag.
     */
    private class SearchRingListTask extends LoadingDialog<Object, Search> {
        private int mStart;
        private int mEnd;
        private String mText = "";
        private int mTask;

        public SearchRingListTask(Activity activity, int wait, int faild, int task) {
            super(activity, wait, faild);
            mTask = task;
        }

        @Override
        public Search doInBackground(Object... params) {
            // params[0] and params[1] are the start and end positions; mStart is kept for the
            // replace-or-append choice.
            mStart = (Integer) params[0];
            mEnd = (Integer) params[1];
            // The query text is read from the view inside doInBackground. An empty field or a
            // missing view returns null, which doStuffWithResult treats as a failed search.
            EditText editText = (EditText) mActivity.findViewById(R.id.search_edit);
            if (editText != null) {
                mText = editText.getText().toString();
                if (!TextUtils.isEmpty(mText))
                    return RingApiManager.getInstance(mActivity).search(mText, mStart, mEnd);
            }
            return null;
        }

        @Override
        public void doStuffWithResult(Search result) {
            // Once listView is found, noData and hot_tab_layout are used without null checks, so
            // any screen with listview must also have both of them.
            RingListView listView = (RingListView) findViewById(mActivity, R.id.listview);
            TextView noData = (TextView) findViewById(mActivity, R.id.no_data);
            if (listView != null) {
                // Every result first hides the hot tags and shows the list; the branches below may
                // then swap in the no-data text.
                findViewById(mActivity, R.id.hot_tab_layout).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);

                if (result != null) {
                    List<RingInfo> ringList = result.getRingInfoList();
                    // No rows on the first page counts as a failed search: analytics gets the text
                    // and the server message joined by an underscore, and no_data replaces the
                    // list. An empty later page falls into the else branch, logs success, and adds
                    // nothing.
                    if (ListUtil.isEmpty(ringList) && mStart <= 0) {
                        if (mTask == Task.SEARCH_RING_LIST) {
                            GoogleAnalyticsManager
                                    .dispatchAction(mActivity.getResources().getString(
                                            R.string.category_search_faild), mActivity.getResources().getString(
                                            R.string.action_input), mText + "_" + result.getMsg());
                        } else if (mTask == Task.HOT_SEARCH) {
                            GoogleAnalyticsManager.dispatchAction(mActivity
                                    .getResources().getString(R.string.category_search_faild),
                                    mActivity.getResources().getString(
                                            R.string.action_hotlabel), mText + "_" + result.getMsg());
                        }
                        
                        listView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        // Logs the result page view with the current ring type before the success
                        // event for the specific task.
                        GoogleAnalyticsManager.dispatchWebByRingType(mActivity, R.string.ringset_search_result,
                                        2, RingManager.getRingType(mActivity));
                        if (mTask == Task.SEARCH_RING_LIST) {
                            GoogleAnalyticsManager.dispatchAction(
                                    mActivity.getResources().getString(R.string.category_search_success),
                                    mActivity.getResources().getString(R.string.action_input), "");
                        } else if (mTask == Task.HOT_SEARCH) {
                            GoogleAnalyticsManager.dispatchAction(
                                    mActivity.getResources().getString(R.string.category_search_success),
                                    mActivity.getResources().getString(R.string.action_hotlabel), "");
                        }
                        
                        // A first page installs the reply list as the adapter. A later page
                        // appends only when both the shown list and the new page have rows, for
                        // example start 20 onto a non-empty list.
                        if (mStart == 0) {
                            listView.setAdapter(ringList);
                            listView.notifyDataSetChanged(result.getTotalCount());
                        } else {
                            List<RingInfo> currentList = listView.getAdapterList();
                            if (!ListUtil.isEmpty(currentList) && !ListUtil.isEmpty(ringList)) {
                                currentList.addAll(ringList);
                                listView.notifyDataSetChanged(result.getTotalCount());
                            }
                        }
                    }
                } else {
                    // A null result, which includes an empty search text, is logged with the raw
                    // text only and shows no_data.
                    if (mTask == Task.SEARCH_RING_LIST) {
                        GoogleAnalyticsManager.dispatchAction(
                                mActivity.getResources().getString(R.string.category_search_faild),
                                mActivity.getResources().getString(R.string.action_input),
                                mText);
                    } else if (mTask == Task.HOT_SEARCH) {
                        GoogleAnalyticsManager.dispatchAction(
                                mActivity.getResources().getString(R.string.category_search_faild),
                                mActivity.getResources().getString(R.string.action_hotlabel),
                                mText);
                    }
                    
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
            // Hides the soft keyboard after every result, even when listview is absent.
            // getCurrentFocus has to return a view for getWindowToken to be called on it.
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the grouped contact list for the picker. Contacts are grouped by pinyin initial,
     * optionally preceded by a commonly-used group, and contacts already bound to a ring are
     * preselected.
     */
    private class GetContactListTask extends LoadingDialog<Object, BaseGroupListView.ItemInfoList> {

        public GetContactListTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public BaseGroupListView.ItemInfoList doInBackground(Object... params) {
            BaseGroupListView.ItemInfoList itemInfoList = new BaseGroupListView.ItemInfoList();
            List<ContactInfo> allName = new ArrayList<ContactInfo>();
            // Stores the full phone book in the static SelectContactActivity.contactInfoList,
            // which doStuffWithResult and searchSelectContact then read. An empty phone book
            // returns an empty ItemInfoList, and the result handler ignores it.
            SelectContactActivity.contactInfoList = ContactsManager.getContacts(mActivity, null);
            if (ListUtil.isEmpty(SelectContactActivity.contactInfoList))
                return itemInfoList;
            // params[1] equal to 0 enables the ring-specific part. params[0] must then be a
            // RingInfo whose caller string preselects contacts, and the commonly-used group is
            // added before the letter groups.
            if (((Integer) params[1]).intValue() == 0) {
                RingInfo ringInfo = (RingInfo) params[0];
                String selectNumbers = ringInfo.getCaller();
                if (!TextUtils.isEmpty(selectNumbers))
                    searchSelectContact(selectNumbers);
                List<ContactInfo> nowUseConcatList = ContactsManager.getCommonlyUsedContact(
                        mActivity, SelectContactActivity.contactInfoList);
                if (!ListUtil.isEmpty(nowUseConcatList)) {
                    String name = mActivity.getString(R.string.commonly_used_contact);
                    // The group header is added once, then each contact is added under that same
                    // group name.
                    itemInfoList.addItemInfo(name);
                    for (ContactInfo contactInfo : nowUseConcatList) {
                        itemInfoList.addItemInfo(name, contactInfo);
                    }
                }
            }

            allName.addAll(SelectContactActivity.contactInfoList);

            // Each contact is grouped under the first character of its pinyin, so getPinyin must
            // be non-empty. A contact can appear both in the commonly-used group and in its letter
            // group.
            for (ContactInfo contactInfo : allName) {
                itemInfoList.addItemInfo(String.valueOf(contactInfo.getPinyin().charAt(0)),
                        contactInfo);
            }
            return itemInfoList;
        }

        @Override
        public void doStuffWithResult(BaseGroupListView.ItemInfoList result) {
            // An empty list returns at once and leaves the view as it was.
            if (result.isEmpty())
                return;
            ContactListView listView = (ContactListView) findViewById(mActivity, R.id.listview);
            listView.setItemInfoList(result);
            // Swaps each selected entry for the object with the same contact id from the freshly
            // loaded list, keeping its position: remove, then add at index i. Entries whose id is
            // not found stay as they were.
            List<ContactInfo> selectList = ContactListView.getSelectedContactList();
            if (!ListUtil.isEmpty(selectList)) {
                int count = selectList.size();
                for (int i = 0; i < count; i++) {
                    ContactInfo selectContact = selectList.get(i);
                    for (ContactInfo temp : SelectContactActivity.contactInfoList) {
                        if (selectContact.getContactId() == temp.getContactId()) {
                            selectList.remove(selectContact);
                            selectList.add(i, temp);
                            break;
                        }
                    }
                }
                // The selected-contact strip is shown and filled only on SelectContactActivity;
                // other screens just get the grouped list.
                if (mActivity instanceof SelectContactActivity) {
                    ((SelectContactActivity) mActivity).getSelectedLayout().setVisibility(
                            View.VISIBLE);
                    ((SelectContactActivity) mActivity).getMultiHorizontalLayout()
                            .setSelectedContactList(selectList);
                    ((SelectContactActivity) mActivity).getMultiHorizontalLayout().addView(
                            selectList);
                }
            }
        }

        /**
         * Marks as selected the contacts holding each number in the caller string. '|' is first
         * turned into ',', so "a|b,c" gives a, b and c, and entries equal to "0" are skipped. Each
         * number is shortened by RingManager.subNumberLength and matched as a substring of a phone
         * number. Only the first matching contact is taken, and a contact already selected is not
         * added twice.
         */
        private void searchSelectContact(String selectNumbers) {

            selectNumbers = selectNumbers.replace("|", ",");
            String[] selectNumberTemp = selectNumbers.split(",");
            for (String selectNumber : selectNumberTemp) {
                if (selectNumber.equals("0"))
                    continue;

                selectNumber = RingManager.subNumberLength(selectNumber);
                ContactInfo temp = null;

                for (ContactInfo contactInfo : SelectContactActivity.contactInfoList) {
                    List<PhoneInfo> phoneList = contactInfo.getPhoneInfoList();
                    if (!ListUtil.isEmpty(phoneList)) {
                        for (PhoneInfo phoneInfo : phoneList) {
                            if (phoneInfo.getPhoneNumber().contains(selectNumber)) {
                                temp = contactInfo;
                                if (!ContactListView.getSelectedContactList().contains(contactInfo)) {
                                    ContactListView.getSelectedContactList().add(contactInfo);
                                }
                                break;
                            }
                        }
                    }

                    if (temp != null) {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Filters phone contacts by display name using the text typed into search_edit, and shows the
     * matches in the contact list.
     */
    private class SearchContactListTask extends AsyncTask<Void, Void, List<ContactInfo>> {
        private Context mContext;

        public SearchContactListTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<ContactInfo> doInBackground(Void... params) {
            List<ContactInfo> result = new ArrayList<ContactInfo>();
            EditText editText = (EditText) ((Activity) mContext).findViewById(R.id.search_edit);
            if (editText != null) {
                // 转义单引号，避免输入破坏 SQL 语句
                String selection = "display_name like '" + editText.getText().toString().replace("'", "''")
                        + mContext.getString(R.string.str_bai) + "'";
                // The selection is a LIKE pattern made of the typed text followed by the str_bai
                // resource. The returned list is added whole, so getContacts must not return null
                // here.
                List<ContactInfo> temp = ContactsManager.getContacts(mContext, selection);
                result.addAll(temp);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<ContactInfo> result) {
            // An empty match list leaves the previous adapter in place rather than clearing it.
            if (!ListUtil.isEmpty(result)) {
                ContactListView listView = (ContactListView) findViewById((Activity) mContext,
                        R.id.listview);
                if (listView != null)
                    listView.setAdapter(result);
            }
        }
    }

    /**
     * Fetches recommendation "2" with zero width and height and shows its entries as hot search
     * tags in hot_tab_layout.
     */
    private class GetHotRecommendTask extends LoadingDialog<Void, Recommend> {
        public GetHotRecommendTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public Recommend doInBackground(Void... arg0) {
            Recommend result = RingApiManager.getInstance(mActivity).getRecommendList(
                    String.valueOf(2), 0, 0);
            return result;
        }

        @Override
        public void doStuffWithResult(Recommend result) {
            View hotTabLayout = findViewById(mActivity, R.id.hot_tab_layout);
            // hot_tab_layout must be a MultiHorizontalLayout for the cast. A null result or an
            // empty recommendation list changes nothing.
            if (hotTabLayout != null && result != null && !ListUtil.isEmpty(result.getRecommendInfoList())) {
                ((MultiHorizontalLayout) hotTabLayout).setRecommendList(result.getRecommendInfoList());
            }
        }
    }

    /**
     * Loads the user's ring list, filters it for the box-list or replace screen, normalises type,
     * column and source on each row, sorts it, and shows it in listview.
     */
    private class GetCrbtListTask extends AsyncTask<Object, Void, Ring> {
        private ProgressDialog mProgressDialog;
        private Activity mActivity;
        private Integer replace_type;

        public GetCrbtListTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        public Ring doInBackground(Object... params) {
            // params[0] chooses the label sent to getCrbtList, true giving "1" and false "2"; the
            // same Boolean is read from mObjects[0] as the dialog flag. params[1] must be an
            // Integer replace type used for filtering.
            Boolean isShow = (Boolean) params[0];
            String spLable = isShow ? "1" : "2";
            Ring result = RingManager.getCrbtList(mActivity, spLable);
            replace_type = (Integer) params[1];
            return result;
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            // The dialog exists only when the flag was true, and it is not touched once the
            // activity is finishing.
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.cancel();
            }

            // A failed fetch shows a refresh tip and calls no listener at all.
            if (result == null || result.getCode() != 1) {
                int stringId = R.string.operate_fail_refresh;
                UiCommon.INSTANCE.showTip(mActivity, stringId);
            } else {
                // Rows are shown only on the box-list and replace screens; elsewhere a no-data tip
                // appears. Either way the CRBT_LIST listener receives the result.
                if (mActivity instanceof CrbtBoxListActivity || mActivity instanceof CrbtReplaceActivity) {
                    List<RingInfo> list = result.getRingInfoList();
                    if (!ListUtil.isEmpty(list)) {
                        // Filtering works on a copy, so the loop can remove rows while it iterates
                        // the original list.
                        List<RingInfo> tempList = new ArrayList<RingInfo>();
                        tempList.addAll(list);
                        // Replace type 2 keeps only DIY rings, and type 3 keeps only rings with a
                        // non-empty caller that CrbtReplaceManager.isDefault does not accept.
                        // Every other type keeps all rows.
                        for (RingInfo ringInfo : list) {
                            // 按替换类型过滤不可替换的铃音
                            if (replace_type == 2) {
                                if (!ringInfo.getIsdiy()) {
                                    tempList.remove(ringInfo);
                                }
                            } else if (replace_type == 3) {
                                String caller = ringInfo.getCaller();
                                if (!TextUtils.isEmpty(caller)) {
                                    if (CrbtReplaceManager.isDefault(caller)) {
                                        tempList.remove(ringInfo);
                                    }
                                } else {
                                    tempList.remove(ringInfo);
                                }
                            }

                            // Raises the server type by one for 1, 2 and 3, so 2 becomes 3, and
                            // leaves other values unchanged. This runs on every row, including
                            // rows already removed from tempList, since both lists share the same
                            // objects.
                            switch (ringInfo.getRingType()) {
                            case 1:
                                ringInfo.setRingType(2);
                                break;
                            case 2:
                                ringInfo.setRingType(3);
                                break;
                            case 3:
                                ringInfo.setRingType(4);
                                break;
                            }
                            // Column type records the screen: 3 for the box list and 5 for the
                            // replace screen. SingleOrderCrbtTask later treats column type 3 as an
                            // order of type 2.
                            if (mActivity instanceof CrbtBoxListActivity) {
                                ringInfo.setColumnType(3);
                            } else if (mActivity instanceof CrbtReplaceActivity) {
                                ringInfo.setColumnType(5);
                            } else {
                                ringInfo.setColumnType(-1);
                            }
                            ringInfo.setRingsource(5);
                        }
                        // If the comparator throws, the exception is swallowed and the filtered
                        // list is shown unsorted.
                        try {
                            Collections.sort(tempList, new CrbtComparator());
                        } catch (Exception e) {
                        }
                        // When the list already has rows, the existing list object is cleared and
                        // refilled, so the adapter keeps its reference; otherwise tempList becomes
                        // a new adapter.
                        RingListView listView = (RingListView) findViewById(mActivity, R.id.listview);
                        List<RingInfo> currentList = listView.getAdapterList();
                        if (ListUtil.isEmpty(currentList)) {
                            listView.setAdapter(tempList);
                        } else {
                            currentList.clear();
                            currentList.addAll(tempList);
                            listView.notifyDataSetChanged();
                        }
                        if (mActivity instanceof CrbtBoxListActivity) {
                            // CrbtBoxActivity.INSTANCE must be set while the box list is shown.
                            // The title receives the server's total count, not the size of the
                            // filtered list.
                            CrbtBoxActivity.INSTANCE.setTitleProgress(result.getTotalCount());
                        }
                    }
                } else {
                    UiCommon.INSTANCE.showTip(mActivity, R.string.crbt_list_no_data);
                }
                onSuccessListener(Task.CRBT_LIST, result);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final boolean showDialog = (Boolean) mObjects[0];
            if (showDialog) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(mActivity, "",
                                mActivity.getString(R.string.get_data), true, true);
                        mProgressDialog.setCancelable(!showDialog);
                    }
                });
            }
        }
    }

    /**
     * Deletes a ring for one caller. On any reply it first moves back to the screen the user came
     * from, then reports the outcome.
     */
    private class DeleteCrbtTask extends LoadingDialog<Object, IxviTro> {
        private int caller;

        public DeleteCrbtTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public IxviTro doInBackground(Object... params) {
            // params[1] is an Integer caller id, sent as its decimal string. It also chooses the
            // failure text later: -2 gives del_fail and anything else clear_fail.
            caller = ((Integer) params[1]).intValue();
            RingInfo info = (RingInfo) params[0];
            String callerts = String.valueOf(caller);
            IxviTro ixviTro = RingApiManager.getInstance(mActivity, true).deleteCrbt(
                    info.getTrackid(), callerts);
            return ixviTro;
        }

        @Override
        public void doStuffWithResult(IxviTro setting) {
            // Any non-null reply navigates first. From the box list it goes to CrbtBoxActivity
            // with a tip; from the replace screen it goes back to CrbtReplaceActivity with its
            // ring, contact list and action as extras. Other screens stay where they are.
            if (setting != null) {
                Intent intent = new Intent();
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Class<?> cls = null;
                int requestCode = 0;
                if (mActivity instanceof CrbtBoxListActivity) {
                    cls = CrbtBoxActivity.class;
                    requestCode = 4098;
                    String msg = setting.getResmsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = mActivity.getString(R.string.del_success);
                    }
                    UiCommon.INSTANCE.showTip(mActivity, msg);
                } else if (mActivity instanceof CrbtReplaceActivity) {
                    cls = CrbtReplaceActivity.class;
                    requestCode = 4099;
                    RingInfo info = CrbtReplaceActivity.INSTANCE.getRingInfo();
                    intent.putExtra("info", info);
                    List<ContactInfo> contactList = CrbtReplaceActivity.INSTANCE.getContactList();
                    // The contact list is cast to Serializable for the extra, so the list
                    // implementation has to be serializable.
                    intent.putExtra("list", (Serializable) contactList);
                    intent.putExtra("id", CrbtReplaceActivity.INSTANCE.getAction());
                }
                if (cls != null) {
                    intent.setClass(mActivity, cls);
                    UiCommon.INSTANCE.showActivity(mActivity, intent, requestCode);
                }

                // Success needs both code 1 and res 1. Otherwise the server message, or a
                // caller-based default, is shown and the listener gets the reply.
                if (setting.getCode() == 1 && setting.getRes() == 1) {
                    onSuccessListener(Task.DEL_CRBT, setting);
                } else {
                    String msg = setting.getResmsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = caller == -2 ? mActivity.getString(R.string.del_fail)
                                : mActivity.getString(R.string.clear_fail);
                    }
                    UiCommon.INSTANCE.showTip(mActivity, msg);
                    onFailListener(Task.DEL_CRBT, setting);
                }
            } else {
                // A null reply only shows a generic failure tip, with no navigation and no
                // listener call.
                UiCommon.INSTANCE.showTip(mActivity, R.string.str_caozuo_fail);
            }
        }
    }

    /**
     * Sets a ring for the selected contacts through InterfaceManager.singleOrder, choosing the
     * order type and id from where the ring came from.
     */
    private class SingleOrderCrbtTask extends LoadingDialog<Object, IxviTro> {
        private int mode;

        public SingleOrderCrbtTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public IxviTro doInBackground(Object... params) {
            // Expects, in order: the selected contacts, the RingInfo, an Integer mode, an Integer
            // code rate and a Boolean time flag.
            List<ContactInfo> selectList = (List<ContactInfo>) params[0];
            RingInfo info = (RingInfo) params[1];
            mode = (Integer) params[2];
            int codeRate = (Integer) params[3];
            boolean checkedTime = (Boolean) params[4];

            // type starts at 3 and keeps that value only for rings with a work id, which then also
            // replaces the track id. Type 2 wins for defined rings, any ring on the box-list
            // screen, column type 3, or a ring with a source id; everything else is type 1. For
            // example, a ring with column type 5, no source id and a work id is sent as type 3
            // with its work id.
            int type = 3;
            String trackId = info.getTrackid();
            if (info.isDefined() || mActivity instanceof CrbtBoxListActivity
                    || info.getColumnType() == 3
                    || mActivity instanceof AccountActivityNew && info.isDefined() || !TextUtils.isEmpty(info.getSourceid())) {
                type = 2;
            } else if (!TextUtils.isEmpty(info.getWorkId())) {
                trackId = info.getWorkId();
            } else {
                type = 1;
            }

            return InterfaceManager.singleOrder(mActivity, selectList, mode, type, trackId, codeRate, checkedTime);
        }

        @Override
        public void doStuffWithResult(IxviTro setting) {
            if (setting != null) {
                // Success needs code 1 and res 1. The tip uses the server message or a default
                // text, and the listener gets null on both paths.
                if (setting.getCode() == 1 && setting.getRes() == 1) {
                    String msg = setting.getResmsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = mActivity.getString(R.string.set_crbt_success);
                    }
                    UiCommon.INSTANCE.showLongTip(mActivity, msg);
                    onSuccessListener(Task.SINGLE_ORDER_RINGTONE, null);
                } else {
                    String msg = setting.getResmsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = mActivity.getString(R.string.set_crbt_fail);
                    }
                    UiCommon.INSTANCE.showLongTip(mActivity, msg);
                    onFailListener(Task.SINGLE_ORDER_RINGTONE, null);
                }
            } else {
                // A null reply opens a confirm dialog whose help button shows crbt_fail_help in a
                // plain dialog, and the fail listener still gets null.
                View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(mActivity);
                        textView.setText(R.string.crbt_fail_help);
                        new AlertDialog.Builder(mActivity).setView(textView).show();
                    }
                };
                AlertDialogUtil.affirmDialog(mActivity, mActivity.getString(R.string.set_crbt_fail), null, R.string.affirm, R.string.helpTitle, null, callback, true);
                onFailListener(Task.SINGLE_ORDER_RINGTONE, null);
            }
        }
    }

    /**
     * Binds a phone using a message code. params[0] is the code string and params[1] an Integer
     * passed as userBinding's third argument, with a fixed "1" in between.
     */
    private class BandingPhoneTask extends LoadingDialog<Object, BaseModel> {

        public BandingPhoneTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public BaseModel doInBackground(Object... params) {
            String msgCode = (String) params[0];
            int mobile = (Integer) params[1];

            BaseModel result = RingApiManager.getInstance(mActivity, true).userBinding(msgCode,
                    "1", mobile);
            return result;
        }

        @Override
        public void doStuffWithResult(BaseModel result) {
            // The listener receives the reply on both paths; on failure it may be null.
            if (result != null && result.getCode() == 1) {
                onSuccessListener(Task.BINDING_ACTION, result);
            } else {
                onFailListener(Task.BINDING_ACTION, result);
            }

        }
    }

    /**
     * Uploads two values without any result handling or listener. Each value goes through
     * String.valueOf, so a null argument is sent as the text "null".
     */
    private class RecordPointUpload extends AsyncTask<Object, Void, Void> {
        private Context mContext;

        public RecordPointUpload(Context context) {
            mContext = context;
        }

        @Override
        public Void doInBackground(Object... params) {
            RingApiManager.getInstance(mContext).recordPointUpload(mContext,
                    String.valueOf(params[0]), String.valueOf(params[1]));
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Opens one of two functions by type, then re-reads the user's state. The task id given to the
     * constructor decides both the type and the listener id.
     */
    private class OpenCrbtDiyState extends LoadingDialog<Object, CrbtState> {
        private OpenCrbt mOpenCrbt;
        private int mTask;

        /**
         * This constructor leaves mTask at 0, which sends type 0 and reports to listener id 0.
         */
        public OpenCrbtDiyState(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        public OpenCrbtDiyState(Activity activity, int wait, int faild, int task) {
            super(activity, wait, faild);
            mTask = task;
        }

        @Override
        public CrbtState doInBackground(Object... params) {
            String name = (String) params[0];
            String code = (String) params[1];
            int type = 0;
            // OPEN_CRBT_STATE maps to type 1 and OPEN_DIY_STATE to type 2; params[0] and params[1]
            // are the name and code strings.
            if (mTask == Task.OPEN_CRBT_STATE)
                type = 1;
            else if (mTask == Task.OPEN_DIY_STATE)
                type = 2;
            mOpenCrbt = RingApiManager.getInstance(mActivity).openCrbt(type, name, code);

            // Only a fully successful open, with code 1 and res 1, is followed by a fresh state
            // query, whose reply becomes the result. Any other open reply returns null but stays
            // in mOpenCrbt.
            if (mOpenCrbt != null && mOpenCrbt.getCode() == 1 && mOpenCrbt.getRes() == 1) {
                CrbtState crbtState = RingApiManager.getInstance(mActivity).getUserCrbtState();
                return crbtState;
            }
            return null;
        }

        @Override
        public void doStuffWithResult(CrbtState result) {
            // && binds before ||, so this reads as a state reply with code 1, or an open reply
            // with res 2002 even though no state was fetched. Either way the listener receives the
            // OpenCrbt reply, not the state.
            if (result != null && result.getCode() == 1 || mOpenCrbt != null && mOpenCrbt.getRes() == 2002) {
                onSuccessListener(mTask, mOpenCrbt);
            } else {
                onFailListener(mTask, mOpenCrbt);
            }
        }
    }

    /**
     * Re-reads the user's state with no dialog. Unlike LoginTask, it reports the reply to the
     * listener without storing it in UserManager.
     */
    private class QueryCrbtStateTask extends AsyncTask<Void, Void, CrbtState> {
        private Context mContext;

        public QueryCrbtStateTask(Context context) {
            mContext = context;
        }

        @Override
        public CrbtState doInBackground(Void... params) {
            CrbtState crbtState = RingApiManager.getInstance(mContext).getUserCrbtState();
            return crbtState;
        }

        @Override
        protected void onPostExecute(CrbtState result) {
            super.onPostExecute(result);
            if (result != null && result.getCode() == 1) {
                onSuccessListener(Task.QUERY_CRBT_STATE, result);
            } else {
                onFailListener(Task.QUERY_CRBT_STATE, result);
            }
        }
    }

    /**
     * Opens type 1 and, only if that fully succeeds, opens type 2 with empty name and code; the
     * second reply decides the outcome. A failed first call is turned into null, so the fail
     * listener then gets null rather than that reply.
     */
    private class OpenCrbtAndDiyTask extends LoadingDialog<Void, OpenCrbt> {

        public OpenCrbtAndDiyTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OpenCrbt doInBackground(Void... arg0) {
            OpenCrbt result = RingApiManager.getInstance(mActivity).openCrbt(
                    1, "", "");
            if (result != null && result.getCode() == 1 && result.getRes() == 1) {
                result = RingApiManager.getInstance(mActivity).openCrbt(2,
                        "", "");
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            if (result != null && result.getCode() == 1 && result.getRes() == 1) {
                onSuccessListener(Task.OPEN_CRBTDIY_FUNCTION, null);
            } else {
                onFailListener(Task.OPEN_CRBTDIY_FUNCTION, result);
            }
        }

    }

    /**
     * Tells the server that a payment finished and refreshes the order state.
     * PayActManager.getmOrder must return the non-null order that GetPayTypeAndPay stored earlier.
     */
    private class PayMonthSuccByMMTask extends LoadingDialog<Void, OrderState> {

        public PayMonthSuccByMMTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OrderState doInBackground(Void... arg0) {
            OrderState result = null;
            Order order = PayActManager.getmOrder();
            // The order's numeric fields are sent as strings. The order state is fetched only if
            // this notice succeeded, so a failed notice yields null.
            BaseModel temp = RingApiManager.getInstance(mActivity, true).noticeOther(
                    order.getOrderId(), String.valueOf(order.getGoodsid()), order.getSpid(),
                    String.valueOf(order.getPayType()), String.valueOf(order.getListCount()),
                    order.getPrice(), "");
            if (temp != null && temp.getCode() == 1) {
                result = RingApiManager.getInstance(mActivity).getUserOrderState();
            }

            return result;
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            // setShieldBackKey(false) runs before checking the result, so it happens on both
            // paths.
            PayActManager.setShieldBackKey(false);
            if (result != null && result.getCode() == 1) {
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    user.setOrderState(result);
                }
                onSuccessListener(Task.PAY_MONTH_SUCCESS_BY_MM, result);
            } else {
                onFailListener(Task.PAY_MONTH_SUCCESS_BY_MM, result);
            }

        }

    }

    /**
     * Fetches goods info and caches it in UserManager on success. GetPayTypeAndPay checks that
     * cache before it creates an order.
     */
    private class GetGoodsInfoTask extends AsyncTask<Object, Void, GoodsInfo> {
        private Context mContext;
        private ProgressDialog mProgressDialog;

        public GetGoodsInfoTask(Context context) {
            mContext = context;
        }

        @Override
        protected GoodsInfo doInBackground(Object... params) {
            GoodsInfo goodsInfo = RingApiManager.getInstance(mContext, true).getGoodsInfo(0);
            return goodsInfo;
        }

        @Override
        protected void onPostExecute(GoodsInfo result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if (result != null && result.getCode() == 1) {
                UserManager.setGoodsInfo(result);
                onSuccessListener(Task.GET_GONDSINFO, result);
            } else {
                onFailListener(Task.GET_GONDSINFO, result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown directly, since onPreExecute already runs on the main thread.
            // mObjects[0] must be a Boolean, and the dialog stays cancelable here.
            if ((Boolean) mObjects[0]) {
                mProgressDialog = ProgressDialog.show(mContext, "",
                        mContext.getString(R.string.get_data), true, true);
            }
        }
    }

    /**
     * Creates an order for the given goods and stores it in PayActManager for the later payment
     * notice. The outcome goes to the CREATE_ORDER_LIST listener.
     */
    private class GetPayTypeAndPay extends LoadingDialog<Object, Order> {

        public GetPayTypeAndPay(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public Order doInBackground(Object... params) {
            Order order = null;
            // params[0] must be an Integer order type and params[1] a GoodsOrderInfo, which may be
            // null.
            int orderType = (Integer) params[0];
            GoodsOrderInfo goodsOrderInfo = (GoodsOrderInfo) params[1];
            GoodsInfo goodsInfo = UserManager.getGoodsInfo();
            // No order is created unless goods info was cached with code 1, normally by
            // GetGoodsInfoTask.
            if (goodsInfo != null && goodsInfo.getCode() == 1) {
                GoodsOutInfo goodsOutInfo = null;
                if (goodsOrderInfo != null) {
                    // The loop overwrites goodsOutInfo on every pass, so the last index below
                    // outlistCount wins; with outlistCount 3 it picks index 2. An outlistCount of
                    // 0 or an empty list leaves it null, and no order is created.
                    for (int i = 0; i < goodsOrderInfo.getOutlistCount(); i++) {
                        if (!ListUtil.isEmpty(goodsOrderInfo.getOutlist())) {
                            goodsOutInfo = goodsOrderInfo.getOutlist().get(i);
                        }
                    }
                }

                if (goodsOutInfo != null) {
                    order = RingApiManager.getInstance(mActivity, true).createOrder(
                            goodsOrderInfo.getGoodsid(), 3, 0, orderType, goodsOrderInfo.getName(),
                            goodsOrderInfo.getSynopsis(), goodsOrderInfo.getPrice());
                    // On success the order is filled in from the chosen out entry and the goods,
                    // including the out-list count. It is then stored where PayMonthSuccByMMTask
                    // reads it back.
                    if (order != null && order.getCode() == 1) {
                        order.setSpid(goodsOutInfo.getOutid());
                        order.setPayType(goodsOutInfo.getPayType());
                        order.setGoodsid(goodsOrderInfo.getGoodsid());
                        order.setPrice(goodsOrderInfo.getPrice());
                        order.setPaynum(goodsOutInfo.getPaynum());
                        order.setListCount(goodsOrderInfo.getOutlistCount());

                        PayActManager.setmOrder(order);
                    }
                }
            }
            return order;
        }

        @Override
        public void doStuffWithResult(Order result) {
            if (result != null && result.getCode() == 1) {
                onSuccessListener(Task.CREATE_ORDER_LIST, result);
            } else {
                onFailListener(Task.CREATE_ORDER_LIST, result);
            }

        }
    }

    /**
     * Refreshes the user's order state and stores it on the cached user. getUser is used here
     * without a null check, so a user has to be cached on this path.
     */
    private class GetUserOrderStateTask extends LoadingDialog<Void, OrderState> {

        public GetUserOrderStateTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OrderState doInBackground(Void... params) {

            return RingApiManager.getInstance(mActivity).getUserOrderState();
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            if (result != null && result.getCode() == 1) {
                User user = UserManager.getUser(mActivity);
                user.setOrderState(result);
                onSuccessListener(Task.GET_USER_ORDER_STATE, result);
            } else {
                onFailListener(Task.GET_USER_ORDER_STATE, null);
            }
        }

    }

    /**
     * Looks up the phone number that belongs to the SIM and, on success, starts an automatic
     * login.
     */
    private class GetPhoneByImsi extends AsyncTask<Void, Void, Phonebyimsi> {

        private Context mContext;
        private ProgressDialog mProgressDialog;

        public GetPhoneByImsi(Context context) {
            mContext = context;
        }

        @Override
        public Phonebyimsi doInBackground(Void... params) {
            // A missing SIM id is sent as an empty string.
            String sim = RingManager.getSim(mContext);
            if (TextUtils.isEmpty(sim)) {
                sim = "";
            }
            Phonebyimsi phonebyimsi = RingApiManager.getInstance(mContext, true).getPhoneByImsi(
                    sim, "", 0, 1, SimUtil.getOperator(mContext));
            // A reply with code 2 triggers a second request that carries the phone from that reply
            // and 1 instead of 0 as the third argument. The second reply replaces the first, so
            // only its code decides the outcome.
            if (phonebyimsi != null && phonebyimsi.getCode() == 2) {
                String activationPhone = phonebyimsi.getPhone();
                phonebyimsi = RingApiManager.getInstance(mContext, true).getPhoneByImsi(sim,
                        activationPhone, 1, 1, SimUtil.getOperator(mContext));
            }
            return phonebyimsi;
        }

        @Override
        protected void onPostExecute(Phonebyimsi result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (result != null && result.getCode() == 1) {
                // Code 1 starts UserManager's automatic login with false before the listener is
                // told; other codes send null to the fail listener.
                UserManager.userAutoLogin(mContext, false);
                onSuccessListener(Task.GET_PHONE_BY_IMSI, result);
            } else {
                onFailListener(Task.GET_PHONE_BY_IMSI, null);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same shared show flag and non-cancelable dialog as in LoginTask, so mContext must be
            // an Activity when the flag is true.
            final boolean showDialog = (Boolean) mObjects[0];
            if (showDialog) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(mContext, "",
                                mContext.getString(R.string.get_data), true, true);
                        mProgressDialog.setCancelable(!showDialog);
                    }
                });
            }
        }
    }

    /**
     * Cancels the order with a fixed argument and ignores its params. Success needs code 1 and res
     * 1, and the new order state is then stored on the cached user when one exists.
     */
    private class UnsubscribeVipTask extends LoadingDialog<Object, OrderState> {

        public UnsubscribeVipTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OrderState doInBackground(Object... params) {

            return RingApiManager.getInstance(mActivity).unsubscribeRingsetOrder(0);
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            if (result != null && result.getCode() == 1 && result.getRes() == 1) {
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    user.setOrderState(result);
                }
                onSuccessListener(Task.UNSUBSCRIBE_VIP, result);
            } else {
                onFailListener(Task.UNSUBSCRIBE_VIP, result);
            }
        }
    }

    /**
     * Requests a verification code. params[0] is the phone number string and params[1] an Integer
     * label.
     */
    private class ObtainMsgCodeTask extends LoadingDialog<Object, VCode> {

        public ObtainMsgCodeTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public VCode doInBackground(Object... params) {
            String phoneNumber = (String) params[0];
            int spLable = (Integer) params[1];
            return RingApiManager.getInstance(mActivity, true).sendVCode(phoneNumber, spLable);
        }

        @Override
        public void doStuffWithResult(VCode result) {
            // Success also requires a non-empty vcode in the reply; a code-1 reply without one
            // goes to the fail listener.
            if (result != null && result.getCode() == 1 && !TextUtils.isEmpty(result.getVcode())) {
                onSuccessListener(Task.OBTAIN_MSGCODE, result);
            } else {
                onFailListener(Task.OBTAIN_MSGCODE, result);
            }
        }
    }

    /**
     * Sends a prepaid request for the phone number and label, and keeps the returned order state
     * on the cached user.
     */
    private class UserPrepaidTask extends LoadingDialog<Object, OrderState> {

        public UserPrepaidTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OrderState doInBackground(Object... params) {
            String phoneNumber = (String) params[0];
            int spLable = (Integer) params[1];
            return RingApiManager.getInstance(mActivity).userPrepaid(phoneNumber, spLable);
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            // Code 1 alone is enough to store the state on the cached user, but only order state 2
            // or 3 counts as success. For example, code 1 with order state 1 stores the state and
            // still calls the fail listener.
            if (result != null && result.getCode() == 1) {
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    user.setOrderState(result);
                }
                if (result.getOrderstate() == 2 || result.getOrderstate() == 3) {
                    onSuccessListener(Task.USER_PREPAID, result);
                } else {
                    onFailListener(Task.USER_PREPAID, result);
                }
            } else {
                onFailListener(Task.USER_PREPAID, result);
            }
        }
    }
    
    /**
     * Fetches the ad list and reports it to the GET_ADLIST listener. mContext is cast to Activity
     * in doInBackground, so it must be one.
     */
    private class GetAdlistTask extends AsyncTask<Void, Void, MarketInfo> {

        private Context mContext;
        public GetAdlistTask(Context context) {
            mContext = context;
        }
        @Override
        protected MarketInfo doInBackground(Void... arg0) {
            return RingApiManager.getInstance(mContext).getAdlist((Activity) mContext);
        }

        @Override
        protected void onPostExecute(MarketInfo result) {
            super.onPostExecute(result);
            if (result != null && result.getCode() == 1) {
                onSuccessListener(Task.GET_ADLIST, result);
            } else {
                onFailListener(Task.GET_ADLIST, null);
            }
        }
    }
    
    /**
     * Opens a ring-set order for the email and id given in args, choosing the order type from the
     * cached user and sp info.
     */
    private class OpenRingsetOrder extends LoadingDialog<Object, OrderState> {
        public OpenRingsetOrder(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public OrderState doInBackground(Object... args) {
            // Both UserManager getters are called with a null context here.
            User user = UserManager.getUser(null);
            CrbtSpinfo temp = UserManager.getCrbtSpinfo(null);
            // type is 3 only when user and sp info are both cached, OrderManager.isNoPay(user) is
            // true and the sp order type is 3. Any missing piece or other value gives 1.
            int type = user == null || temp == null || !OrderManager.isNoPay(user) || temp.getOrderType() != 3
                    ? 1 : 3;
            String email = (String) args[0];
            String id = (String) args[1];
            return RingApiManager.getInstance(mActivity).openRingSetOrder(type, 1, email, 0, id);
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            // Success needs code 1 and a res of either 1 or 2002; the listener gets the reply on
            // both paths.
            if (result != null
                    && result.getCode() == 1
                    && (result.getRes() == 1
                    || result.getRes() == 2002)) {
                onSuccessListener(Task.OPEN_RINGSET_ORDER, result);
            } else {
                onFailListener(Task.OPEN_RINGSET_ORDER, result);
            }
        }
    }
    
    /**
     * Fetches the user's order data and caches it in UserManager.setOrderBranche before telling
     * the listener.
     */
    private class GetOrderTask extends LoadingDialog<Void, OrderBranche> {
        public GetOrderTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }
        @Override
        public OrderBranche doInBackground(Void... arg0) {
            return RingApiManager.getInstance(mActivity, true).getOrder();
        }

        @Override
        public void doStuffWithResult(OrderBranche result) {
            if (result != null && result.getCode() == 1) {
                UserManager.setOrderBranche(result);
                onSuccessListener(Task.GET_ORDER, result);
            } else {
                onFailListener(Task.GET_ORDER, result);
            }
        }
    }
       
    /**
     * Loads one page of activities into the ActivitiesListView with id listview. args[0] and
     * args[1] are Integer page number and page size.
     */
    private class ActivityGetListTask extends LoadingDialog<Object, ActivityList> {
        public ActivityGetListTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }
        
        @Override
        public ActivityList doInBackground(Object... args) {
            int pageNo = (Integer) args[0];
            int pageSize = (Integer) args[1];
            return RingApiManager.getInstance(mActivity).activityGetlist(mActivity,  pageNo,  pageSize);
        }
        
        @Override
        public void doStuffWithResult(ActivityList result) {
            // Both views are used without null checks. On failure again_get is shown and the list
            // keeps what it had; no listener is called.
            ActivitiesListView listView = (ActivitiesListView) mActivity.findViewById(R.id.listview);
            TextView text_info = (TextView)mActivity.findViewById(R.id.again_get);
            
            if(result != null && result.getCode() == 1){
                listView.setAdapter(result.getActivityInfos(), result.getTotalCount());
                text_info.setVisibility(View.GONE);
            } else {
                text_info.setVisibility(View.VISIBLE);
            }
        }
    }
    
    
    /**
     * 作品列表
     */
    private class ActivityGetWorksListTask extends LoadingDialog<Object, Ring> {
        /**
         * Start position of the request, kept so doStuffWithResult can choose between replacing
         * and appending.
         */
        private int mStart;
        public ActivityGetWorksListTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public Ring doInBackground(Object... args) {
            // Expects ten args in order: an Integer ring type, five Strings (cp id, keyword, tag,
            // tags, share), Integers total, start and end, and a Boolean music flag. Any other
            // type fails at its cast.
            Integer ringType = (Integer)args[0];
            String cpId = (String)args[1];
            String keyword = (String)args[2];
            String tag = (String)args[3];
            String tags = (String)args[4];
            String share = (String)args[5];
            int total = (Integer)args[6];
            mStart = (Integer)args[7];
            int end = (Integer)args[8];
            boolean isMusic = (Boolean)args[9];

            return RingApiManager.getInstance(mActivity).activityGetWorkslist(ringType,cpId,keyword,tag, tags, share,total,mStart, end, isMusic);
        }

        @Override
        public void doStuffWithResult(Ring result) {
            // On the search screen, the hot tags and the no-data text are hidden before the list
            // is shown.
            if (mActivity instanceof SearchRingActivity) {
                findViewById(mActivity, R.id.hot_tab_layout).setVisibility(View.GONE);
                findViewById(mActivity, R.id.no_data).setVisibility(View.GONE);
            }
            List<RingInfo> ringList = new ArrayList<RingInfo>();
            RingListView listView = (RingListView) mActivity.findViewById(R.id.listview);
            listView.setVisibility(View.VISIBLE);
  
            // A successful reply with rows replaces the list on start 0 and appends otherwise. An
            // empty successful reply clears the shown list whatever the start. A failed reply
            // leaves the list untouched and skips notifyDataSetChanged.
            if (result != null && result.getCode() == 1) {
                if (result.getRingInfoList() != null)
                    ringList = result.getRingInfoList();

      
                if (!ListUtil.isEmpty(ringList)) {
                    if (mStart == 0) {
                        listView.setAdapter(ringList);
                    } else {
                        listView.getAdapterList().addAll(ringList);
                    }
                } else {
                    if (!ListUtil.isEmpty(listView.getAdapterList())) {
                        listView.getAdapterList().clear();
                    }
                    // 暂无数据
                }
                listView.notifyDataSetChanged(result.getTotalCount());
            }
            // 添加最近录制的音乐
            if(mActivity instanceof MyWorksActivity){
                // Locally recorded works are added on the first page only. ringList is the reply's
                // own list when the server returned one, so addAll adds to that same object before
                // it becomes the adapter again. When there were no reply rows, it is the fresh
                // local list.
                List<RingInfo> mRecordingList =  RingManager.getRecordingActivityList(mActivity);
                if(mStart == 0 && !ListUtil.isEmpty(mRecordingList)){
                    ringList.addAll(mRecordingList);
                    listView.setAdapter(ringList);
                }
                // no_works_prompt is only ever made visible here, never hidden again, so it stays
                // shown after a later load returns rows.
                if(ListUtil.isEmpty(ringList)){
                    // 暂无数据
                    mActivity.findViewById(R.id.no_works_prompt).setVisibility(View.VISIBLE);
                }
            }
        }
      
    }
    
    /**
     * 单个活动
     */
    private class ActivityInfoTask extends LoadingDialog<Object, ActivityInfo> {
        public ActivityInfoTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public ActivityInfo doInBackground(Object... params) {
            // params[0] is the activity id string. doStuffWithResult shows nothing when the reply
            // is null or its code is not 1.
            String id = (String)params[0];
            return RingApiManager.getInstance(mActivity).getActivityInfo(id);
        }

        @Override
        public void doStuffWithResult(ActivityInfo result) {
            WebView web = (WebView)mActivity.findViewById(R.id.web);
            RemoteImageView image = (RemoteImageView)mActivity.findViewById(R.id.image);
            if(result!=null&&result.getCode()==1){
                String content = result.getContent();

                // contype selects the display. 1 loads the content as HTML into the web view, 2
                // treats the content as an image URL, and 3 and 4 open the content through
                // IntentManager.startWeb only when it contains "http". Other values show nothing.
                switch (result.getContype()) {
                //文字
                case 1:
                    if(!TextUtils.isEmpty(content)){
                        // Loaded with a null base URL and utf-8 encoding; the web view is made
                        // visible only when there was content to load.
                        web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        web.setVisibility(View.VISIBLE);
                    }
                    break;
                //图片
                case 2:
                    // 显示网络图片
                    image.setImageUrl(result.getContent(), 0, 100, true, 8.0F, ApplicationContext.getInstance().getCacheManager());

                    image.setVisibility(View.VISIBLE);
                    break;
                //活动单页
                case 3:
                    //系统游戏
                case 4:
                    if(!TextUtils.isEmpty(content)&&content.contains("http")){
                        IntentManager.startWeb(mActivity, content);
                    }

                    break;
                default:
                    break;
                }
            }
      
        }
    }
    
    /**
     * 删除爱唱自己的作品
     */
    private class ActivityDelWorksTask extends LoadingDialog<Object, BaseModel> {
        /**
         * Kept from doInBackground so the same object can be removed from the adapter list on
         * success. The removal depends on RingInfo equality with the list entry.
         */
        private RingInfo ring;
        public ActivityDelWorksTask(Activity activity, int wait, int faild) {
            super(activity, wait, faild);
        }

        @Override
        public BaseModel doInBackground(Object... params) {
            ring = (RingInfo)params[0];
            // Deletion is keyed by the ring's work id, not its track id.
            return RingApiManager.getInstance(mActivity).activityDelWorks(ring.getWorkId());
        }

        @Override
        public void doStuffWithResult(BaseModel result) {
            if(result!=null){
                // Code 1 removes the row and refreshes the list. Any other code shows the server
                // message, or del_fail when it is empty. A null reply shows del_fail too, and no
                // listener is called on any path.
                if(result.getCode()==1){
                    RingListView listView = (RingListView)mActivity.findViewById(R.id.listview);
                    listView.getAdapterList().remove(ring);
                    listView.notifyDataSetChanged();
                }else{
                    String msg = result.getMsg();
                    if(TextUtils.isEmpty(msg)){
                        msg = mActivity.getString(R.string.del_fail);
                    }
                    UiCommon.INSTANCE.showTip(mActivity,msg);
                }
            }else{
                UiCommon.INSTANCE.showTip(mActivity, R.string.del_fail);
            }
        }
    }

}
