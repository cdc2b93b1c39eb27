/*
 * Checks the Utils helpers: density scaling and dimension lookup in Utils.View, list joining in
 * Utils.Str, and downloadForPhoto. downloadForPhoto fetches an image from the local
 * PlatformServer, inserts it into MediaStore, broadcasts a media scan and shows a toast. A failed
 * download is detected by the ExecutionException trace it prints to System.err. That test swaps
 * the stream and restores it in finally.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.MediaStore;

import com.norteria.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesScaleByDensityAndListsJoinWithCommas() {
        Context ctx = activity;
        assertEquals(32f, Utils.View.dp2px(ctx, 16), 0.01f);
        assertEquals(96f, Utils.View.dimension(ctx, android.R.dimen.app_icon_size), 0.01f);
        // An unknown dimension name throws instead of yielding a default.
        assertThrows(Resources.NotFoundException.class, () -> Utils.View.dimension(ctx, "no_such_dimen"));
        assertEquals("a,b", Utils.Str.formatList(Arrays.asList("a", "b")));
        // An empty list joins to the empty string.
        assertEquals("", Utils.Str.formatList(Collections.emptyList()));
    }

    @Test
    public void photoIsDownloadedInsertedScannedAndToasted() throws Exception {
        Utils.downloadForPhoto(activity, StandIn.server().base() + "img/a.png");
        // Waits for the toast, then checks the insert and the broadcast.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The image is stored under a fixed display name, whatever the URL's file name.
        assertEquals("ywa.png", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("图片保存成功！请到相册中查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadIsPrintedToldAndNothingSaved() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            // A path the server does not serve, so the download fails.
            Utils.downloadForPhoto(activity, StandIn.server().base() + "no/a.png");
            StandIn.idleUntil(() -> err.toString().contains("ExecutionException"));
        } finally {
            System.setErr(old);
        }
        // Runs the failure toast posted to the main looper before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
