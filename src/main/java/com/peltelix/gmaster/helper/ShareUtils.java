/*
 * Shares a web page to a WeChat chat or to Moments through the application's wxApi. shareWebpage
 * checks that the app is installed and, for Moments, new enough. It then builds a page message
 * with a PNG thumbnail from compressBitmap and a transaction tag from buildTransaction.
 */
package com.peltelix.gmaster.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.app.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class ShareUtils {

    /**
     * 分享网页到微信好友、朋友圈
     * @param isTimelineCb 是否分享到朋友圈
     */
    public static void shareWebpage(Context context, boolean isTimelineCb,
                                    String title, String description, String webpageUrl) {
        //检查是否安装微信以及支持的版本
        boolean installed = MyApplication.getInstance().wxApi.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showText("当前未安装微信");
            return;
        }
        //分享到朋友圈需要的最低微信API版本
        if(isTimelineCb && MyApplication.getInstance().wxApi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT){
            ToastUtils.showText("您当前的微信版本不支持发送到朋友圈");
            return;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo_96_r);
        // The resource is scaled to 150 x 150 and the original is recycled at once. compressBitmap
        // recycles the scaled copy after encoding it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = compressBitmap(thumbBmp, true);  //设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Example: a clock value of 123 gives "wxfriend123" for Moments or "wx123" for a chat, so
        // the tag changes with the time of each share.
        req.transaction = buildTransaction(isTimelineCb?"wxfriend":"wx");
        req.message = msg;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.getInstance().wxApi.sendReq(req);
    }

    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] compressBitmap(Bitmap bp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect, and the byte size depends only on
        // the image.
        bp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
