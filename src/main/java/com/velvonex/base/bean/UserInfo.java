/*
 * Plain holder for the sign-in result that is passed to ChannelApi.onLoginResponse: access token,
 * user id, unique id and extra data. Each is set by its setter and read back unchanged, and unset
 * fields stay null.
 */
package com.velvonex.base.bean;

public class UserInfo {
    private String accessToken;
    private String userId;
    private String uniqueId;
    private String extraData;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
