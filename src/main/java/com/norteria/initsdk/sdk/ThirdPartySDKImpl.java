/*
 * Resolves the ISDKFunction implementation through reflection and keeps process-wide channel state
 * in static fields. getInstance looks up a class by its fixed name and calls that class's static
 * getInstance on every call. Any lookup or invocation failure becomes a RuntimeException.
 * setSDKStatus maps an integer code to a StatueType and rewrites COMMON_URL.URL_LOGIN with that
 * constant's query suffix, so it has to run before anything reads that URL for the channel to
 * apply. isYYB combines that status with the flag set through setIsUseThird.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationTargetException;

public class ThirdPartySDKImpl {

    private static final String TAG = "AppMarket-Log";
    private static final DefaultISDKFunction defaultSDK = new DefaultISDKFunction();
    /**
     * Null until setSDKStatus is first called, and getStatus hands it out unchanged, so earlier
     * callers see null.
     */
    private static StatueType status;
    private static boolean isUseThird = false;

    public static ISDKFunction getInstance() {
        return ThirdPartySDKImpl.getSDKInterface();
    }

    /**
     * The reflective call passes null as the receiver, so the target's getInstance must be static
     * and take no arguments. The result is not cached, so each call repeats the lookup.
     */
    private static ISDKFunction getSDKInterface() {
        try {
            ISDKFunction result = (ISDKFunction) Class.forName("com.norteria.appmarket.ThirdPartySDKImpl").getMethod("getInstance").invoke(null);
            Log.v(TAG,"getSDKInterface: 找到注册类：" + result.getClass().getSimpleName());
            return result;
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {

            Log.e(TAG,"getSDKInterface:没有找到注册的AppMarket类，使用默认YW ："+e.getMessage());
            // Wraps the cause, so the caller gets an unchecked exception with the original failure
            // attached and no fallback implementation is returned.
            throw new RuntimeException("没有设置应用市场！必须选择一个！",e);
        }
    }

    public static Boolean isUseThird() {
        return isUseThird;
    }


    public static void setIsUseThird(boolean isUseThird) {
        Log.i(TAG,"setIsUseThird: 是否使用三方登录："+isUseThird);
        ThirdPartySDKImpl.isUseThird = isUseThird;
    }

    public static void setSDKStatus(int status) {
        // A code with no matching constant, for example 1, 15 or 20, resolves to YW, whose empty
        // suffix leaves the login URL without a query string.
        ThirdPartySDKImpl.status = StatueType.select(status);
        // The URL is rebuilt from host name plus login suffix each time, so repeated calls replace
        // the previous suffix rather than stacking it. For code 2 the result ends in
        // "?yybframe=found".
        COMMON_URL.URL_LOGIN = COMMON_URL.getHostName() + COMMON_URL.CONNECTION.loginDefaultSuffix() + ThirdPartySDKImpl.status.getUrlParam();
    }

    public static StatueType getStatus() {
        return status;
    }

    /**
     * 是否是应用宝
     */
    public static boolean isYYB() {
        // Reference comparison is enough for enum constants and yields false while status is still
        // null. So this is true only when the flag is on and setSDKStatus was given code 2.
        return isUseThird()&& getStatus()==StatueType.YYB;
    }

    /**
     * Concrete implementation whose overrides all do nothing: exit returns false and getAPPID
     * returns null. Every other member keeps the AbstractSDKFunction default.
     */
    public static class DefaultISDKFunction extends AbstractSDKFunction {


        @Override
        public void login(Activity activity, ICallback callback) {

        }

        @Override
        public boolean exit(Activity activity, ICallback callback) {
            return false;
        }

        @Override
        public void pay(Activity activity, String productJson, ICallback callback) {

        }

        @Override
        public void init(Activity activity) {

        }

        @Override
        public void init(Application application) {

        }

        @Override
        public String getAPPID() {
            return null;
        }

    }

    /**
     * Each constant pairs the integer code matched by select with the query suffix appended to the
     * login URL. Lookup goes by code alone, so an empty or shared suffix does not affect which
     * constant is chosen.
     */
    public enum StatueType {
        YW(0, ""),
        YYB(2, "?yybframe=found"),
        HuaWei(3, "?huaweiframe=found"),
        XiaoMi(4, "?huaweiframe=miui"),
        OPPO(5, "?huaweiframe=oppo"),
        VIVO(6, "?huaweiframe=vivo"),
        UC(7, ""),
        MeiZui(8, "?huaweiframe=meizu"),
        KuPai(9, "?huaweiframe=coolpad"),
        JingLi(10, "?huaweiframe=jinli"),
        Lenovo(11, "?huaweiframe=lianxiang"),
        ThreeSixZero(12, "?huaweiframe=360"),
        BaiDu(13, "?huaweiframe=baidu"),
        WeCat_Applet(14, ""),//微信小程序
        TouTiaoGame(16, ""),//头条小游戏
        VIVO_Game(17, ""),//VIVO小游戏
        OPPOGame(18, ""),//OPPO小游戏
        QQGame(19, ""),//qq游戏平台
        NineGame(21, "?huaweiframe=jiuyou"),//九游
        VIVO4_5(22, "?huaweiframe=vivo"),
        HUAWEI4_0(23, "?huaweiframe=huawei"),//华为4.0
        Samsung(24, "?huaweiframe=sanxing"),//三星
        DouYu(25, "?huaweiframe=douyu"),//斗鱼
        FTNN(26, "?huaweiframe=4399"),//4399
        SOGOU(27, "?huaweiframe=sogou"),//搜狗
        TreeAnt(28, "?huaweiframe=treeAnt"),
        YunYou(29, "?huaweiframe=yunyou"),//云游
        BugBug(30, "?huaweiframe=bugBug"),
        SmallSeven(31, "?huaweiframe=SmallSeven"),//小7
        QTT(32, "?huaweiframe=qtt");//趣头条

        private final int code;

        private final String urlParam;


        StatueType(int code, String urlParam) {
            this.code = code;
            this.urlParam = urlParam;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument. The codes are all distinct, so at most one matches. An unmatched code is
         * logged and falls back to YW instead of returning null.
         */
        public static StatueType select(int code) {

            for (StatueType statueType : StatueType.values()) {
                if (statueType.code == code) {
                    Log.i(TAG,"select: 指定渠道 "+statueType);
                    return statueType;
                }
            }
            Log.i(TAG,"select: 未找到指定渠道 "+code);
            return YW;
        }

        public String getUrlParam() {
            return urlParam;
        }
    }


}
