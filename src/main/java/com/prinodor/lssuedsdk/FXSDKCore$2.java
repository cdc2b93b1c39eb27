package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Receives the device id from DeviceUtil and reports it, with the captured uid, to the
 * "oauth/user" endpoint. Channel and game keys are read from the activity's manifest meta-data.
 */
class FXSDKCore$2
implements DeviceUtil.DeviceIdGetListener {
    final FXSDKCore this$0;
    final Activity val$activity;
    final String val$uid;

    FXSDKCore$2(FXSDKCore core, Activity activity, String uid) {
        this.this$0 = core;
        this.val$activity = activity;
        this.val$uid = uid;
    }

    @Override
    public void result(String imei, boolean oaidOrAndroidId, String oaid, String androidId) {
        FXSDKCore.access$002(this.this$0, imei);
        Log.d("FXSDKCORE", "device info :" + FXSDKCore.access$000(this.this$0));
        // A null or empty id becomes "unknown", so the signed string and the posted device_id
        // always carry the same non-empty value.
        if (TextUtils.isEmpty(FXSDKCore.access$000(this.this$0))) {
            FXSDKCore.access$002(this.this$0, "unknown");
        }
        String gameId = Utils.getMetaData(this.val$activity, "XX_GAME_ID");
        String gameSecret = Utils.getMetaData(this.val$activity, "XX_GAME_SECRET");
        String channel = Utils.getMetaData(this.val$activity, "J_CHANNEL_ID");
        Log.d("FXSDKCORE", ">>initUserInfo<<:xx_game_id = " + gameId + " \u00b7\u00b7 channel = " + channel + "..device_id = :" + FXSDKCore.access$000(this.this$0) + " \u00b7\u00b7 uid = " + this.val$uid);
        // The sign is the MD5 of the request params followed by the game secret.
        StringBuilder builder = new StringBuilder();
        // Keys go in alphabetical order and are joined by "&". With a null uid this gives
        // "channel=C&device_id=D&xx_game_id=G&xx_game_secret=S", and the server must rebuild
        // exactly this string.
        builder.append("channel=");
        builder.append(channel);
        builder.append("&");
        builder.append("device_id=");
        builder.append(FXSDKCore.access$000(this.this$0));
        builder.append("&");
        // user_id enters the signed string only when it is non-null, so adding or moving it
        // changes the MD5.
        if (this.val$uid != null) {
            builder.append("user_id=");
            builder.append(this.val$uid);
            builder.append("&");
        }
        builder.append("xx_game_id=");
        builder.append(gameId);
        builder.append("&");
        builder.append("xx_game_secret=");
        builder.append(gameSecret);
        String sign = Security.generateMD5String(builder.toString());
        Log.e("FXSDKCORE", "initUserInfo: sign== :" + sign);
        // The secret is never posted; only the sign derived from it goes out.
        OkHttpUtils.post().url(this.this$0.toUrl("oauth/user")).addParams("device_id", FXSDKCore.access$000(this.this$0)).addParams("user_id", this.val$uid).addParams("channel", channel).addParams("xx_game_id", gameId).addParams("sign", sign).build().execute(new StringCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("FXSDKCORE", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is only logged, and a body that is not JSON is caught and printed.
                try {
                    Log.d("FXSDKCORE", "REPORT_USER_INFO 接口返回结果：" + new JSONObject(response).toString());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
