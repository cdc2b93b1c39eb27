/*
 * Sends two kinds of device report to the SDK's server: a one-time activation report and an ad
 * report whose result comes back through a callback. upInitInfo gathers device, network and app
 * fields and posts them. Failures go through retryInitInfo, which re-runs upInitInfo on the main
 * thread after a delay. A boolean in private preferences, set only on a success response, stops
 * later calls. sdkReport posts the caller's order and identity fields and turns every outcome into
 * a JSON string or null for its callback.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norteria.core.SDKCommonCallback;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc  : 网络请求工具类
 * </pre>
 */
public class NetUtils {

    /**
     * 激活上报失败后的重试次数上限与间隔；上报成功后次数清零
     */
    private static final int INIT_RETRY_LIMIT = 3;
    /**
     * Retry delay in milliseconds: each failed activation report waits five seconds before
     * upInitInfo runs again.
     */
    private static final long INIT_RETRY_DELAY_MS = 5000;
    /**
     * Static, so one counter is shared by every activation attempt in the process. With the limit
     * of 3, failures that see the values 0, 1 and 2 each schedule a retry, and the fourth failure
     * sees 3 and stops. Only a success resets it to 0.
     */
    private static int initRetries = 0;

    /**
     * 首次激活上报，失败时重新请求，成功后记录已上报
     *
     * @param activity
     */
    public static void upInitInfo(final Activity activity) {
        // The is_upload_init flag in the private "NorteriaConfig" preferences ends the report cycle.
        // Once it is true, every later call returns here, including calls made from the retry
        // paths below.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // The editor is taken here so that the asynchronous success callback can write the flag
        // through it.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean is_upload_init = sharedPreferences.getBoolean("is_upload_init", false);
        if (is_upload_init) {
            Log.d("SDK激活上报悦玩>> :", "非首次激活，已经上报过");
            //是否已经上报过，如果已经上报，不在上报
            return;
        }
        String planId = SDKManager.getInstance().getChannelId();//当前SDK的方案ID，唯一
        // The device_id field carries the IMEI, or the OAID when the IMEI comes back empty or as
        // the literal "unknown".
        String advert = DeviceInfo.getInstance(activity).getIMEI();
        if (TextUtils.isEmpty(advert) || "unknown".equals(advert)) {
            advert = DeviceInfo.getInstance(activity).getOAID();
        }
        String idfv = DeviceInfo.getInstance(activity).getDeviceUUID();//设备UUID
        String local_ip_addr = IntenetUtil.getLocalIpAddress();//本机局域网ip
        String is_tablet = String.valueOf(AndroidOSInfo.isPad(activity));//是否是平板电脑
        String network_type = IntenetUtil.getNetwork(activity);//接入网络类型
        String op_type = AndroidOSInfo.getOperator(activity);//接入运营商

        Point point = ScreenUtils.getRealResolution(activity);
        // Width and height joined by "*", e.g. a 1080 by 2340 screen gives "1080*2340".
        String resolution = point.x + "*" + point.y;//分辨率
        String package_name = activity.getPackageName();//应用包名
        String devicetype = AndroidOSInfo.getSystemModel();//系统型号
        String osversion = AndroidOSInfo.getAndroidVersion();//系统版本
        String curr_time = String.valueOf(System.currentTimeMillis());//当前时间
        String appId = SDKManager.getInstance().getAppKey();
        String sdkVersion = SDKManager.getInstance().getSdkVersion();//SDK当前版本
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Stays null when the WifiManager has no connection info, and is then passed to the
        // request as it is.
        String wifiname = null;
        if (wifiInfo != null) {
            wifiname = wifiInfo.getSSID();
        }//无线网设备名称


        // The post is asynchronous: upInitInfo returns before either callback runs, so the flag is
        // not yet set when the method ends.
        OkHttpUtils.post().url(COMMON_URL.UPDATE_INIT)
                .addParams("what", "attribute")//类型
                .addParams("appid", appId)//游戏标识
                .addParams("op", op_type)//运营商
                .addParams("time", curr_time)//时间戳
                .addParams("devicetype", devicetype)//设备型号
                .addParams("channelid", planId)//方案ID
                .addParams("device_id", advert)//设备号
                .addParams("uuid", idfv)//设备UUID
                .addParams("transactionid", "NULL")//订单号
                .addParams("resolution", resolution)//分辨率
                .addParams("os", "android")//操作系统
                .addParams("zfmenttype", "NULL")//充值方式
                .addParams("bundleid", package_name)//包名
                .addParams("inip", local_ip_addr)//局域网ip
                .addParams("istablet", is_tablet)//是否是平板电脑
                .addParams("sdkVersion", sdkVersion)//SDK当前版本
                .addParams("idfv", "NULL")
                .addParams("zftype", "NULL")//支付类型
                .addParams("network", network_type)//联网类型
                .addParams("who", "NULL")//充值用户
                .addParams("osversion", osversion)//系统版本
                .addParams("currencyamount", "NULL")//充值金额
                .addParams("wifiname", wifiname)//无线网设备名称
                .build()
                .execute(new StringCallback() {
                    // A network failure restarts the whole method after a delay, at most
                    // INIT_RETRY_LIMIT times. Nothing is written to preferences on this path.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //失败再次请求
                        retryInitInfo(activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 0 counts as success and sets the flag. Any other code
                            // retries as a network failure does.
                            if (jsonObject.optInt("code") == 0) {
                                android.util.Log.d("手游激活上报>> :", "SUCC: ");
                                initRetries = 0;
                                editor.putBoolean("is_upload_init", true);
                                editor.apply();
                            } else {
                                //失败重新请求
                                retryInitInfo(activity);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed: neither the flag nor a
                            // retry follows, so the next activation attempt waits for an outside
                            // call to upInitInfo.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The postfix increment compares the value before counting, so the check and the count happen
     * in one step for each failure.
     */
    private static void retryInitInfo(final Activity activity) {
        if (initRetries++ < INIT_RETRY_LIMIT) {
            // Posting to the main looper means each retry runs upInitInfo on the main thread with
            // the same activity. It re-reads the flag and collects every field again, including a
            // new timestamp.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    upInitInfo(activity);
                }
            }, INIT_RETRY_DELAY_MS);
        }
    }

    /**
     * sdk上报，结果通过回调返回；接口出错时返回允许上报的默认结果
     */
    public static void sdkReport(int channelID, int type, final String imei, final String oaid, final String userId, final String price, final String orderSn, final SDKCommonCallback sdkReportCallback) {
        // The callback gets either a JSON string holding canReport and price, or null when
        // reporting is refused or the body cannot be parsed. A code other than 0 is an interface
        // error and gets the default result, as a network error does.
        String appKey = SdkInfo.getInstance().getAppKey();
        // The plan ID comes from SDKManager, while the app key comes from SdkInfo.
        String planId = SDKManager.getInstance().getChannelId();
        android.util.Log.d("sdkReport", "planId: " + planId + " & imei：" + imei + "& oaid: " + oaid);
        OkHttpUtils.post().url(COMMON_URL.SDKREPORT)
                .addParams("channel", String.valueOf(channelID))//渠道id
                .addParams("appKey", appKey)//游戏id
                .addParams("type", String.valueOf(type))
                .addParams("planId", planId)//渠道唯一id
                .addParams("imei", TextUtils.isEmpty(imei) ? "" : imei)//imei
                .addParams("oaid", TextUtils.isEmpty(oaid) ? "" : oaid)//oaid
                .addParams("userId", TextUtils.isEmpty(userId) ? "" : userId)//userId
                .addParams("price", TextUtils.isEmpty(price) ? "0" : price)//price
                .addParams("orderSn", TextUtils.isEmpty(orderSn) ? "" : orderSn)//orderSn
                .build()
                .execute(new StringCallback() {
                    // On a network error, or a code other than 0, the caller is told to report
                    // anyway with {"canReport":1,"price":0}.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        android.util.Log.d("sdkReport", "onError:" + e.toString());
                        try {
                            JSONObject returnJson = new JSONObject();
                            returnJson.put("canReport", 1);
                            returnJson.put("price", 0);
                            android.util.Log.d("sdkReport", "onError returnJson: " + returnJson);
                            // The caller gets a string, not a JSONObject, and must parse it again.
                            sdkReportCallback.result(returnJson.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        android.util.Log.d("sdkReport", "onResponse: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == 0) {
                                String data = jsonObject.optString("data");
                                // If "data" is missing, optString yields "", which the JSONObject
                                // constructor rejects. The catch below then sends null.
                                JSONObject returnData = new JSONObject(data);
                                // A missing canReport reads as 0, so only an explicit 1 lets the
                                // data through.
                                if (returnData.optInt("canReport") != 1) {
                                    sdkReportCallback.result(null);
                                } else {
                                    android.util.Log.d("sdkReport", "onResponse returnJson: " + data);
                                    // The data string is passed on exactly as the server sent it,
                                    // with any extra fields it holds.
                                    sdkReportCallback.result(data);
                                }

                            } else {
                                // Reuses the error path with a null Call, which that path never
                                // reads, so the caller gets the same default result as on a
                                // network failure.
                                onError(null, new Exception(s), i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            android.util.Log.d("sdkReport", "onResponse: JSONException");
                            sdkReportCallback.result(null);
                        }
                    }
                });
    }
}
