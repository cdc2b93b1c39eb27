package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.norteria.sdkpubliclib.UserParameter;

/**
 * CPS配置
 */
public interface CPSSDKInterface {


    /**
     * Log tag for data-reporting output in implementations.
     */
    String Log_Tag = "数据上报";

    /**
     * 激活信息
     */
    void activateEvent();

    /**
     * 注册信息
     */
    void registerEvent(boolean success, CPSType.RegisterType type,String accountName, UserParameter userParameter, String fr);

    /**
     * 登录信息
     *
     * @param mobile 手机号
     * @param loginState 登录状态
     * @param loginParameter 登录获取的角色信息参数
     */
    void loginEvent(String loginTokenId,String mobile, CPSType.LoginState loginState, LoginParameter loginParameter);

    /**
     * 下单信息
     *
     * @param tradeNo        订单编号
     * @param price          金额
     * @param payParameter   支付参数
     */
    void payTrainEvent(String tradeNo, double price, PayParameter payParameter);

    /**
     * 支付
     *
     * @param tradeNo        订单
     * @param price          价格
     */
    void payResultEvent(String tradeNo, boolean isSuc, double price, CPSType.PayType payType, PayParameter payParameter);

    /**
     * Receives CPS startup parameters gathered at application init.
     */
    void applicationInitParams(CPSBean cpsBean);

    /**
     * 退出
     */
    void logoutEvent();

    /**
     * start-游戏启动
     */
    void startApp(Activity activity);

    /**
     * resume-游戏切换到前台
     */
    void onResume(Activity activity);

    /**
     * pause-游戏切换到后台
     */
    void onPause(Activity activity);

    /**
     * 退出游戏
     */
    void exitAPP();

    /**
     * 选择服务器
     */
    void onSelectServerPage(String tradeNo);

    /**
     * 创建角色页面
     */
    void onCreateRolePage(String tradeNo);
    /**
     * 开始游戏
     */
    void beginGame(String tradeNo, RoleParameter roleParameter);
    /**
     * 角色创建
     */
    void roleCreateEvent(String tradeNo, RoleParameter roleParameter);
    /**
     * 角色升级
     */
    void roleUpgradeEvent(int level, String tradeNo, RoleParameter roleParameter);


    /**
     * Takes no arguments, so implementations are told only that a permission request finished.
     */
    void requestPermissionResult();

    /**
     * 设置cps配置
     */
    void init(Application application);

    /**
     * 设置Activity
     *
     * @param activity 游戏MainActivity
     */
    void initAct(Activity activity);


    void onDestroy();

    /**
     * 初始化
     */
    void onCreate();


    /**
     * The outcome arrives through the listener as a DeviceIdCallBack, not as a return value.
     */
    void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> cpsCallbackListener);


    /**
     * oaid 获取
     */
    interface DeviceIdCallBack {
        /**
         * oaid 结果回调
         */
        void oaid(String oaid, boolean isSuc, String code, String msg);
    }

    /**
     * Generic listener: despite its method name, oaid carries any T, here a DeviceIdCallBack.
     */
    interface CPSCallbackListener<T> {
        void oaid(T t);
    }


}
