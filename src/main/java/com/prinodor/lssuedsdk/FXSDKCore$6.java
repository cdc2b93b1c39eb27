package com.prinodor.lssuedsdk;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the enter-game report. A missing "ret" reads as 0, and the outcome is only logged.
 */
class FXSDKCore$6
extends StringCallback {
    final FXSDKCore this$0;

    FXSDKCore$6(FXSDKCore core) {
        this.this$0 = core;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject res = new JSONObject(response);
            if (res.optInt("ret") == 1) {
                Log.d("FXSDKCORE", "进入游戏上报成功");
            } else {
                Log.d("FXSDKCORE", res.optString("msg"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
