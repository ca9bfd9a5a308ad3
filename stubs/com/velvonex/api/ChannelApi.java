// Stand-in for the channel SDK (the store's sign-in, billing, ads, exit dialog, privacy page, OAID
// and data reporting), which is not rebuilt here. Sign-in, ads and exit succeed at once; billing
// answers unpaid unless a test's own call to setPaid says otherwise; the ids come from the app's
// asset xc_jh_sdk/channel_config.json; everything else is logged under tag "ChannelApi".
package com.velvonex.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.IOAIDGetter;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class ChannelApi {
    private static final String TAG = "ChannelApi";
    private static final ChannelApi instance = new ChannelApi();
    private Activity activity;
    private LogoutListener logoutListener;
    private boolean paid;
    private final List<String> ownedPurchases = new ArrayList<>();

    public static ChannelApi getInstance() {
        return instance;
    }

    /** For tests only: whether billing takes the payment. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests only: the purchases that obtainOwnedPurchases reports. */
    public void setOwnedPurchases(String... purchases) {
        ownedPurchases.clear();
        ownedPurchases.addAll(Arrays.asList(purchases));
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        log("onCreate " + activity);
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.screenWidthDp + "x" + newConfig.screenHeightDp);
    }

    public void init(Activity activity, InitListener listener) {
        log("init");
        listener.initSuccess();
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void login(LoginListener listener) {
        listener.onLoginSuccess(UUID.randomUUID().toString());
    }

    public void onLoginResponse(UserInfo userInfo) {
        log("onLoginResponse accessToken=" + userInfo.getAccessToken() + " userId=" + userInfo.getUserId()
                + " uniqueId=" + userInfo.getUniqueId() + " extraData=" + userInfo.getExtraData());
    }

    public void logout() {
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    public void uploadRoleInfo(Role role, int dataType) {
        log("uploadRoleInfo dataType=" + dataType + " serverId=" + role.getServerId() + " serverName=" + role.getServerName()
                + " roleId=" + role.getRoleId() + " roleName=" + role.getRoleName() + " roleLevel=" + role.getRoleLevel()
                + " rebirthLevel=" + role.getRebirthLevel() + " vipLevel=" + role.getVipLevel() + " balance=" + role.getBalance()
                + " partyName=" + role.getPartyName() + " roleCreateTime=" + role.getRoleCreateTime()
                + " roleUpdateTime=" + role.getRoleUpdateTime() + " specificServerId=" + role.getSpecificServerId()
                + " serverStartTime=" + role.getServerStartTime() + " combatPower=" + role.getCombatPower());
    }

    public void pay(Order order, PayListener listener) {
        log("pay cpOrderId=" + order.getCpOrderId() + " productId=" + order.getProductId() + " productName=" + order.getProductName()
                + " productCount=" + order.getProductCount() + " money=" + order.getMoney()
                + " productDescription=" + order.getProductDescription() + " notifyUrl=" + order.getNotifyUrl()
                + " productType=" + order.getProductType() + " payExtraData=" + order.getPayExtraData());
        if (paid) {
            listener.paySuccess(UUID.randomUUID().toString());
        } else {
            listener.payFail();
        }
    }

    public void obtainOwnedPurchases(CallBackListener<List<String>> listener) {
        listener.onSuccess(new ArrayList<>(ownedPurchases));
    }

    public void onPayResponse() {
        log("onPayResponse");
    }

    public void uploadBehaviorLog(String topBehavior, String subBehavior, String extra) {
        log("uploadBehaviorLog " + topBehavior + " " + subBehavior + " " + extra);
    }

    public void initAd(Activity activity, JhAdInitListener listener) {
        log("initAd");
        listener.onAdInitSuccess();
    }

    public void showRewardVideoAd(Activity activity, String posId, JhRewardVideoAdListener listener) {
        log("showRewardVideoAd " + posId);
        listener.onAdShowed();
        listener.onAdRewarded(posId);
        listener.onAdClosed();
    }

    public void exit(Activity activity, ExitListener listener) {
        log("exit");
        listener.exitSuccess();
    }

    public void showPrivacy() {
        log("showPrivacy");
    }

    public void getOAID(IOAIDGetter getter) {
        String oaid = UUID.randomUUID().toString();
        log("getOAID " + oaid);
        getter.onOAIDGetComplete(oaid);
    }

    public String getAppId() {
        return config("app_id");
    }

    public String getChannelId() {
        return config("channel_id");
    }

    public String getPackageId() {
        return config("package_id");
    }

    private String config(String key) {
        try (InputStream in = activity.getAssets().open("xc_jh_sdk/channel_config.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optString(key);
        } catch (Exception e) {
            log("channel_config.json unreadable: " + e);
            return "";
        }
    }
}
