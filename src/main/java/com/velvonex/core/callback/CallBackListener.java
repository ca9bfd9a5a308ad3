/*
 * Generic result callback: a typed value, or an error code and message.
 */
package com.velvonex.core.callback;

public interface CallBackListener<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
