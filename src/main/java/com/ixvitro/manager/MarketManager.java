/*
 * Fetches the ad list through async task GET_ADLIST. Ads whose time window contains the current
 * moment are saved by type. showMarketActi may then open the start-up ad screen, within the daily
 * limit taken from the same reply.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.content.Intent;

import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.MarketItemInfo;
import com.ixvitro.activity.StartUpActivity;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.util.List;

public class MarketManager {
	
	
	/**
	 * 获取广告. 数据, 自启动
	 * @param context
	 */
	public static void getMarketInfoByService(final Context context) {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.GET_ADLIST, context);
        AsyncTaskManager.getInstance().setListener(AsyncTaskManager.Task.GET_ADLIST, new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object o) {
                MarketInfo marketInfo = (MarketInfo)o;
                // The daily limit is stored before showMarketActi runs below, because that method
                // reads it back.
                AppManager.setSetting_edayMax(context, marketInfo.getEdayMax());	//一天之内的广告推广次数
                
                List<MarketItemInfo> marketInfos = marketInfo.getMarketInfos();
                if (!ListUtil.isEmpty(marketInfos)) {
                    for (int i = 0; i < marketInfos.size(); i++) {
                        MarketItemInfo marketItemInfo = marketInfos.get(i);
                        if (timeIsValid(marketItemInfo)) {
                            AppManager.saveAdObject(context, marketItemInfo, marketItemInfo.getAdtype());
                        }
                    }
                }
                
                // This runs after every successful fetch, even when nothing was saved. It then
                // uses whatever type-1 ad is already stored.
                showMarketActi(context);
            }

            // A failed fetch is ignored, so no ad screen is shown.
            @Override
            public void onFailListener(Object o) {}
        });
	}
	
	
	
	
	/**
	 * 广告时间是否有效
	 * @param marketItemInfo
	 * @return
	 */
	public static boolean timeIsValid(MarketItemInfo marketItemInfo) {
        // The window includes the start and excludes the end. With start 1000 and end 2000, now =
        // 1000 is valid and now = 2000 is not. The clock is read separately for each comparison.
        if ((marketItemInfo.getAdstartdate() < System.currentTimeMillis() || marketItemInfo.getAdstartdate() == System.currentTimeMillis())
                && System.currentTimeMillis() < marketItemInfo.getAdenddate()) {	//开始时间已经过开始, 结束时间还未结束的
            return true;
        }
        return false;
    }
	
	/**
	 * @功能描述 显示广告页面
	 */
	public static void showMarketActi(Context context) {
		//广告页
		try {
			// Only the ad stored under type 1 is considered, and it must carry a non-empty
			// getMarketTooInfos list.
			MarketItemInfo marketItemInfo = AppManager.getAdObject(context, 1);  //获取部分广告
			if (marketItemInfo != null && !ListUtil.isEmpty(marketItemInfo.getMarketTooInfos())) { 
				if (marketItemInfo.getAdtype() == 1) {
		        	// StartUpInToday is called first with false. Only if that returns true is it
		        	// called again with true, and the screen is opened.
		        	if (AppManager.StartUpInToday(context, AppManager.getSetting_edayMax(context), false)) {
		        		AppManager.StartUpInToday(context, AppManager.getSetting_edayMax(context), true);
		                Intent intent = new Intent(context, StartUpActivity.class);
		                // The whole ad object travels to StartUpActivity in the "itemInfo" extra.
		                intent.putExtra("itemInfo", marketItemInfo);
		                UiCommon.INSTANCE.showActivity(context, intent);
		        	}
				}
			}
		} catch (Exception e) {
			// Any exception from the lookup or the launch is printed and swallowed, so no ad
			// screen appears.
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void showDiyBgActi() {
		//TODO Diy 图片
	}
}
