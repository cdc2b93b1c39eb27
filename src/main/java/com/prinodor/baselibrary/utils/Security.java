/*
 * Hashes text with MD5 through Cryptography; FXSDKCore signs requests with it.
 */
package com.prinodor.baselibrary.utils;

import com.norteria.sdkpubliclib.utils.Cryptography;

public class Security {

    public static String generateMD5String(String text) {
        return Cryptography.md5(text);
    }
}
