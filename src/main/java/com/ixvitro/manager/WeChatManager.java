/*
 * Shares text or a web page to WeChat through the WeChat SDK. getInstance builds a new manager for
 * the given context and also recreates and registers the static IWXAPI, which every instance sends
 * through. getInstance must therefore be called before either send method. sendTextMessage always
 * targets the session scene and reports a share to RingApiManager when the SDK accepts the
 * request. sendWebMessage takes its scene from the caller and attaches a thumbnail decoded from a
 * drawable.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatManager {
    /**
     * Values for req.scene; sendTextMessage always uses WXSCENESESSION, while sendWebMessage
     * accepts whichever value its caller passes.
     */
    public static final int WXSCENESESSION = 0;
    public static final int WXSCENETIMELINE = 1;
    /**
     * Shared by all instances and replaced on each getInstance call.
     */
    private static IWXAPI mApi;
    private static WeChatManager mWeChatManager;
    private Context mContext;

    public WeChatManager(Context context) {
        mContext = context;
    }

    /**
     * 图片转化
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written the bytes; the caller must not use the
        // bitmap afterwards when needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so "webpage" at 12345 ms gives
        // "webpage12345"; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取实例
     *
     * @param context
     * @return
     */
    public static WeChatManager getInstance(Context context) {
        // Each call returns a fresh manager, not a cached one.
        mWeChatManager = new WeChatManager(context);
        mApi = WXAPIFactory.createWXAPI(context, UiCommon.WX_API_ID, false);
        mApi.registerApp(UiCommon.WX_API_ID);
        return mWeChatManager;
    }

    /**
     * 发送文本消息
     *
     * @param text
     */
    public void sendTextMessage(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textObj.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = WXSCENESESSION;
        // A false return from sendReq is treated as WeChat not being installed, and only an
        // accepted request is reported as a share.
        boolean sent = mApi.sendReq(req);
        if (sent) {
            RingApiManager.getInstance(mContext).setUserSpread(mContext.getString(R.string.weixin));
        } else {
            UiCommon.INSTANCE.showTip(mContext, R.string.weixin_uninstalled);
        }
    }

    public void sendWebMessage(String webpageUrl, String title, String description, int scene) {
        WXWebpageObject weChatWeb = new WXWebpageObject();
        weChatWeb.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(weChatWeb);
        // An empty title or description is left unset rather than sent as an empty string.
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        }
        if (!TextUtils.isEmpty(description)) {
            msg.description = description;
        }
        msg.mediaObject = weChatWeb;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_120x120);
        // The decoded bitmap is recycled inside bmpToByteArray, since it is needed here only as
        // bytes.
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        mApi.sendReq(req);
    }
}
