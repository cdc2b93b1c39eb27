/*
 * Connects a game to a platform server and a channel SDK. initUserInfo waits for DeviceUtil's
 * device id and then posts a signed oauth/user report. pay posts order/create and, when the reply
 * has a ret of 1, builds the channel's pay map from that reply and from PayParams. The three role
 * calls share rolePost and differ only in their path and in how they handle the reply. Every
 * request goes to COMMON_URL's host plus a path, carries the XX_GAME_ID and J_CHANNEL_ID
 * meta-data, and is answered on an OkHttpUtils callback, so each public method returns before its
 * server has replied.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWChannelSDK;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The issuing SDK: reports the user and the role to the platform and creates orders before the
 * channel's SDK takes the payment.
 */
public class FXSDKCore {
    /**
     * Receives pay for created orders, and reportData for role creations on channel "12". It is
     * set once, in the constructor.
     */
    private final LWChannelSDK channelSDK;
    /**
     * Holds the last id that DeviceUtil delivered, or "unknown" if that id was empty. It is null
     * until the first report, and each initUserInfo answer overwrites it.
     */
    private String deviceId;

    /**
     * channelSDK is not checked here. It is first used when an order, or a channel "12" role
     * creation, succeeds.
     */
    public FXSDKCore(LWChannelSDK channelSDK) {
        this.channelSDK = channelSDK;
    }

    /**
     * Joins by plain concatenation and adds no separator, so host H and "role/enter" give
     * "Hrole/enter".
     */
    private String toUrl(String path) {
        return COMMON_URL.getHostName() + path;
    }

    /**
     * Reports the device and the user; uid may be null before sign-in.
     */
    public void initUserInfo(Activity activity, String uid) {
        // Returns at once, with uid captured now. The report is sent from the listener when
        // DeviceUtil delivers an id.
        DeviceUtil.getInstance(activity).getDeviceId(new UserInfoReporter(activity, uid));
    }

    /**
     * Creates the order on the platform, then hands it to the channel SDK's pay with the listener.
     */
    public void pay(Activity activity, PayParams payParams, LWCallBackListener payCallBackListener) {
        // Fields are posted as they are, including a null product number. The callback reads
        // payParams again when the reply arrives, so the caller should leave it unchanged until
        // then. The caller's listener travels wrapped in a ForwardingListener.
        OkHttpUtils.post().url(toUrl("order/create"))
                .addParams("xx_game_id", Utils.getMetaData(activity, "XX_GAME_ID"))
                .addParams("channel", Utils.getMetaData(activity, "J_CHANNEL_ID"))
                .addParams("cp_trade_no", payParams.getGorder())
                .addParams("server_id", payParams.getServerID())
                .addParams("server_name", payParams.getServerName())
                .addParams("app_role_id", payParams.getRoleID())
                .addParams("app_role_level", payParams.getRoleLevel())
                .addParams("app_role_vip_level", payParams.getRoleVipLevel())
                .addParams("app_role_name", payParams.getRoleName())
                .addParams("total_fee", payParams.getMoney())
                .addParams("exchange_rate", payParams.getRate())
                .addParams("body", payParams.getProductDesc())
                .addParams("product_id", payParams.getProductID())
                .addParams("product", payParams.getProductName())
                .addParams("product_number", payParams.getProductNumber())
                .build()
                .execute(new OrderCreateCallback(new ForwardingListener(payCallBackListener), payParams, activity));
    }

    public void updateRoleInfo(Activity activity, GameRoleParams roleInfo) {
        // The reply is only logged, and the caller is never told the outcome.
        rolePost("role/update", activity, roleInfo).execute(new RoleUpdateCallback());
    }

    public void createRole(Activity activity, GameRoleParams roleInfo) {
        // The channel is read now rather than in the callback, so the reply is judged against the
        // same channel the request was posted with.
        String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");
        rolePost("role/create", activity, roleInfo).execute(new RoleCreateCallback(channel, roleInfo, activity));
    }

    public void enterGame(Activity activity, GameRoleParams roleInfo) {
        rolePost("role/enter", activity, roleInfo).execute(new EnterGameCallback());
    }

    /**
     * Builds but does not send the shared role form: game id and channel first, then every entry
     * of roleInfo.toMap(). The role keys never collide with the two fixed keys. They are added in
     * HashMap iteration order, which is not fixed.
     */
    private RequestCall rolePost(String path, Activity activity, GameRoleParams roleInfo) {
        PostFormBuilder builder = OkHttpUtils.post().url(toUrl(path))
                .addParams("xx_game_id", Utils.getMetaData(activity, "XX_GAME_ID"))
                .addParams("channel", Utils.getMetaData(activity, "J_CHANNEL_ID"));
        for (Map.Entry<String, String> entry : roleInfo.toMap().entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Receives the device id from DeviceUtil and reports it, with the captured uid, to the
     * "oauth/user" endpoint. Channel and game keys are read from the activity's manifest meta-data.
     */
    private class UserInfoReporter implements DeviceUtil.DeviceIdGetListener {
        /**
         * Kept until DeviceUtil answers, because the meta-data reads and the request need them at
         * that point.
         */
        private final Activity activity;
        private final String uid;

        UserInfoReporter(Activity activity, String uid) {
            this.activity = activity;
            this.uid = uid;
        }

        /**
         * Only imei is used; isSuc, oaid and androidId are ignored. Writing the outer deviceId
         * field is why this class is not static.
         */
        @Override
        public void result(String imei, boolean isSuc, String oaid, String androidId) {
            deviceId = imei;
            Log.d("FXSDKCORE", "device info :" + deviceId);
            // A null or empty id becomes "unknown", so the signed string and the posted device_id
            // always carry the same non-empty value.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "unknown";
            }
            String gameId = Utils.getMetaData(activity, "XX_GAME_ID");
            String gameSecret = Utils.getMetaData(activity, "XX_GAME_SECRET");
            String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");
            Log.d("FXSDKCORE", ">>initUserInfo<<:xx_game_id = " + gameId + " ·· channel = " + channel + "..device_id = :" + deviceId + " ·· uid = " + uid);
            // The sign is the MD5 of the request params followed by the game secret.
            StringBuilder builder = new StringBuilder();
            // Keys go in alphabetical order and are joined by "&". With a null uid this gives
            // "channel=C&device_id=D&xx_game_id=G&xx_game_secret=S", and the server must rebuild
            // exactly this string.
            builder.append("channel=");
            builder.append(channel);
            builder.append("&");
            builder.append("device_id=");
            builder.append(deviceId);
            builder.append("&");
            // user_id enters the signed string only when it is non-null, so adding or moving it
            // changes the MD5.
            if (uid != null) {
                // For example, uid "42" adds "user_id=42&" between the device_id and xx_game_id
                // pairs.
                builder.append("user_id=");
                builder.append(uid);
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
            OkHttpUtils.post().url(toUrl("oauth/user")).addParams("device_id", deviceId).addParams("user_id", uid).addParams("channel", channel).addParams("xx_game_id", gameId).addParams("sign", sign).build().execute(new StringCallback(){

                // A failure is only logged. There is no retry, and initUserInfo's caller never
                // learns of it.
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

    /**
     * Handles the order-creation reply, then passes the filled params and the caller's listener to
     * the channel SDK's pay.
     */
    private class OrderCreateCallback extends StringCallback {
        /**
         * All three fields are captured at pay time and are read only when the reply arrives.
         */
        private final Activity activity;
        private final LWCallBackListener payCallBackListener;
        private final PayParams payParams;

        OrderCreateCallback(LWCallBackListener payCallBackListener, PayParams payParams, Activity activity) {
            this.payCallBackListener = payCallBackListener;
            this.payParams = payParams;
            this.activity = activity;
        }

        /**
         * Uses the same code 113 as refusals and unreadable replies, so callers can tell these
         * cases apart only by the message.
         */
        @Override
        public void onError(Call call, Exception exception, int id) {
            // With a null listener the failure is dropped.
            if (payCallBackListener != null) {
                payCallBackListener.onFailure(113, exception.getMessage());
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A body that is not JSON throws here, and the catch then reports it as 113.
                JSONObject object = new JSONObject(response);
                // A missing "ret" defaults to 1, so a reply without it still goes on to parse
                // "content".
                int retCode = object.optInt("ret", 1);
                // Any other ret value is a refusal, reported as code 113 with the server's msg.
                if (retCode == 1) {
                    // getJSONObject and getString throw when "content" or "notify_url" is absent. That
                    // lands in the catch, which reports code 113.
                    JSONObject content = object.getJSONObject("content");
                    String notifyUrl = content.getString("notify_url");
                    // The server's notify_url is stored on payParams as well as sent, so later readers
                    // of payParams see it.
                    payParams.setNotifyUrl(notifyUrl);
                    // The keys repeat the order/create form, plus notify_url, nonce_str and sign.
                    // For example, content {"notify_url":"N","nonce_str":"X","sign":"S"} yields
                    // those three values, and everything else comes from payParams.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("cp_trade_no", payParams.getGorder());
                    params.put("server_id", payParams.getServerID());
                    params.put("server_name", payParams.getServerName());
                    params.put("app_role_id", payParams.getRoleID());
                    params.put("app_role_level", payParams.getRoleLevel());
                    params.put("app_role_vip_level", payParams.getRoleVipLevel());
                    params.put("app_role_name", payParams.getRoleName());
                    params.put("total_fee", payParams.getMoney());
                    params.put("exchange_rate", payParams.getRate());
                    params.put("body", payParams.getProductDesc());
                    params.put("product_id", payParams.getProductID());
                    params.put("product", payParams.getProductName());
                    // A null product number is sent as "1".
                    params.put("product_number", payParams.getProductNumber() == null ? "1" : payParams.getProductNumber());
                    params.put("notify_url", notifyUrl);
                    // nonce_str and sign come from the server and are passed through unchanged.
                    // optString gives "" when either is missing.
                    params.put("nonce_str", content.optString("nonce_str"));
                    params.put("sign", content.optString("sign"));
                    // From here the channel SDK owns the listener. This class never calls
                    // onSuccess, so any success report must come from the channel SDK.
                    channelSDK.pay(activity, params, payCallBackListener);
                } else if (payCallBackListener != null) {
                    // For example, {"ret":0,"msg":"m"} gives onFailure(113, "m"), and a missing
                    // msg gives "".
                    payCallBackListener.onFailure(113, object.optString("msg"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                if (payCallBackListener != null) {
                    payCallBackListener.onFailure(113, e.getMessage());
                }
            }

        }
    }

    /**
     * Callback for the role-update report. Its outcome is only logged.
     */
    private static class RoleUpdateCallback extends StringCallback {
        /**
         * Static because it uses nothing from FXSDKCore.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A body that is not JSON goes to the catch and is only printed.
                JSONObject res = new JSONObject(response);
                // Unlike the pay reply, a missing "ret" reads as 0 here and takes the failure branch.
                if (res.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "角色信息更新上报成功");
                } else {
                    Log.d("FXSDKCORE", res.optString("msg"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for the role-creation report. Only channel "12" forwards the server's content to
     * the channel SDK's reportData.
     */
    private class RoleCreateCallback extends StringCallback {
        /**
         * Not static, because forwarding the reply needs the outer channelSDK.
         */
        private final Activity activity;
        private final String channel;
        private final GameRoleParams roleInfo;

        RoleCreateCallback(String channel, GameRoleParams roleInfo, Activity activity) {
            this.channel = channel;
            this.roleInfo = roleInfo;
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The failure is only printed, so no reportData call is made.
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject res = new JSONObject(response);
                if (res.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "角色创建上报成功");
                    // Other channels only log the success.
                    if ("12".equals(channel)) {
                        // getJSONObject throws when "content" is absent. The catch prints it, and
                        // nothing is forwarded.
                        JSONObject data = res.getJSONObject("content");
                        // Starts from roleInfo's own map, and server values then overwrite the same
                        // keys. server_id is taken from the reply's "game_server". optString puts ""
                        // for missing fields, so every key is present.
                        HashMap<String, String> map = roleInfo.toMap();
                        // For example, roleInfo server_id "s1" with reply game_server "g9" gives
                        // server_id "g9". server_name and role_level keep roleInfo's values,
                        // because the reply never sets them.
                        map.put("role_id", data.optString("role_id"));
                        map.put("user_id", data.optString("user_id"));
                        map.put("role_name", data.optString("role_name"));
                        map.put("op_ip", data.optString("op_ip"));
                        map.put("cur_channel", data.optString("cur_channel"));
                        map.put("server_id", data.optString("game_server"));
                        map.put("attach", data.optString("attach"));
                        map.put("op_time", data.optString("op_time"));
                        map.put("game_id", data.optString("game_id"));
                        map.put("nonce_str", data.optString("nonce_str"));
                        map.put("sign", data.optString("sign"));
                        // The map is a fresh one from toMap, so the channel SDK may keep or change
                        // it without touching roleInfo.
                        channelSDK.reportData(activity, map);
                    }
                } else {
                    Log.d("FXSDKCORE", res.optString("msg"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for the enter-game report. A missing "ret" reads as 0, and the outcome is only logged.
     */
    private static class EnterGameCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject res = new JSONObject(response);
                if (res.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "进入游戏上报成功");
                } else {
                    Log.d("FXSDKCORE", res.optString("msg"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes both outcomes on unchanged. The wrapped listener must not be null, because neither call
     * checks it.
     */
    private static class ForwardingListener implements LWCallBackListener {
        /**
         * Set by pay to the caller's listener, and never reassigned.
         */
        private final LWCallBackListener callBackListener;

        ForwardingListener(LWCallBackListener callBackListener) {
            this.callBackListener = callBackListener;
        }

        @Override
        public void onSuccess(Object result) {
            callBackListener.onSuccess(result);
        }

        @Override
        public void onFailure(int code, String message) {
            callBackListener.onFailure(code, message);
        }
    }
}
