/*
 * Finds the channel name by scanning the installed APK's zip entries for the first one under the
 * META-INF/channel_ prefix.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The channel written into the APK as an empty entry META-INF/channel_NAME.
 */
public class ChannelUtils {
    private static final String PREFIX = "META-INF/channel_";

    public static String getChannel(Context context, String defaultChannel) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    // The text after the prefix is the channel, so META-INF/channel_abc yields
                    // abc; when several entries match, entry order decides which one wins.
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no entry matches or the APK cannot be opened; try-with-resources closes the
        // file in both cases.
        return defaultChannel;
    }
}
