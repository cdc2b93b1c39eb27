/*
 * Singleton CPS implementation in which only two events carry state: initOaid records the device
 * id and OAID from the callback it hands out, and payTrainEvent sends them with the order through
 * NetUtils.sdkReport. initAct keeps the activity, and every other event only logs. payTrainEvent
 * therefore depends on initOaid having answered first; otherwise both ids are sent as null.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.util.NetUtils;
import com.norteria.core.SDKCommonCallback;
import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.CPSBean;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.cps.RoleParameter;

/**
 * The program's CPS reporting. Paid orders are checked with the server through
 * NetUtils.sdkReport (channel: the TT_ID meta-data); every event is logged under Log_Tag.
 */
public class CpsSDKPlugin implements CPSSDKInterface {
    /**
     * The sdkReport type of a paid order.
     */
    private static final int PAY_REPORT_TYPE = 2;
    /**
     * Created eagerly at class load, so getCpsSDK always returns the same object.
     */
    private static final CpsSDKPlugin cpsSDK = new CpsSDKPlugin();
    private Activity activity;
    private String deviceId;
    private String oaid;

    public static CPSSDKInterface getCpsSDK() {
        return cpsSDK;
    }

    @Override
    public void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> cpsCallbackListener) {
        // Hands the listener a callback; the two fields are set only when that callback's oaid
        // runs, so they stay null until then.
        cpsCallbackListener.oaid(new DeviceIdCallBack() {
            @Override
            public void oaid(String id, boolean isSuc, String code, String msg) {
                // SDKManager hands on (device id, tracked, error, oaid).
                deviceId = id;
                // Following the argument order above, the fourth argument carries the OAID, so msg
                // is stored rather than code.
                oaid = msg;
                Log.d(Log_Tag, "initOaid: deviceId=" + id + " isSuc=" + isSuc + " oaid=" + msg);
            }
        });
    }

    @Override
    public void initAct(Activity activity) {
        // Replaces any activity stored by an earlier call.
        this.activity = activity;
        Log.d(Log_Tag, "initAct: " + activity);
    }

    @Override
    public void payTrainEvent(final String tradeNo, double price, PayParameter payParameter) {
        // The TT_ID meta-data becomes the report channel. It is read through SdkInfo's stored
        // context, so initSdk must have run; a missing TT_ID gives 0.
        NetUtils.sdkReport(SdkInfo.getInstance().getToutiaoAid(), PAY_REPORT_TYPE, deviceId, oaid,
                payParameter == null ? null : payParameter.getUid(), String.valueOf(price), tradeNo, new SDKCommonCallback() {
                    @Override
                    public void result(String result) {
                        // The server reply is only logged; nothing here acts on a failed report.
                        Log.d(Log_Tag, "payTrainEvent " + tradeNo + ": " + result);
                    }
                });
    }

    @Override
    public void activateEvent() {
        Log.d(Log_Tag, "activateEvent");
    }

    @Override
    public void registerEvent(boolean success, CPSType.RegisterType type, String accountName, UserParameter userParameter, String fr) {
        // Only the success flag and account name are logged; the type, user details and fr are
        // ignored.
        Log.d(Log_Tag, "registerEvent: " + success + " " + accountName);
    }

    @Override
    public void loginEvent(String loginTokenId, String mobile, CPSType.LoginState loginState, LoginParameter loginParameter) {
        Log.d(Log_Tag, "loginEvent: " + loginTokenId);
    }

    @Override
    public void payResultEvent(String tradeNo, boolean isSuc, double price, CPSType.PayType payType, PayParameter payParameter) {
        Log.d(Log_Tag, "payResultEvent: " + tradeNo + " " + isSuc + " " + price);
    }

    @Override
    public void applicationInitParams(CPSBean cpsBean) {
        Log.d(Log_Tag, "applicationInitParams");
    }

    @Override
    public void logoutEvent() {
        Log.d(Log_Tag, "logoutEvent");
    }

    @Override
    public void startApp(Activity activity) {
        Log.d(Log_Tag, "startApp");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(Log_Tag, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(Log_Tag, "onPause");
    }

    @Override
    public void exitAPP() {
        Log.d(Log_Tag, "exitAPP");
    }

    @Override
    public void onSelectServerPage(String tradeNo) {
        Log.d(Log_Tag, "onSelectServerPage: " + tradeNo);
    }

    @Override
    public void onCreateRolePage(String tradeNo) {
        Log.d(Log_Tag, "onCreateRolePage: " + tradeNo);
    }

    @Override
    public void beginGame(String tradeNo, RoleParameter roleParameter) {
        Log.d(Log_Tag, "beginGame: " + tradeNo);
    }

    @Override
    public void roleCreateEvent(String tradeNo, RoleParameter roleParameter) {
        Log.d(Log_Tag, "roleCreateEvent: " + tradeNo);
    }

    @Override
    public void roleUpgradeEvent(int level, String tradeNo, RoleParameter roleParameter) {
        // Level and trade number are logged; the role details are not read.
        Log.d(Log_Tag, "roleUpgradeEvent: " + level + " " + tradeNo);
    }

    @Override
    public void requestPermissionResult() {
        Log.d(Log_Tag, "requestPermissionResult");
    }

    @Override
    public void init(Application application) {
        Log.d(Log_Tag, "init");
    }

    @Override
    public void onDestroy() {
        Log.d(Log_Tag, "onDestroy");
    }

    @Override
    public void onCreate() {
        Log.d(Log_Tag, "onCreate");
    }
}
