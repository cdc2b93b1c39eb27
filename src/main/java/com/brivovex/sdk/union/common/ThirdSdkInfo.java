/*
 * Static holder for the TT settings the server sent: a flag, a rule object, and an init pair of
 * unique id and bundle name. Each setter overwrites the value stored before it.
 */
package com.brivovex.sdk.union.common;

import org.json.JSONObject;

/**
 * What the server said of the third-party libraries.
 */
public class ThirdSdkInfo {

    public static class TTinfo {
        private static boolean tt;
        private static JSONObject rule;
        private static int sdkUniqueId;
        private static String bundleName;

        public static void setTT(boolean tt) {
            TTinfo.tt = tt;
        }

        public static void setRule(JSONObject rule) {
            TTinfo.rule = rule;
        }

        public static void setInit(int sdkUniqueId, String bundleName) {
            TTinfo.sdkUniqueId = sdkUniqueId;
            TTinfo.bundleName = bundleName;
        }
    }
}
