package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.util.Log;

import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the role-creation report. Only channel "12" forwards the server's content to
 * access$100's reportData.
 */
class FXSDKCore$5
extends StringCallback {
    final FXSDKCore this$0;
    final Activity val$activity;
    final String val$channel;
    final GameRoleParams val$roleInfo;

    FXSDKCore$5(FXSDKCore core, String channel, GameRoleParams roleInfo, Activity activity) {
        this.this$0 = core;
        this.val$channel = channel;
        this.val$roleInfo = roleInfo;
        this.val$activity = activity;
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
                Log.d("FXSDKCORE", "角色创建上报成功");
                // Other channels only log the success.
                if ("12".equals(this.val$channel)) {
                    HashMap<String, String> map;
                    // getJSONObject throws when "content" is absent. The catch prints it, and
                    // nothing is forwarded.
                    JSONObject data = res.getJSONObject("content");
                    // Starts from roleInfo's own map, and server values then overwrite the same
                    // keys. server_id is taken from the reply's "game_server". optString puts ""
                    // for missing fields, so every key is present.
                    map = this.val$roleInfo.toMap();
                    map.put("role_id", data.optString("role_id"));
                    map.put("user_id", data.optString("user_id"));
                    map.put("role_name", data.optString("role_name"));
                    map.put("op_ip", data.optString("op_ip"));
                    map.put("cur_channel", data.optString("cur_channel"));
                    map.put("server_id", data.optString("game_server"));
                    map.put("attach", data.optString("attach"));
                    map.put("op_time", data.optString("op_time"));
                    map.put("game_id", data.optString("game_id"));
                    map.put("nonce_str", data.optString("nonce_str"));
                    map.put("sign", data.optString("sign"));
                    FXSDKCore.access$100(this.this$0).reportData(this.val$activity, map);
                }
            } else {
                Log.d("FXSDKCORE", res.optString("msg"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
