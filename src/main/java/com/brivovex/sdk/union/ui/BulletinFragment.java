/*
 * Fetches the game's bulletin address with an asynchronous OkHttp POST carrying the app key, read
 * fresh from meta-data. It stores the address in the same NorteriaConfig preferences file that
 * BasePreference uses. Request or parse failures are only printed, so any address stored earlier
 * stays in place.
 */
package com.brivovex.sdk.union.ui;

import android.content.Context;

import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bulletin page of the game.
 */
public class BulletinFragment {

    /**
     * Fetches the bulletin address for the app key and keeps it as "bulletin_url" in NorteriaConfig.
     */
    public static void getBulletinUrl(final Context context) {
        OkHttpUtils.post()
                .url(COMMON_URL.BULLETIN)
                .addParams("appkey", SdkInfo.getInstance().getAppKey(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only ret 1 counts as success; optInt yields 0 when ret is absent, so
                            // such replies store nothing.
                            if (object.optInt("ret") == 1) {
                                // getJSONObject and getString throw when content or url is
                                // missing, and the catch below turns that into a no-op; apply
                                // writes in the background.
                                context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit()
                                        .putString("bulletin_url", object.getJSONObject("content").getString("url"))
                                        .apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
