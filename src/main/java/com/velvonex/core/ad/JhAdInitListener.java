/*
 * Reports whether ad setup succeeded, with error text on failure.
 */
package com.velvonex.core.ad;

public interface JhAdInitListener {
    void onAdInitSuccess();

    void onAdInitFail(String errorInfo);
}
