/*
 * Boots the union SDK once per process from an Activity and then serves as a facade for app,
 * channel and device data. init stores the Activity in a static field and prepares SdkInfo,
 * DeviceInfo, the database and the CPS plugin. It then decides whether a third-party SDK is used,
 * starts the exit-notice fetch, and posts a signed request; when the reply's ret is 1, that reply
 * fills the shared COMMON_URL endpoint fields. Several getters read the static context or
 * deviceInfo that init sets, so they depend on init having run. Network results arrive through
 * OkHttp callbacks and land in COMMON_URL or SharedPreferences rather than being returned.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdk.unionsdk.BuildConfig;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.database.DBOpenHelper;
import com.brivovex.sdk.union.iapi.ISDKManager;
import com.brivovex.sdk.union.iapi.IUnionSDK;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.ChannelUtils;
import com.brivovex.sdk.union.util.CrashHandler;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both ISDKManager and IUnionSDK, and every caller reaches the same instance through
 * getInstance.
 */
public class SDKManager implements ISDKManager,IUnionSDK {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static SDKManager ourInstance = new SDKManager();
    private SharedPreferences sp;
    /**
     * Set by the first init and never cleared in this class; init also uses it as its run-once
     * flag, so later init calls in the same process are ignored.
     */
    private static Activity context;
    /**
     * Sent as sdk_version and also part of the init signature, so changing it changes the sign the
     * server must verify.
     */
    private static final String SDK_VERSION="3.8.2";
    private static String TAG = "UNION_SDK";
    private static String TIME = "time";
    private static String APP_ID = "app_id";
    private static String REYUN_SIGN = "sign";
    /**
     * Application used by getChannelId; setContext fills it only while it is still null, and
     * otherwise getChannelId derives it from the static Activity.
     */
    private Application appContext;
    /**
     * Both are assigned in init; getters such as getAndroidId, getDeviceName and getIpAddress
     * dereference deviceInfo without a check, so calling them before init throws
     * NullPointerException.
     */
    private static SdkInfo sdkInfo;
    private  static DeviceInfo deviceInfo;
    /**
     * Caches the first non-empty channel found by getChannelId, so later calls skip the channel
     * lookups.
     */
    private String market;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return ourInstance;
    }

    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    /**
     * Runs the setup only when no Activity has been stored yet; a second call just logs and never
     * invokes its callback. The network reply is handled asynchronously, so init returns before
     * the COMMON_URL fields are updated.
     */
    @Override
    public void init(final Activity context, final ICallback callback) {
        if (SDKManager.context==null){
            Log.i("union sdk init");
            Log.i("version: "+SDK_VERSION);
            // The static context must be set before anything calls getChannelId, getExtraInfo or the
            // ApkInfo getters, which read it.
            SDKManager.context = context;
            // initSdk must run before the SdkInfo getters below (app key, jhSign, status), which
            // read the state it prepares.
            SdkInfo.getInstance().initSdk(context);
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            // Requesting the writable database here makes the helper create or open it during init
            // rather than at first use.
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
            dbOpenHelper.getWritableDatabase();
            // The CPS plugin asks for a device id through this listener; DeviceInfo.getDeviceId
            // answers, and its id, tracking flag, error text and OAID are forwarded unchanged to
            // the plugin's callback.
            CpsSDKPlugin.getCpsSDK().initOaid(context, new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                @Override
                public void oaid(CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                    deviceInfo.getDeviceId(new DeviceInfo.DeviceIdGetListener() {
                        @Override
                        public void result(String deviceId, boolean isTrack, String errorMsg,String oaid) {
                            stringOaidCallback.oaid(deviceId, isTrack, errorMsg, oaid);
                        }
                    });
                }
            });
            CpsSDKPlugin.getCpsSDK().initAct(context);
            // The SdkInfo status and the stored third-party flag from getSdkStatus are both handed
            // to ThirdPartySDKImpl before the branch below, which only reads the flag.
            int status = SdkInfo.getInstance().getYsdkStatus(context);
            boolean third_status = getSdkStatus(context);
            ThirdPartySDKImpl.setIsUseThird(third_status);
            ThirdPartySDKImpl.setSDKStatus(status);
            // Uses an empty user id; the request is asynchronous and only fills preferences and
            // the cached image.
            getExitNotice(context,"");
            if (third_status) { // 如果第三方SDK开启
                // The isYYB path initializes with CoreUnionSDK's init Activity and replays that
                // Activity's launching Intent; any other third-party SDK gets gameInit with the
                // Activity passed to init.
                if (ThirdPartySDKImpl.isYYB()) {//如果是应用宝

                    ThirdPartySDKImpl.getInstance().onCreate(CoreUnionSDK.getInstance().getInitContext());
                    ThirdPartySDKImpl.getInstance().handleIntent(CoreUnionSDK.getInstance().getInitContext().getIntent());
                } else {
                    ThirdPartySDKImpl.getInstance().gameInit(context);
                }
            }
            final String appKey = getAppKey();
            final String jhSign = SdkInfo.getInstance().getJhSign();
            final String timestamp = Time.unixTime();
            final String sdkVersion=getSdkVersion();
            // The sign is the MD5 of jhSign, appKey, sdkVersion and timestamp joined in that order
            // with no separators; for example, with version 3.8.2 and timestamp T, the hashed text
            // is jhSign + appKey + "3.8.2" + T, and the server has to rebuild it the same way.
            final String sign = Cryptography.md5(jhSign + appKey + sdkVersion + timestamp);
            // Chooses a warning by a substring of the interface host; only the first matching
            // branch acts, and the last one only logs.
            if (COMMON_URL.URL_INTERFACE.contains("preview.example")){
                Toast.makeText(context,"现在使用的是预发接口",Toast.LENGTH_LONG).show();
            }else  if (COMMON_URL.URL_INTERFACE.contains("192.168.")){
                Toast.makeText(context,"现在使用的是测试接口",Toast.LENGTH_LONG).show();
            }else  if (COMMON_URL.URL_INTERFACE.contains("h5.channel3.example")){
                android.util.Log.e("渠道3：","当前使用的是渠道3主机域名---->:"+COMMON_URL.URL_INTERFACE);
            }

            // is_native is always sent as "1", and time_stamp is the same value that went into the
            // sign.
            OkHttpUtils
                    .post()
                    .url(COMMON_URL.URL_INTERFACE)
                    .addParams("jh_app_id", appKey)
                    .addParams("sdk_version", sdkVersion)
                    .addParams("time_stamp", timestamp)
                    .addParams("is_native", "1")
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            android.util.Log.e(TAG, "onError: "+e.toString());
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                //公告h5离线资源
                                BulletinFragment.getBulletinUrl(context);

                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            android.util.Log.e(TAG, "onResponse: ");
                            try {
                                JSONObject json = new JSONObject(s);
                                // Any ret other than 1 leaves the URLs untouched. All six keys are
                                // read with getString before any field is assigned, so one missing
                                // key throws JSONException, is caught below, and no URL is
                                // updated.
                                if (json.getInt("ret") == 1) {
                                    JSONObject content = json.getJSONObject("content");
                                    String giftUrl = content.getString("gift_url");//礼包地址
                                    String loginUrl = content.getString("login_url");//登陆地址
                                    String newGameUrl = content.getString("new_game_url");//新游地址
                                    String paymentUrl = content.getString("payment_url");//支付地址
                                    String personalUrl = content.getString("personal_url");//个人中心地址
                                    String customerUrl = content.getString("customer_url");//客服地址

                                    // When CONNECTION is not online, the gift, new-game, personal
                                    // and customer fields get fixed preview-host pages, and pay
                                    // and login come from BuildConfig only when those values are
                                    // non-null; the server URLs read above are then used only for
                                    // logging.
                                    if (!COMMON_URL.CONNECTION.isOnline()) {
                                        COMMON_URL.URL_GIFT = "http://h5.preview.example/h5sdk/apiYellowLogin/arrived";
                                        COMMON_URL.URL_NEWGAME = "http://h5.preview.example/h5sdk/apiYellowLogin/newgames";
                                        COMMON_URL.URL_USER_CNTER = "http://h5.preview.example/h5sdk/apiYellowLogin/personal";
                                        COMMON_URL.URL_CUSTOMER = "http://h5.preview.example/h5sdk/suspend";
                                        if (BuildConfig.PAY_URL != null){//支付链接
                                            COMMON_URL.URL_PAY = BuildConfig.PAY_URL;
                                        }
                                        if (BuildConfig.LOGIN_URL != null) {//sdk登陆链接
                                            COMMON_URL.URL_LOGIN = BuildConfig.LOGIN_URL;
                                        }


                                    }
                                    // Online mode takes all six URLs straight from the server
                                    // reply.
                                    if (COMMON_URL.CONNECTION.isOnline()) {
                                        COMMON_URL.URL_LOGIN = loginUrl;
                                        COMMON_URL.URL_PAY = paymentUrl;
                                        COMMON_URL.URL_GIFT = giftUrl;
                                        COMMON_URL.URL_NEWGAME = newGameUrl;
                                        COMMON_URL.URL_USER_CNTER = personalUrl;
                                        COMMON_URL.URL_CUSTOMER = customerUrl;
                                    }

                                    android.util.Log.d("登录链接:", loginUrl);
                                    android.util.Log.d("登录链接AK:", appKey);
                                    // A non-empty DemoUrl in the DemoUrlConfig preferences
                                    // overrides login and pay after both branches above. For
                                    // example, DemoUrl D gives URL_LOGIN = D +
                                    // loginDefaultSuffix() and URL_PAY = D + payDefaultSuffix(),
                                    // and a dialog shows both values.
                                    SharedPreferences preferences =context.getSharedPreferences("DemoUrlConfig",Context.MODE_PRIVATE);
                                    String demoUrl = preferences.getString("DemoUrl","");
                                    if (!TextUtils.isEmpty(demoUrl)){
                                        COMMON_URL.URL_LOGIN = demoUrl+ COMMON_URL.CONNECTION.loginDefaultSuffix();
                                        COMMON_URL.URL_PAY = demoUrl+ COMMON_URL.CONNECTION.payDefaultSuffix();
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                        dialog.setTitle("域名提示!!!");
                                        dialog.setMessage("当前登录域名:"+COMMON_URL.URL_LOGIN+"\n"+"当前支付域名："+COMMON_URL.URL_PAY);
                                        dialog.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    // Checks the final login URL, after any DemoUrl override,
                                    // against three non-production prefixes; the warning dialog is
                                    // posted to the main looper so it is built on the UI thread.
                                    if (COMMON_URL.URL_LOGIN.startsWith("http://172.16") || COMMON_URL.URL_LOGIN.startsWith("http://h5.legacy.example") ||  COMMON_URL.URL_LOGIN.startsWith("http://h5.qd3.example")) {

                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTipsDialog(context);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block whatever the ret value or parse outcome, so
                            // the caller gets code 64 with an empty object exactly once per
                            // response.
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                //公告h5离线资源
                                BulletinFragment.getBulletinUrl(context);


                            }
                        }
                    });
        }else{
            Log.d("SDKManager ：", "SDKManager init 不重复初始化");
        }
    }

    //仅限测试环境提示
    private void showTipsDialog(Activity activity) {
        // The label is chosen by login URL prefix; any URL matching neither of the two named hosts
        // is labelled as the 172.16 test environment.
        String type = "";
        if (COMMON_URL.URL_LOGIN.startsWith("http://h5.preview.example")) {
            type = "  (预发环境:h5.preview.example)";
        } else if (COMMON_URL.URL_LOGIN.startsWith("http://h5.qd3.example")) {
            type = "  (QD3预发环境:h5.qd3.example)";
        } else {
            type = "  (前端测试环境 172.16)";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("警告!!!");
        dialog.setMessage("当前非正式环境!!!" + type);
        dialog.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the stored third_sdk_status at once; the request below only rewrites that
     * preference, so a server change takes effect on a later call.
     */
    public boolean getSdkStatus(final Context context) {
        final BasePreference sp = new BasePreference(context);
        // The default applies only when nothing is stored yet: a YSDK status of 1 gives false, and
        // any other status gives true.
        boolean status = sp.getBoolean("third_sdk_status", 1 != SdkInfo.getInstance().getYsdkStatus(context));
        OkHttpUtils.get().url(COMMON_URL.THIRD_SDK_STATUS + "/" + getAppKey(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int ret = object.getInt("ret");
                            if (ret == 1) {
                                JSONObject content = object.getJSONObject("content");
                                String os = content.getString("os");
                                boolean status;
                                if ("android".equals(os)) {
                                    // When use_ysdk_day_status is set, only the first such reply
                                    // ever writes the flag, because is_ysdk_day_status is flipped
                                    // to false and never reset here. A value of 0 maps to true,
                                    // and anything else maps to false.
                                    if (content.optBoolean("use_ysdk_day_status")) {
                                        boolean isfirst = sp.getBoolean("is_ysdk_day_status", true);
                                        if (isfirst) {
                                            int ysdk_status = content.optInt("ysdk_day_status");
                                            sp.setBoolean("is_ysdk_day_status", false);
                                            status = ysdk_status == 0 ? true : false;
                                            sp.setBoolean("third_sdk_status", status);
                                        }
                                    } else {
                                        // getInt throws when ysdk_status is missing; the catch
                                        // below then also skips storing screen_bangs.
                                        int ysdk_status = content.getInt("ysdk_status");
                                        status = ysdk_status == 0 ? true : false;
                                        sp.setBoolean("third_sdk_status", status);
                                    }
                                    // Stored only when os is android; optInt gives 0 when the key
                                    // is absent.
                                    int bangs = content.optInt("screen_bangs");
                                    sp.setInt("screen_bangs",bangs);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


        return status;
    }

    //获取退出说明和账号
    public void getExitNotice(final Context context, String uid) {
        // Caches the exit account, text and image URL in NorteriaConfig, then downloads the image.
        // On error, or on a ret other than 1, the previously cached values remain.
        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // The editor is created before the request and captured by the callback; the sp field is
        // reassigned on every call to the NorteriaConfig preferences.
        final SharedPreferences.Editor editor = sp.edit();
        OkHttpUtils.post()
                .url(COMMON_URL.EXIT_NOTICE)
                .addParams("appkey", getAppKey())
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int ret = object.getInt("ret");
                            if (ret == 1) {
                                JSONObject jsonObject = object.getJSONObject("content");
                                editor.putString("exit_account", jsonObject.optString("exit_account"));
                                editor.putString("exit_explain", jsonObject.optString("exit_explain"));
                                editor.putString("exit_image", jsonObject.optString("exit_image"));
                                editor.apply();
                                // optString yields an empty string when exit_image is absent, and
                                // then there is nothing to download.
                                if (!TextUtils.isEmpty(jsonObject.optString("exit_image"))) {
                                    getExitImage(jsonObject.optString("exit_image"), context);//下载图片
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取游戏退出图片
    private void getExitImage(String image, final Context context) {
        // The downloaded Bitmap is written to disk by saveImg, and the returned path is not used;
        // a download error leaves any earlier file in place.
        OkHttpUtils.get()
                .url(image)//exit_image图片url地址
                .build()
                .execute(new BitmapCallback() {
                             @Override
                             public void onError(Call call, Exception e, int i) {
                                 e.printStackTrace();
                             }

                             @Override
                             public void onResponse(Bitmap bitmap, int i) {
                                 saveImg(bitmap, context);
                             }
                         }

                );
    }

    //将图片保存到本地
    private String saveImg(Bitmap bitmap, Context context) {
        // Writes to exitImage/exitImage.png under the app's files directory, creating the folder
        // if needed and overwriting the previous image. It returns the absolute path, or null when
        // any step throws.
        String savePath;
        File filePic;
        try {
            savePath = context.getFilesDir().getAbsolutePath()+"/exitImage/";//保存到应用内部存储下载路径
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePic = new File(savePath + "exitImage.png");
            FileOutputStream fos = new FileOutputStream(filePic);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filePic.getAbsolutePath();
    }

    private void infoUpload() {

        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // 构造数据
        String appKey = SdkInfo.getInstance().getAppKey();
        String channelId = getChannelId();
        String imei = AndroidOSInfo.getIMEI(context);
        String ip = IntenetUtil.getLocalIpAddress();
        String is_pad = String.valueOf(AndroidOSInfo.isPad(context));
        String mac = getMACAddress();
        String networkState = IntenetUtil.getNetwork(context);
        String operator = AndroidOSInfo.getOperator(context);
        Point realResolution = ScreenUtils.getRealResolution(context);
        int screen_width = realResolution.x;
        int screen_hight = realResolution.y;
        String packageName = context.getPackageName();
        String phoneModel = AndroidOSInfo.getSystemModel();
        String systemVersion = AndroidOSInfo.getAndroidVersion();
        String exit_time = String.valueOf(System.currentTimeMillis());
        String lastUser = sp.getString("last_user", "");
        String did = getDeviceId();
        String aid = AndroidOSInfo.getAndroidId(context);
    }


    /**
     * Posts the app key and game version, and then for each thirdLibs entry whose libs value is 1
     * enables TT through ThirdSdkInfo, but only when both the TT_ID and TT_NAME meta-data entries
     * are empty; otherwise it only logs.
     */
    @Deprecated
    private void initPayway() {
        OkHttpUtils
                .post()
                .url(COMMON_URL.SHOW_STATUS)
                .addParams("jh_app_id", getAppKey())
                .addParams("game_version", ApkInfo.getApkVersion(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Log.e("error");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        android.util.Log.d(TAG, "initPayway: " + s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.optInt("ret") == 1) {
                                JSONObject con = obj.getJSONObject("content");
                                JSONArray libs = con.getJSONArray("thirdLibs");
                                for (int j = 0; j < libs.length(); j++) {
                                    JSONObject lib = libs.getJSONObject(j);
                                    if (lib.getInt("libs") == 1) {
                                        String tt_id_name = Util.getMetaData(context, "TT_ID");
                                        String tt_name = Util.getMetaData(context, "TT_NAME");
                                        android.util.Log.d(TAG, "tt_id_name:" + tt_id_name + "_" + tt_name);
                                        if (TextUtils.isEmpty(tt_id_name) && TextUtils.isEmpty(tt_name)) {
                                            ThirdSdkInfo.TTinfo.setTT(true);
                                            try {
                                                // price_scope holds a JSON string; a parse failure
                                                // is swallowed, so setInit still runs and the rule
                                                // keeps its earlier value.
                                                ThirdSdkInfo.TTinfo.setRule(new JSONObject(lib.optString("price_scope")));
                                            }catch (Exception e){}
                                            ThirdSdkInfo.TTinfo.setInit(lib.optInt("sdk_unique_id"), lib.optString("bundle_name"));
                                        } else {
                                            android.util.Log.d(TAG, "头条本地包");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**************************************************************
     *                   interface method
     **************************************************************/
    /**
     * 获取yzkey
     *
     * @return
     */
    @Override
    public String getAppKey() {
        // Reads the key that SdkInfo prepared in initSdk; the Context overload below is the one
        // getSdkStatus uses, and it is called before the cached fields are read.
        return SdkInfo.getInstance().getAppKey();
    }

    public String getAppKey(Context mcontext) {
        return SdkInfo.getInstance().getAppKey(mcontext);
    }

    //获取支付密钥
    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    /**
     * 获取渠道
     *
     * @return
     */
    @Override
    public String  getChannelId() {
        // Tries the Walle channel, then ChannelUtils, then falls back to "debug", and caches the
        // result in market. For example, with no Walle channel and an empty ChannelUtils result,
        // it returns "debug" and later calls return it straight away.
        try {
            Log.e("SDKManager>>1 : "+market+ " ");
            if (appContext == null) {
                // Needs the static Activity unless setContext supplied an Application; with
                // neither, the exception is caught below and "NoGet" is returned without being
                // cached.
                appContext = context.getApplication();
            }
            try {
                if (TextUtils.isEmpty(market)) {
                    market = WalleChannelReader.getChannel(appContext, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("多渠道打包获取渠道号异常>>1 : "+market);
            }
            if (TextUtils.isEmpty(market)) {
                market = ChannelUtils.getChannel(appContext, "");
                Log.e("SDKManager>>2 : "+market);
            }
            if (TextUtils.isEmpty(market)) {
                market = "debug";
            }
            Log.e("SDKManager>>3 : "+market);
            return market;
        }catch (Exception e){
            e.printStackTrace();
            android.util.Log.e("NoGet: ",e.toString());
            CrashHandler.getInstance().saveErrorInfo("ChannelId get Exception", e);
            return "NoGet";
        }
    }

    //获取头条aid
    public int getToutiaoAid(){
       return SdkInfo.getInstance().getToutiaoAid();
    }

    /**
     * 获取头条名称
     * return
     */
    public String getToutiaoName(){
        return  SdkInfo.getInstance().getToutiaoName();
    }

    /**
     * 获取额外参数
     *
     * @param key
     * @return
     */
    public String getExtraInfo(String key) {
        // Reads the given key from the Walle channel data through the static Activity, so it needs
        // init to have run.
        return WalleChannelReader.get(context, key);
    }

    public String getDeviceId() {
        // Obtains DeviceInfo through the static context instead of the deviceInfo field, and
        // returns its UUID rather than the id that init forwards to the CPS plugin.
        return DeviceInfo.getInstance(context).getDeviceUUID();
    }

    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    public String getIMEI() {
        // The only device getter here that checks for a missing deviceInfo, returning the literal
        // text "null deviceInfo" instead of throwing.
        if ( deviceInfo == null){
            return "null deviceInfo";
        }

        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }


    public String getIpAddress() {
        return deviceInfo.getIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // Concatenating with "" turns the SDK level into text.
        return "" + AndroidOSInfo.getAndroidSDKInt();
    }

    //上报角色信息
    public void updateRoleInfo(HashMap<String, String> roleMap, final ICallback iCallback) {
        // Result codes are 0 when ret is 1, 1 for any other ret, and 17 with the exception message
        // for network errors or unparsable replies. A failure before the request is sent, such as
        // a null roleMap, is only printed, and the callback is never called.
        try {
            UserInfo data = UserManager.getInstance().getUserInfo();
            android.util.Log.e("SDKManager logModel ：", "updateRoleInfo:uid= " + data.getUid() + "-roleMap= " + roleMap.toString());
            OkHttpUtils.post()

                    .url(COMMON_URL.ROLE_UPDATE)
                    .addParams("user_id", data.getUid())
                    .addParams("appkey", getAppKey())
                    .addParams("server_id", String.valueOf(roleMap.get("server_id")==null?"0":roleMap.get("server_id")))//sev_id
                    .addParams("server_name", String.valueOf(roleMap.get("server_name")==null?"0":roleMap.get("server_name")))//sev_name
                    .addParams("role_id", String.valueOf(roleMap.get("role_id")==null?"0":roleMap.get("role_id")))//角色id
                    .addParams("role_name", String.valueOf(roleMap.get("role_name")==null?"0":roleMap.get("role_name")))//角色昵称 subRole
                    .addParams("role_level", String.valueOf(roleMap.get("level")==null?"0":roleMap.get("level")))//角色等级 subRoleLevel
                    .addParams("guild", String.valueOf(roleMap.get("guild")==null?"0":roleMap.get("guild")))//帮派（公会名称）
                    .addParams("money", String.valueOf(roleMap.get("money")==null?"0":roleMap.get("money")))
                    .addParams("access_token", data.getAccessToken())//token
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("msg",e.getMessage());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (iCallback != null) {
                                iCallback.onFinished(17,obj);
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                android.util.Log.e("SDKManager ：", "调用updateRoleInfo上报角色信息返回结果"+s);
                                JSONObject obj = new JSONObject(s);

                                if (obj.optInt("ret") == 1) {
                                    if (iCallback != null) {
                                        iCallback.onFinished(0,obj);

                                    }
                                }else {
                                    if (iCallback != null) {
                                        iCallback.onFinished(1,obj);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("msg",e.getMessage());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                if (iCallback != null) {
                                    iCallback.onFinished(17,obj);
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Application context) {
        // Keeps only the first Application supplied, so getChannelId can find the channel without
        // the static Activity.
        if (appContext == null) {
            appContext = context;
        }
    }

    public String getSdkVersion() {
        // The same constant is used in the init signature and in the sdk_version parameter.
        return SDK_VERSION;
    }
}
