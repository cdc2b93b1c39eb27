package com.prinodor.lssuedsdk;

import android.app.Activity;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the order-creation reply, then passes the filled params and the caller's listener to
 * access$100's pay.
 */
class FXSDKCore$3
extends StringCallback {
    final FXSDKCore this$0;
    final Activity val$activity;
    final LWCallBackListener val$payCallBackListener;
    final PayParams val$payParams;

    FXSDKCore$3(FXSDKCore core, LWCallBackListener payCallBackListener, PayParams payParams, Activity activity) {
        this.this$0 = core;
        this.val$payCallBackListener = payCallBackListener;
        this.val$payParams = payParams;
        this.val$activity = activity;
    }

    @Override
    public void onError(Call call, Exception exception, int id) {
        // With a null listener the failure is dropped.
        if (this.val$payCallBackListener != null) {
            this.val$payCallBackListener.onFailure(113, exception.getMessage());
        }
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing "ret" defaults to 1, so a reply without it still goes on to parse
            // "content".
            int retCode = object.optInt("ret", 1);
            // Any other ret value is a refusal, reported as code 113 with the server's msg.
            if (retCode == 1) {
                // getJSONObject and getString throw when "content" or "notify_url" is absent. That
                // lands in the catch, which reports code 113.
                JSONObject content = object.getJSONObject("content");
                String notifyUrl = content.getString("notify_url");
                // The server's notify_url is stored on payParams as well as sent, so later readers
                // of payParams see it.
                this.val$payParams.setNotifyUrl(notifyUrl);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("cp_trade_no", this.val$payParams.getGorder());
                params.put("server_id", this.val$payParams.getServerID());
                params.put("server_name", this.val$payParams.getServerName());
                params.put("app_role_id", this.val$payParams.getRoleID());
                params.put("app_role_level", this.val$payParams.getRoleLevel());
                params.put("app_role_vip_level", this.val$payParams.getRoleVipLevel());
                params.put("app_role_name", this.val$payParams.getRoleName());
                params.put("total_fee", this.val$payParams.getMoney());
                params.put("exchange_rate", this.val$payParams.getRate());
                params.put("body", this.val$payParams.getProductDesc());
                params.put("product_id", this.val$payParams.getProductID());
                params.put("product", this.val$payParams.getProductName());
                // A null product number is sent as "1".
                params.put("product_number", this.val$payParams.getProductNumber() == null ? "1" : this.val$payParams.getProductNumber());
                params.put("notify_url", notifyUrl);
                // nonce_str and sign come from the server and are passed through unchanged.
                // optString gives "" when either is missing.
                params.put("nonce_str", content.optString("nonce_str"));
                params.put("sign", content.optString("sign"));
                FXSDKCore.access$100(this.this$0).pay(this.val$activity, params, this.val$payCallBackListener);
            } else if (this.val$payCallBackListener != null) {
                this.val$payCallBackListener.onFailure(113, object.optString("msg"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            if (this.val$payCallBackListener != null) {
                this.val$payCallBackListener.onFailure(113, e.getMessage());
            }
        }

    }
}
