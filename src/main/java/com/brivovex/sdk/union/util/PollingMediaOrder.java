/*
 * Keeps a local table of a user's orders in step with the server and watches the account's status.
 * polling runs selectOrder every minute on one background thread. selectOrder reads recent local
 * orders, drops those already recorded as reported and asks the server about the rest through
 * queryOrder. A paid order is reported to the CPS plugin, recorded in Order2MeidaSucc and removed
 * from the order table. deleteAll does a wider one-off sweep and prunes old rows. Separately,
 * pollUserStatus checks the account every five minutes on the main thread and, when the status is
 * 0, shows a dialog that ends the process.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.Order2MeidaSucc;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class PollingMediaOrder {

    /**
     * Order numbers already reported, filled by getMediaSuccOrdersList. It only ever appends, so
     * it holds every number read so far, duplicates included, and it is null until first filled.
     */
    private ArrayList<String> orderSuccNumList;
    /**
     * A single thread, so scheduled runs of selectOrder never overlap one another.
     */
    private ScheduledExecutorService singleThreadScheduledPool;
    /**
     * Interval between account status checks: 300000 ms is five minutes.
     */
    private long delayMillis = 300000;
    /**
     * Created lazily in pollUserStatus. The status error callback and the dialog button read them
     * to stop the repeating check.
     */
    public Handler handler;
    public Runnable runnable;
    private String TAG = "PollingMediaOrder&UserStatus";


    private PollingMediaOrder() {
        singleThreadScheduledPool = Executors.newSingleThreadScheduledExecutor();
    }

    public static PollingMediaOrder getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        /**
         * Built when SingleHolder is first touched, that is, on the first getInstance call.
         */
        private static PollingMediaOrder INSTANCE = new PollingMediaOrder();
    }

    public void polling(final String userID, final String access_token) {
        if (singleThreadScheduledPool == null) return;
        if (singleThreadScheduledPool.isShutdown()) return;
        // Each call schedules one more fixed-rate task: first run after 60 seconds, then every 60
        // seconds, with the user ID and token fixed at scheduling time.
        singleThreadScheduledPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                selectOrder(userID, access_token);
            }
        }, 60, 60, TimeUnit.SECONDS);
    }

    //查询当前用户，已支付未上报的订单。
    private void selectOrder(String userId, String access_token) {
        // Times are in seconds. With now = 10000, orders created after 8200 are read, and those
        // created after 9880 wait for a later run.
        long now = System.currentTimeMillis() / 1000L;
        String thirtyMinute = String.valueOf(now - (30 * 60));
        long twoMinute = now - (2 * 60);//两分钟内的订单先不处理，延时查询。
        try {
            List<OrderInfo> all = LitePal.where("create_time > ? and uid = ?", thirtyMinute, userId)
                    .order("create_time")
                    .find(OrderInfo.class);
            Log.d("PollingTTOrder", "- selectOrder  查询到本地有" + all.size() + "条订单未支付");
            // Refreshed before the loop so that the contains check also sees reports saved by
            // queryOrder responses from earlier runs.
            getMediaSuccOrdersList(userId, "PollingTTOrder - selectOrder ");

            if (all.size() > 0) {
                for (OrderInfo orderInfo : all) {
                    //遍历查询未支付订单
                    String orderNum = orderInfo.getOrder_number();
                    if (orderSuccNumList.contains(orderNum)) {
                        //如果订单已支付并已上报，则删除此订单
                        LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", orderNum, userId);
                        continue;
                    }
                    // create_time is parsed as seconds. A non-numeric value throws into the outer
                    // catch, which ends this whole run, not just this order.
                    if (Long.parseLong(orderInfo.getCreate_time()) > twoMinute) {
                        //两分钟内的订单先不处理，延时查询。
                        continue;
                    }
                    //执行查询订单逻辑。
                    queryOrder(access_token, orderInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether one order is paid. Nothing changes unless both ret and pay_status
     * are 1; an unpaid order keeps its row and is queried again on later runs while it is inside
     * the 30-minute window.
     */
    private void queryOrder(String access_token, final OrderInfo orderInfo) {
        final String orderNum = orderInfo.getOrder_number();
        final String user_id = orderInfo.getUid();
        final String appKey = SDKManager.getInstance().getAppKey();
        OkHttpUtils.post().url(COMMON_URL.QUERY_ORDER_RESULTS)
                .addParams("uid", user_id)
                .addParams("access_token", access_token)
                .addParams("jh_app_id", appKey)
                .addParams("order_sn", orderNum).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("NorteRia - 轮询订单-接口返回错误", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Log.d("NorteRia - 轮询订单-接口返回", jsonObject.toString());
                            if (jsonObject.optInt("ret") == 1) {
                                JSONObject contentJ = jsonObject.getJSONObject("content");
                                if (contentJ == null) {
                                    return;
                                }
                                if (contentJ.optInt("pay_status") == 1) {
                                    //订单完成
                                    double total_money = Double.parseDouble(orderInfo.getTotal_fee());
                                    CpsSDKPlugin.getCpsSDK().payTrainEvent(orderNum, total_money, PayParameter.from(orderInfo));
                                    //存储上报的订单号
                                    Order2MeidaSucc mediaSucc = new Order2MeidaSucc();
                                    // The record's uid comes from the response's top level, not
                                    // from the local order.
                                    mediaSucc.setUid(jsonObject.optString("uid"));
                                    mediaSucc.setOrder_number(orderNum);
                                    mediaSucc.setSave_time(String.valueOf(System.currentTimeMillis() / 1000));
                                    // The save result is only logged. The local order row is
                                    // deleted either way, so a failed save leaves no trace of the
                                    // report.
                                    if (mediaSucc.save()) {
                                        Log.e(TAG, "to Media succ saveSucc " + orderNum);
                                    } else {
                                        Log.e(TAG, "to Media succ saveFail " + orderNum);
                                    }

                                    // Only the paid order's own rows for this uid are removed.
                                    List<OrderInfo> allTemp = LitePal.where("order_number = ? and uid = ?", orderNum, user_id)
                                            .order("create_time")
                                            .find(OrderInfo.class);
                                    if (allTemp.size() > 0) {
                                        LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", orderNum, user_id);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("NorteRia - 轮询订单-接口返回异常", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 把本地订单表中后台已经支付的订单删除
     */
    public void deleteAll(String user_id, String access_token) {
        // Unlike selectOrder, this reads all of the user's orders with no age window and calls
        // queryOrder even for those under two minutes old.
        List<OrderInfo> all = LitePal.where("uid = ?", user_id).order("create_time").find(OrderInfo.class);
        Log.d("PollTTOrder - deleteAll", "查询该用户所有订单数为" + all.size() + "条订单未支付");
        //获取查询回本地的已上报订单号。
        getMediaSuccOrdersList(user_id, "PollTTOrder - deleteAll");

        if (all.size() > 0) {
            for (OrderInfo orderInfo : all) {
                //遍历查询未支付订单
                String orderNum = orderInfo.getOrder_number();
                if (orderSuccNumList.contains(orderNum)) {
                    //如果订单已支付并已上报，则删除此订单
                    LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", orderNum, user_id);
                    continue;
                }
                queryOrder(access_token, orderInfo);
            }
        }
        //删除本地未支付订单表中今天开始时间之前的订单
        String todayStartTime = Time.getTodayStartTime();
        List<OrderInfo> allOld = LitePal.where("create_time < ? and uid = ?", todayStartTime, user_id)
                .order("create_time")
                .find(OrderInfo.class);

        if (allOld.size() > 0) {
            LitePal.deleteAll(OrderInfo.class, "create_time < ? and uid = ?", todayStartTime, user_id);
        }

        //检测本地已上报订单表有无大于一天的订单
        List<Order2MeidaSucc> allSucc = LitePal.where("uid = ?", user_id).find(Order2MeidaSucc.class);

        Log.d("PollTTOrder - deleteAll", "查询到本地有" + allSucc.size() + "条订单已上报的订单");
        if (allSucc.size() > 0) {
            for (Order2MeidaSucc mediaSucc : allSucc) {
                String save_time = mediaSucc.getSave_time();
                // save_time is in seconds, so a record saved at 1000 is gone by now = 90000,
                // because 89000 is more than 86400. The delete matches the order number alone,
                // across all uids.
                if ((System.currentTimeMillis() / 1000L) - Long.parseLong(save_time) > (60 * 60 * 24)) {
                    LitePal.deleteAll(Order2MeidaSucc.class, "order_number  = ?", mediaSucc.getOrder_number());
                }

            }
        }

    }

    /**
     * Reads the user's reported order numbers into orderSuccNumList. Both callers read that list
     * right after this returns.
     */
    private void getMediaSuccOrdersList(String uid, String tag) {
        //判断当前订单是否已经支付并上报，如果支付并上报则删除此表记录。
        List<Order2MeidaSucc> mediaSuccList = LitePal.where("uid = ?", uid).find(Order2MeidaSucc.class);
        Log.d(tag, "查询到本地有" + mediaSuccList.size() + "条已上报的订单");
        if (orderSuccNumList == null) {
            orderSuccNumList = new ArrayList<>();
        }
        if (mediaSuccList.size() > 0) {
            //获取本地表中上报的订单号。
            for (Order2MeidaSucc mediaSucc : mediaSuccList) {
                orderSuccNumList.add(mediaSucc.getOrder_number());
            }
        }
    }

    /**
     * Checks once at once, then every delayMillis. The runnable is built once and keeps the
     * activity and user ID of the first call; later calls reuse it and post it again.
     */
    public synchronized void pollUserStatus(final Activity activity, final String userID) {
        pollingUserStatusStart(activity, userID);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (runnable == null) {
            runnable = new Runnable() {
                public void run() {
                    Log.d(TAG, "用户状态轮询=====START1");
                    pollingUserStatusStart(activity, userID);
                    // Re-posting itself is what makes the check repeat; removing the runnable from
                    // the handler ends the chain.
                    handler.postDelayed(this, delayMillis);
                }
            };
        }
        handler.postDelayed(runnable, delayMillis);
    }

    private void pollingUserStatusStart(final Activity activity, final String userID) {
        Log.d(TAG, "用户状态轮询=====START0");
        OkHttpUtils.post().url(COMMON_URL.USER_STATUS).addParams("user_id", userID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                Log.d(TAG, "用户状态轮询=====Error");
                // A network error stops the repeating check, and nothing in the shown code starts
                // it again short of another pollUserStatus call.
                handler.removeMessages(0);
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jresult = new JSONObject(s);
                    // getInt throws when "ret" is missing, and that lands in the catch below.
                    if (jresult.getInt("ret") == 1) {
                        JSONObject jsonObject = jresult.getJSONObject("content");
                        int userStatus = jsonObject.optInt("status");
                        Log.d(TAG, "当前返回用户账号状态为:" + userStatus);
                        // Only status 0 acts; any other status, or a missing one, which optInt
                        // reads as 0, lets polling go on. A missing one therefore also shows the
                        // dialog.
                        if (userStatus == 0) {
                            showDialog(activity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or outside taps, so the button is the only way out
     * of it.
     */
    private void showDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示")
                .setMessage("网络波动，请重新连接！")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        dialogInterface.dismiss();
                        activity.finish();
                        // Kills this app's own process after finishing the activity, so all
                        // polling stops with it.
                        int pid = android.os.Process.myPid();
                        if (pid != 0) {
                            android.os.Process.killProcess(pid);
                        }
                    }
                });
        dialog.create().show();
    }
}
