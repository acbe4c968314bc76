/*
 * Builds the caller strings for a ring-tone order and maps ring column types to order ring types.
 * singleOrder first calls getCotractInfo, which fills the two static buffers, then hands their
 * text to RingApiManager's setCrbtNew together with the order parameters. The buffers are replaced
 * on every getCotractInfo call, so singleOrder reads them right after filling them. FromAction
 * lists the values that say where the ring-setting flow started.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.text.TextUtils;

import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.IxviTro;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.utils.ListUtil;

import java.util.List;

public abstract class InterfaceManager {
    /**
     * @功能描述: 消息来源
     */
    public static class FromAction {
        /**
         * 设置彩铃 -- 从我开始
         */
        public static final int FROM_ME = 0x01;
        /**
         * 设置彩铃 -- 从联系人开始
         */
        public static final int FROM_CONTACT = 0x02;
        /**
         * 设置彩铃 -- 从我开始, 后进入彩铃制作
         */
        public static final int FROM_ME_TO_DIY = 0x03;
        /**
         * 设置彩铃 -- 从联系人开始, 后进入彩铃制作
         */
        public static final int FROM_CONTACT_TO_DIY = 0x04;
    }
    
    
    
    /**
     * 单个联系人彩铃设置的操作
     * 
     * @param context
     * @param list 联系人列表
     * @param action 设置方式
     * @param orderType 订购类型
     * @param ringId 彩铃Id
     * @param ringType 彩铃类型
     * @param isSync 是否要求同步调用
     * @return 
     */
    public static IxviTro singleOrder(Context context, List<?> list, int action, 
            int orderType, String ringId, int ringType, boolean isSync) {
        //获取联系人
    	getCotractInfo(context, list);
        // The buffers read here are the ones filled by the getCotractInfo call just above.
        IxviTro ixviTro = RingApiManager.getInstance(context, true).setCrbtNew(
                mCaller.toString(), mCallerName.toString(), action, 
                orderType, ringId, ringType, 1, isSync);
        return ixviTro;
    }

    /**
     * mCaller collects phone numbers and mCallerName collects display names, in matching
     * '|'-separated order.
     */
    private static StringBuffer mCaller;
    private static StringBuffer mCallerName;
    
    /**
     * Each element must be a ContactInfo. A contact's numbers are joined with ',' and contacts are
     * separated by '|'. Contacts A (111, 222) and B (333) give "111,222|333" and "A|B". An empty
     * name falls back to the contact's first number. A contact with no numbers adds a name but
     * nothing to mCaller. A null or empty list leaves both buffers empty.
     */
    public static StringBuffer getCotractInfo(Context context, List<?> list) {
        mCaller = new StringBuffer();
        mCallerName = new StringBuffer();
        if (!ListUtil.isEmpty(list)) {
            for (Object object : list) {
                ContactInfo contactInfo = (ContactInfo) object;
                String name = contactInfo.getName(context);
                List<PhoneInfo> phoneInfoList = contactInfo.getPhoneInfoList();
                
                if (!ListUtil.isEmpty(phoneInfoList)) {
                	if (TextUtils.isEmpty(name) && !ListUtil.isEmpty(phoneInfoList)) {
                		name = phoneInfoList.get(0).getPhoneNumber();
                	}
                	
                    for (PhoneInfo phoneInfo : phoneInfoList) {
                        mCaller.append(phoneInfo.getPhoneNumber());
                        // The separator goes after every number except the last one in the list,
                        // found with indexOf.
                        if (phoneInfoList.indexOf(phoneInfo) != phoneInfoList.size()-1) {
                            mCaller.append(",");
                        }  
                    }	
                }
                mCallerName.append(name);
                
                
                // The same rule separates contacts, so there is no trailing '|'.
                if (list.indexOf(object) != list.size()-1) {
                    mCaller.append("|");
                    mCallerName.append("|");
                }
            }
        }
        return mCaller;
    }

    /**
     * 获取彩铃类型(虚拟, 实体)
     * 
     * @param ringInfo
     * @return 
     */
    public static int getRingType(RingInfo ringInfo) {
        // Column type 0 maps to 1, 2 maps to 2, and anything else maps to -1.
        int mRingType;
        if (ringInfo.getColumnType() == 0) {
            mRingType = 1;
        } else if (ringInfo.getColumnType() == 2) {
            mRingType = 2;
        } else {
            mRingType = -1;
        }
        return mRingType;
    }
}
