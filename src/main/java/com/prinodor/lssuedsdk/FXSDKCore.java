package com.prinodor.lssuedsdk;

import android.app.Activity;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWChannelSDK;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * The issuing SDK: reports the user and the role to the platform and creates orders before the
 * channel's SDK takes the payment. Its callbacks are the classes FXSDKCore$2 to FXSDKCore$7, so it
 * declares no nested class of its own.
 */
public class FXSDKCore {
    private final LWChannelSDK channelSDK;
    private String deviceId;

    public FXSDKCore(LWChannelSDK channelSDK) {
        this.channelSDK = channelSDK;
    }

    static String access$000(FXSDKCore core) {
        return core.deviceId;
    }

    static String access$002(FXSDKCore core, String deviceId) {
        return core.deviceId = deviceId;
    }

    static LWChannelSDK access$100(FXSDKCore core) {
        return core.channelSDK;
    }

    String toUrl(String path) {
        return COMMON_URL.getHostName() + path;
    }

    /**
     * Reports the device and the user; uid may be null before sign-in.
     */
    public void initUserInfo(Activity activity, String uid) {
        DeviceUtil.getInstance(activity).getDeviceId(new FXSDKCore$2(this, activity, uid));
    }

    /**
     * Creates the order on the platform, then hands it to the channel SDK's pay with the listener.
     */
    public void pay(Activity activity, PayParams payParams, LWCallBackListener payCallBackListener) {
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
                .execute(new FXSDKCore$3(this, new FXSDKCore$7(this, payCallBackListener), payParams, activity));
    }

    public void updateRoleInfo(Activity activity, GameRoleParams roleInfo) {
        rolePost("role/update", activity, roleInfo).execute(new FXSDKCore$4(this));
    }

    public void createRole(Activity activity, GameRoleParams roleInfo) {
        String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");
        rolePost("role/create", activity, roleInfo).execute(new FXSDKCore$5(this, channel, roleInfo, activity));
    }

    public void enterGame(Activity activity, GameRoleParams roleInfo) {
        rolePost("role/enter", activity, roleInfo).execute(new FXSDKCore$6(this));
    }

    private RequestCall rolePost(String path, Activity activity, GameRoleParams roleInfo) {
        PostFormBuilder builder = OkHttpUtils.post().url(toUrl(path))
                .addParams("xx_game_id", Utils.getMetaData(activity, "XX_GAME_ID"))
                .addParams("channel", Utils.getMetaData(activity, "J_CHANNEL_ID"));
        for (Map.Entry<String, String> entry : roleInfo.toMap().entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
