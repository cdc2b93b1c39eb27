/*
 * Builds every server address once, at class load, by joining getHostName with fixed paths or with
 * the Connection's default suffixes. The final fields stay fixed for the process; the non-final
 * ones can be reassigned later.
 */
package com.norteria.sdkpubliclib.api;

import com.norteria.core.Connection;

/**
 * Every platform address, built on getHostName(). The login, pay and page addresses are replaced
 * by the init reply.
 */
public class COMMON_URL {
    /**
     * Declared before the URL fields because static initialisers run in order; moved below them,
     * getHostName would see a null CONNECTION.
     */
    public static final Connection CONNECTION = new com.norteria.platform.ywsdk.Connection();

    /**
     * The system property sdk.host, when set, points the SDK at another server.
     */
    public static String getHostName() {
        // The property is read as each field initialises, so setting sdk.host after the class has
        // loaded changes nothing.
        return System.getProperty("sdk.host", CONNECTION.host());
    }

    /**
     * Plain concatenation adds no separator, so the host must end with a slash: a host of X/ gives
     * X/h5sdk/init.
     */
    public static final String URL_INTERFACE = getHostName() + "h5sdk/init";
    public static String URL_LOGIN = getHostName() + CONNECTION.loginDefaultSuffix();
    public static String URL_PAY = getHostName() + CONNECTION.payDefaultSuffix();
    public static String URL_GIFT = getHostName() + "h5sdk/gift";
    public static String URL_NEWGAME = getHostName() + "h5sdk/newgames";
    public static String URL_USER_CNTER = getHostName() + "h5sdk/personal";
    public static String URL_CUSTOMER = getHostName() + "h5sdk/customer";
    public static final String THIRD_SDK_STATUS = getHostName() + "api/v1/third_sdk_status";
    public static final String EXIT_NOTICE = getHostName() + "api/v1/exit_notice";
    public static final String SHOW_STATUS = getHostName() + "api/v1/show_status";
    public static final String ROLE_UPDATE = getHostName() + "api/v1/role_update";
    public static final String UPDATE_INIT = getHostName() + "api/v1/update_init";
    public static final String SDKREPORT = getHostName() + "api/v1/sdk_report";
    public static final String QUERY_ORDER_RESULTS = getHostName() + "api/v1/query_order";
    public static final String USER_STATUS = getHostName() + "api/v1/user_status";
    public static final String BULLETIN = getHostName() + "api/v1/bulletin";
}
