/*
 * Contract that supplies a Controller, plus the host names and path suffixes from which COMMON_URL
 * builds its addresses.
 */
package com.norteria.core;

/**
 * The endpoints of one build flavour of the platform.
 */
public interface Connection {
    Controller getInstance();

    String logHost();

    String host();

    String payDefaultSuffix();

    String loginDefaultSuffix();

    boolean isOnline();

    String vipWindowUrl();

    String isVipHost();

    String logUpdate();

    String newApk();

    String tokenHost();

    String adHost();

    String urlHost();
}
