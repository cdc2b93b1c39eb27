/*
 * Supplies fixed endpoint strings for the com.norteria.core.Connection contract and hands out the
 * Controller held by UnionSDK. Every method returns a constant, except vipWindowUrl, which is
 * built from host(), so nothing here depends on call order or instance state.
 */
package com.norteria.platform.ywsdk;

import com.norteria.core.Controller;

public class Connection implements com.norteria.core.Connection {
    @Override
    public Controller getInstance() {
        // Returns UnionSDK's single shared Controller, so every Connection instance hands out the
        // same object.
        return UnionSDK.getInstance();
    }

    @Override
    public String logHost() {
        return "https://log.platform.example/";
    }

    @Override
    public String host() {
        return "https://h5.platform.example/";
    }

    @Override
    public String payDefaultSuffix() {
        return "h5sdk/charge";
    }

    @Override
    public String loginDefaultSuffix() {
        return "h5sdk/apiYellowLogin/";
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public String vipWindowUrl() {
        // Built on host(), so changing host() moves this URL too, while the path and query stay
        // fixed.
        return host() + "h5sdk/apiYellowLogin/vip-customer?type=snmj";
    }

    @Override
    public String isVipHost() {
        return "https://h5.platform.example/api/v1/";
    }

    @Override
    public String logUpdate() {
        return "http://log.platform.example/";
    }

    @Override
    public String newApk() {
        return "http://h5.platform.example/v2/qc?account=";
    }

    @Override
    public String tokenHost() {
        return "https://h5.platform.example/";
    }

    @Override
    public String adHost() {
        return "http://apithird.platform.example/";
    }

    @Override
    public String urlHost() {
        return "https://h5.platform.example/";
    }

}
