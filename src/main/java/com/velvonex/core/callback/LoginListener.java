/*
 * Receives the sign-in outcome: an authorize code, or an error code and message.
 */
package com.velvonex.core.callback;

public interface LoginListener {
    void onLoginSuccess(String authorizeCode);

    void onLoginFail(int errorCode, String errorMessage);
}
