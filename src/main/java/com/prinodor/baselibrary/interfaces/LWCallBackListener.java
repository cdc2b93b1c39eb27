/*
 * Reports an asynchronous call's result, or its failure code and message.
 */
package com.prinodor.baselibrary.interfaces;

public interface LWCallBackListener {
    void onSuccess(Object result);

    void onFailure(int code, String message);
}
