/*
 * Holds the result codes, status codes and payment-type constants used in program logic, plus two
 * flows. showAccountNew opens the account screen, but a user without a true mobile number, or with
 * no user at all, goes through OrderManager.check first. Either way checkSpinfo opens the screen
 * only when UserManager holds the spinfo. mmPay sends the order's third-party app id, key, spid
 * and pay number to PayCNMMManager. On code 1011 it records the payment, blocks the back key and
 * runs async task 20. When that task succeeds, the next step depends on which activity the context
 * is.
 */
package com.ixvitro.manager;

import android.content.Context;

import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.ixvitro.PayCNMM.PayCNMMManager;
import com.ixvitro.R;
import com.ixvitro.activity.AccountActivityNew;
import com.ixvitro.activity.order.OrderActivity;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.utils.UiCommon;

/**
 * @功能描述 接口返回的状态值管理, 仅仅是和逻辑相关, 而非用来提示给用户
 */
public abstract class InterfaceStatueManager {
    /**
     * 操作结果
     */
    public static class ResValue {
        /**
         * 非法号码
         */
        public static final int T_MOBILE_NOTLOCALE = 1002;
        /**
         * 注册号码非全网渠道移动号码
         */
        public static final int T_MOBILE_NOTSUPPORT = 1003;
        /**
         * 彩铃订购失败
         */
        public static final int COLORRING_ORDER_FAIL = 1004;
        /**
         * 默认彩铃已是该彩铃
         */
        public static final int COLORRING_ALREADY_DEFAULT = 1005;
        /**
         * DIY彩铃审核
         */
        public static final int DIY_COLORRING_AUDITING = 1006;
        /**
         * 彩铃已下线或过期
         */
        public static final int COLORRING_OFFLONE_OR_OVERDUE = 1007;
        /**
         * 彩铃不存在
         */
        public static final int INEXISTENCE_COLORRING = 1008;
        /**
         * 用户已经包月彩铃
         */
        public static final int USER_ALERADY_PAYMONTH = 1009;
        /**
         * 接口异常,移动对接
         */
        public static final int T_MOBILE_INTEFACE_FAIL = 2001;
        /**
         * 验证码已经发送
         */
        public static final int CHECK_MSG_SENDED = 2002;
        /**
         * 用户请求提交成功
         */
        public static final int REQUEST_COMMIT_SUCCESS = 2005;
        /**
         * 充值号码联通号码不支持
         */
        public static final int PHONENUM_NOT_SUPPORT = 2007;
    }

    /**
     * 状态
     */
    public static class Statue {
        /**
         * 开通包月成功
         */
        public static final int OPEN_MONTH = 1;
        /**
         * 开通彩铃成功
         */
        public static final int OPEN_CRBT = 2;
        /**
         * 开通彩印成功
         */
        public static final int OPEN_DIY = 3;
        /**
         * 绑定成功
         */
        public static final int BANDING_SUCCESS = 4;
        /**
         * 操作失败
         */
        public static final int CAOZUO_FAIL = 5;
        /**
         * 手机号码有误
         */
        public static final int PHONENUM_ERROR = 6;
    }
    
    /**
     * 显示账户页面, 非真实手机号时先进行检查
     * @param context
     * @param user
     */
    public static void showAccountNew(final Context context, User user) {
        // A null user takes the check path as well.
        if (user != null && user.getIstruemobile()) {
        	checkSpinfo(context);
        } else {
            OrderManager.check(context, 2, new OrderManager.OrderCheckListener() {
                @Override
                public void onFinish() {
                	checkSpinfo(context);
                }
            });
        }
    }
    
    public static void checkSpinfo(Context context) {
        // With no spinfo the account screen is not opened and no message is shown.
        if (UserManager.getCrbtSpinfo(context) != null) {
        	UiCommon.INSTANCE.showActivity(context, AccountActivityNew.class);
        }
    }

    /**
     * MM支付
     * 
     * @param context
     * @param order
     * @param crbtState
     */
    public static void mmPay(final Context context, final Order order, final CrbtState crbtState) {
		PayCNMMManager.Pay(order.getAppid3PL(), order.getAppKey3PL(), order.getSpid(), order.getPaynum(), 
				new PayIsPayedCommBackListenner() {
			
			@Override
			public void callBack(int errCode, String msg, int spid, int price, int serviceCode) {
                // Only code 1011 triggers any work. Every other code falls through to default and
                // nothing happens.
                switch (errCode){
		        case 1011:	// 支付成功
		        	AppManager.recordPointUpload(context, 32);
	        		// The label passed to onTransaction depends on whether PayActManager reports
	        		// that a ring was being set.
	        		if (PayActManager.isSetRing()) {	// 支付完成, 设置彩铃成功
		        		GoogleAnalyticsManager.onTransaction(context, context.getString(R.string.orderring_pay), Double.valueOf(order.getPrice()), order.getSpid());
	        		} else {
	        			GoogleAnalyticsManager.onTransaction(context, context.getString(R.string.pay_or_goonpay), Double.valueOf(order.getPrice()), order.getSpid());
	        		}
	        		
	        		// The back key is blocked before the status query starts. Nothing in this
	        		// method turns it back on.
	        		PayActManager.setShieldBackKey(true);
	        		
	        		// 支付完成后, 查询状态
            		AsyncTaskManager.getInstance().executeTask(20, context, new AsyncTaskManager.AsyncTaskListener() {
            			
            			@Override
            			public void onSuccessListener(final Object result) {
            				// The result is cast to OrderState, so task 20 must deliver one. Only
            				// OrderActivity and AccountActivityNew react. Any other context
            				// ignores the result.
            				if (context instanceof OrderActivity) {
            					// With a null crbtState, the OrderActivity branch does nothing
            					// after the query.
            					if (crbtState != null) {
    								User user = UserManager.getUser(context);
    								if (user != null) {
    									user.setOrderState((OrderState) result);
    								}
    								// 彩铃和彩印都已开通, 继续购买下一个
    								if (crbtState.getIsCrbt() == 1 && crbtState.getIsDiy() == 1) {
           						    	// When both services are open, the order flow's listener
           						    	// runs and the static OrderGroupActivity instance is
           						    	// finished. Otherwise the payment listener runs.
           						    	OrderManager.executeAsyncListener(context);
           						    	OrderGroupActivity.INSTANCE.finish();
    								} else {
            						    PayActManager.executeAsyncListener(context);
    								}
            					}
            				} else if (context instanceof AccountActivityNew) {
            					PayActManager.executeAsyncListener(context);
            				}
            			}
            			
            			@Override
            			public void onFailListener(Object result) {
            				// A failed query shows only the generic "operation failed" tip. The
            				// payment itself has already succeeded.
            				UiCommon.INSTANCE.showTip(context, R.string.str_caozuo_fail);
            			}
            		});
		        	break;
		        default:
		        	break;
                }
			}
		}, context); 	
	}
    
    /**
     * 支付类型
     */
    public static class PayType {
    	/**
    	 * 贝宝支付
    	 */
        public static final int PAY_TYPE_PAYPAL = 1;
        /**
         * 亚马逊支付
         */
        public static final int PAY_TYPE_AMAZON = 2;
        /**
         * 支付宝安全支付
         */
        public static final int PAY_TYPE_ALIPAY_SAFE = 3;
        /**
         * MM支付
         */
        public static final int PAY_TYPE_MMPAY = 4;
        /**
         * 支付宝wap网页支付
         */
        public static final int PAY_TYPE_ALIPAY_WEBPAGE = 5;
	}
}
