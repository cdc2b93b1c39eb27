/*
 * Gives ISDKFunction implementations a base with do-nothing defaults, so a subclass overrides only
 * what its channel needs. The onSDK* and sdkHandleIntent entry points forward to plain hooks such
 * as onCreate and handleIntent, so overriding a hook covers both paths. The Fragment variant of
 * login forwards to the two-argument login. The init methods, the two-argument login, pay and
 * getAPPID have no body here and must come from a subclass. A main-thread Handler backs ui, and
 * the stored no-container login callback is protected for subclasses.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.norteria.sdkpubliclib.cps.RoleParameter;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractSDKFunction implements ISDKFunction {


    /**
     * Bound to the main Looper at construction, so anything posted through it runs on the UI
     * thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only by setNoContainerLoginCallback and null until that is called; protected so
     * subclasses can read it.
     */
    protected ICallback noContainerLoginCallback;


    protected AbstractSDKFunction() {
    }

    /**
     * Finishes the activity, then kills the current process and calls System.exit(0) as a second
     * step. Any exception is printed and the process keeps running; for example, a null activity
     * fails at finish before the kill is reached.
     */
    public static void exitGameProcess(Activity mActivity) {
        try {
            mActivity.finish();
            int pid = android.os.Process.myPid();
            // myPid returns the caller's own process ID, and this guard skips killProcess when
            // that value is zero.
            if (pid != 0) {
                android.os.Process.killProcess(pid);
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the Runnable runs later on the main thread, after anything posted before
     * it.
     */
    protected void ui(Runnable r) {
        handler.post(r);
    }


    @Override
    public void login(Activity activity, Fragment fragment, ICallback callback) {
        login(activity, callback);
    }


    @Override
    public void onSDKCreate(Activity activity) {
        // Each onSDK* entry point delegates to its plain hook, so a subclass that overrides
        // onCreate also handles calls made through onSDKCreate.
        onCreate(activity);
    }

    @Override
    public void onSDKResume(Activity activity) {
        onResume(activity);
    }

    @Override
    public void onSDKPause(Activity activity) {
        onPause(activity);
    }

    @Override
    public void onSDKDestroy(Activity activity) {
        onDestroy(activity);
    }

    @Override
    public void onSDKActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unless a body below says otherwise, these defaults ignore their arguments and return
     * nothing, false or null.
     */
    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String pf, String pfKey, String offerId, ICallback mICallback) {

    }

    @Override
    public void savePlayerInfo(HashMap<String, String> map) {

    }


    @Override
    public void login(Activity activity, int type) {

    }

    @Override
    public void recharge(Activity activity, JSONObject params, String orderId, String role, boolean logoutOnExit, byte[] imageData, String extra, ICallback iCallback) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {

    }


    @Override
    public void checkOrder(Context context, ICallback callback, String cpOrderId) {

    }


    @Override
    public void getMapThirdSdk(ICallback mICallback) {

    }

    @Override
    public String getAPPKEY() {
        return null;
    }

    @Override
    public String getAppid(Context context) {
        return null;
    }

    @Override
    public void setParams(HashMap<String, String> hashMap) {

    }

    @Override
    public void innerPurchase(Context context) {

    }

    @Override
    public void completionPayment(String extra) {

    }

    @Override
    public void setRealNameCallbackListener(RealNameCallback callbackListener) {

    }

    @Override
    public void setTrigAntiIndulgenceCallback(AntiIndulgenceCallback antiIndulgenceCallback) {

    }

    @Override
    public void onSDKStart(Activity activity) {
        onStart(activity);
    }

    @Override
    public void onSDKStop(Activity activity) {
        onStop(activity);
    }

    @Override
    public void onSDKRestart(Activity activity) {
        onRestart(activity);
    }

    @Override
    public void sdkHandleIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Discards its argument, unlike setNoContainerLoginCallback below, which stores it.
     */
    @Override
    public void setYYBNoContainerLoginCallback(ICallback callback) {

    }

    @Override
    public void setNoContainerLoginCallback(ICallback callback) {
        // Replaces any earlier callback; passing null clears it.
        this.noContainerLoginCallback = callback;
    }

    @Override
    public void initAttach(Context context, Application application) {

    }

    @Override
    public void initApplicationTerminate() {

    }

    @Override
    public void initYSDK(Activity activity, ICallback callback) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration config) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {

    }

    /**
     * Every boolean hook in this class returns false by default, here and in the four that follow.
     */
    @Override
    public boolean switchAccount(Activity activity) {
        return false;
    }

    @Override
    public boolean switchLogoutListener(SwitchLogoutListener listener) {
        return false;
    }

    @Override
    public boolean exit(Activity activity, ICallback callback) {
        return false;
    }

    @Override
    public boolean cplRoleCreateEvent(String serverId, RoleParameter roleParameter) {
        return false;
    }

    @Override
    public boolean cplRoleUpgradeEvent(int level, String serverId, RoleParameter roleParameter) {
        return false;
    }

    @Override
    public void quitGameCallback() {

    }

    @Override
    public void gameInit(Activity activity) {

    }

    @Override
    public void onSelectServerPage(String serverId, RoleParameter roleParameter) {

    }

    @Override
    public void onCreateRolePage(String serverId, RoleParameter roleParameter) {

    }

    @Override
    public void beginGame(String serverId, RoleParameter roleParameter) {

    }

    @Override
    public void roleCreateEvent(String serverId, RoleParameter roleParameter) {

    }

    @Override
    public void roleUpgradeEvent(int level, String serverId, RoleParameter roleParameter) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
