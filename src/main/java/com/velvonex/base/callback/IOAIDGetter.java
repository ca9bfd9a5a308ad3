/*
 * Callback pair that receives an OAID string, or the exception that stopped its retrieval.
 */
package com.velvonex.base.callback;

public interface IOAIDGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
