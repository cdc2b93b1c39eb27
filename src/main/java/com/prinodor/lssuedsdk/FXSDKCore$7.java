package com.prinodor.lssuedsdk;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

/**
 * Passes both outcomes on unchanged. The wrapped listener must not be null, because neither call
 * checks it.
 */
class FXSDKCore$7 implements LWCallBackListener {
    final FXSDKCore this$0;
    final LWCallBackListener val$callBackLister;

    FXSDKCore$7(FXSDKCore core, LWCallBackListener callBackLister) {
        this$0 = core;
        val$callBackLister = callBackLister;
    }

    @Override
    public void onSuccess(Object result) {
        val$callBackLister.onSuccess(result);
    }

    @Override
    public void onFailure(int code, String message) {
        val$callBackLister.onFailure(code, message);
    }
}
