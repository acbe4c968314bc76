/*
 * Runs the start-up check-in and acts on its result. chickin picks a path: when
 * UiCommon.isAllNationwide() holds and the SIM passes Util.isCNM_SIM_CARD, UpdateMMManager runs a
 * query; otherwise checkinThread calls the API off the UI thread and stores the reply in the
 * static checkin field. On code 1, it passes the reply to checkUpdate, which posts to the
 * activity's UI thread to set pay types, offer an optional or forced update, and record a point
 * upload.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvira.api.bean.Checkin;
import com.ixvitro.PayCNMM.UpdateMMManager;
import com.ixvitro.R;
import com.ixvitro.service.UpdateApkService;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;

public class CheckinManager {

    /**
     * Replaced on every run of checkinThread; a null reply or one whose code is not 1 stops
     * further processing.
     */
    public static Checkin checkin;

    private static class checkinThread extends Thread {

        private Context mContext;

        public checkinThread(Context cxt) {
            this.mContext = cxt;
        }

        @Override
        public void run() {
            checkin = RingApiManager.getInstance(mContext).checkin(mContext);
            
            if(checkin == null || checkin.getCode() !=1){
            	return;
            }
            
   
        	checkUpdate(mContext, checkin);
            	 
         }
    }

    private static void checkUpdate(final Context context,
                                    final Checkin checkin) {
        // The extra thread only posts back to the UI thread. The context must be an Activity for
        // the cast, and any exception, including ClassCastException, is caught here and printed.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(checkin == null || checkin.getCode() !=1){
                            	return;
                            }

                            UiCommon.INSTANCE.setPaytypes(checkin.getPaytypes());

                            if (checkin.getUpdate() != null
                                    && !checkin.getUpdate().equals("")) {
                                // isupdate 0 offers an optional dialog. 1 shows a forced-update
                                // dialog that starts the download service and then shows a
                                // progress dialog. Other values show nothing.
                                if (checkin.getIsupdate() == 0) {
                                    AlertDialogUtil.affirmDialog(context, null, context.getString(R.string.uploadApk),
                                            R.string.startuploadApk, new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    StartUpdateApkService(context, checkin);
                                                }
                                            }
                                    );
                                } else if (checkin.getIsupdate() == 1) {
                                    AlertDialogUtil.Forcedupdate(context, context.getString(R.string.uploadApkM),null, new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartUpdateApkService(context, checkin);
                                            Util.showProgressDialog(context,context.getString(R.string.startuploadApk), false);
                                        }
                                    });
                                }
                            }
                            // 请求后上传渠道参数
                            AppManager.recordPointUpload(context, 1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    static void StartUpdateApkService(Context context, Checkin checkin) {

        Intent intent = new Intent(context, UpdateApkService.class);
        // UpdateApkService receives the download address under UPDATE_URL.
        intent.putExtra("UPDATE_URL", checkin.getUpdate());
        context.startService(intent);
    }

    public static void chickin(Context context) {

		if(UiCommon.isAllNationwide() && Util.isCNM_SIM_CARD(context)){
			try {
				// Failures of the query are swallowed, so on that path the check-in does nothing
				// and reports nothing.
				UpdateMMManager.newInstance(context).query(context);
			} catch (Exception e) {
				
			}
		}else{
			//走原有渠道接口
			new checkinThread(context).start();
			
		}
    }



}
