/*
 * Declares the contract between the game and a channel SDK: initialization, login, payment, exit,
 * order checks, player reporting and Activity lifecycle forwarding, plus the members inherited
 * from DataUpdate. Lifecycle events arrive through two families, plain hooks such as onCreate and
 * onSDK* entry points. AbstractSDKFunction implements each onSDK* method by calling the matching
 * plain hook. Real-name, anti-indulgence and account-switch results are delivered through nested
 * callback interfaces registered with setters. ThirdPartySDKImpl.getInstance returns an object of
 * this type.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Extends DataUpdate, so every implementation must also provide that interface's methods.
 */
public interface ISDKFunction extends DataUpdate {

    /**
     * 手游游戏内部动力统一调用
     */
    void init(Activity activity);

    /**
     * 初始化Application,谁用了就调用我,没用模拟调用我
     */
    void init(Application application);


    /**
     * 初始化YSDK
     *
     * @param iCallback 回调函数
     */
    void initYSDK(Activity activity, ICallback iCallback);


    /**
     * 登录
     */
    void login(Activity activity, ICallback callback);


    /**
     * 登录
     *
     * @param activity      当前activity
     * @param fragment      当前Fragment（有些渠道使用）
     * @param iLoginCallback 回调函数
     */
    void login(Activity activity, Fragment fragment, ICallback iLoginCallback);

    /**
     * 手游游戏内部动力统一调用
     */
    void login(Activity activity, int type);


    /**
     * 退出
     */
    boolean exit(Activity activity, ICallback callback);

    /**
     * 充值
     */
    void pay(Activity activity, String data, ICallback callback);


    /**
     * YSDK的钱买的支付渠道
     */
    void recharge(Activity activity, JSONObject data, String type, String zoneId, boolean isCanChange, byte[] resData, String saveValue, ICallback iCallback);

    /**
     * YSDK的激活调用
     */
    void ysdkInnerPurchaseFunctionSuc(Activity activity, String openid, String openkey, String pf, ICallback iCallback);


    /**
     * 退出登录
     */
    void logout();


    /**
     * 上报信息接口
     */
    void savePlayerInfo(HashMap<String, String> data);

    /**
     * 设置网络通信的一些参数
     */
    void setParams(HashMap<String, String> map);


    /**
     * 检查订单情况(恢复丢失的订单)
     *
     * @param callback 回调方法
     */
    void checkOrder(final Context context, ICallback callback, String cpOrderId);


    /**
     * 上报游戏初始化时候的内部状态
     */
    void getMapThirdSdk(ICallback mICallback);


    /**
     * 各种渠道区分用的
     *
     * @return APPID
     */
    String getAPPID();

    /**
     * 各种渠道区分用的
     *
     * @return APPKEY
     */
    String getAPPKEY();

    /**
     * 各种渠道区分用的
     *
     * @return APPID
     */
    String getAppid(Context context);


    /**
     * YSDK 内部充值
     */
    void innerPurchase(Context activity);

    /**
     * 手机支付完成后调用
     */
    void completionPayment(String orderId);

    /**
     * Activity的onCreate 方法调用
     */
    void onCreate(Activity activity);

    /**
     * Activity的onResume 方法调用
     */
    void onResume(Activity activity);

    /**
     * Activity的onPause 方法调用
     */
    void onPause(Activity activity);

    /**
     * Activity的onDestroy 方法调用
     */
    void onDestroy(final Activity activity);

    /**
     * Activity的onStart 方法调用
     */
    void onStart(Activity activity);

    /**
     * Activity的onStop 方法调用
     */
    void onStop(Activity activity);

    /**
     * Activity的onActivityResult 方法调用
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * 退出游戏回调
     */
    void quitGameCallback();

    /**
     * AbstractSDKFunction implements this as a no-op.
     */
    void gameInit(Activity activity);


    /**
     * 切换账号
     */
    boolean switchAccount(Activity activity);

    /**
     * Returns a boolean; the base class returns false without keeping the listener.
     */
    public boolean switchLogoutListener(ISDKFunction.SwitchLogoutListener listener);

    /**
     * 设置退出登录回调
     */
    void setLogoutCallback(LogoutCallback callback);

    /**
     * 处理 Intent
     */
    void handleIntent(Intent intent);


    /**
     * The base implementation ignores the Activity passed here.
     */
    void setActivity(Activity activity);






    /**
     * Registered through setRealNameCallbackListener, which the base class ignores, so isAdult is
     * only reached through a subclass that stores the callback.
     */
    interface RealNameCallback {
        void isAdult(boolean isAdult, int code);
    }

    /**
     * 实名认证
     */
    void setRealNameCallbackListener(RealNameCallback callbackListener);

    /**
     * Registered through setTrigAntiIndulgenceCallback, which the base class also ignores. show
     * receives a code and an online time whose unit this interface does not fix.
     */
    interface AntiIndulgenceCallback {
        void show(int code, int onlineTime);
    }

    /**
     * 防沉迷
     */
    void setTrigAntiIndulgenceCallback(AntiIndulgenceCallback antiIndulgenceCallback);


    /**
     * These entry points mirror the plain lifecycle hooks. AbstractSDKFunction forwards each to
     * its match, for example onSDKPause to onPause, so callers may use either name.
     */
    void onSDKCreate(Activity activity);

    void onSDKStart(Activity activity);

    void onSDKResume(Activity activity);

    void onSDKPause(Activity activity);

    void onSDKStop(Activity activity);

    void onSDKDestroy(Activity activity);

    void onSDKRestart(Activity activity);

    /**
     * The base class forwards this to handleIntent unchanged.
     */
    void sdkHandleIntent(Intent intent);

    /**
     * Forwarded by the base class to onActivityResult with the same three arguments.
     */
    void onSDKActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The base class discards this callback, while setNoContainerLoginCallback below stores it in
     * a protected field.
     */
    void setYYBNoContainerLoginCallback(ICallback callback);

    void setNoContainerLoginCallback(ICallback callback);

    /**
     * Takes Application-level arguments rather than an Activity; this and initApplicationTerminate
     * are no-ops in the base class.
     */
    void initAttach(Context context, Application application);

    void initApplicationTerminate();

    void onRestart(Activity activity);

    /**
     * Application-level counterpart of onConfigurationChanged; both are no-ops in the base class.
     */
    void initApplicationOnConfigurationChanged(Application application, Configuration config);

    void onConfigurationChanged(Activity activity, Configuration config);


    /**
     *切换账户回调
     */
    interface SwitchLogoutListener{
        /**
         * Registered through switchLogoutListener, whose base implementation returns false without
         * keeping the listener.
         */
        void switchLogout();
    }


    /**
     * Mirrors Activity.onRequestPermissionsResult, where each grantResults entry lines up by index
     * with the permissions array.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

}
