/*
 * Connects a Unity game to the ChannelApi SDK. The activity forwards each lifecycle, permission,
 * new-intent and activity-result event to ChannelApi, and its static methods let game code start
 * SDK init, login, payment, ads, role reporting and exit. Results come back later through listener
 * callbacks, which call UnityPlayer.UnitySendMessage on SDKGameObject with a method name and a
 * string payload. The static methods share the activity stored in instance by onCreate and the
 * isInit and isInitAd flags, so initSDK must succeed before login or logout do real work.
 */
package com.lanmera.kp;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.velvonex.api.ChannelApi;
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
import com.manager.PhotoManager;
import com.unity3d.player.UnityPlayer;

import io.github.noodle1983.Boostrap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HmlMainActivity extends com.unity3d.player.UnityPlayerActivity {
    
    private static final String TAG = "HmlMainActivity";
    /**
     * Name of the Unity GameObject that every UnitySendMessage call targets; the second argument
     * of each call names the method that receives the string payload.
     */
    private static final String UnityCallObject = "SDKGameObject";
    /**
     * Raw JSON strings of owned purchases from the last successful obtainOwnedPurchases call;
     * isSubscribde reads them.
     */
    public static List<String> subscribeList;
    private boolean m_isFocus = false;
    /**
     * Width-to-height ratio threshold used by isFoldingScreen.
     */
    public static final float MAX_WIDTH_HEIGHT = 0.75F;
    private static HmlMainActivity instance;
    private static boolean isInit = false;
    /**
     * Starts true, so ads are on unless SetInitAd(false) is called; when false, both InitAd and
     * showRewardVideoAd return without doing anything.
     */
    private static boolean isInitAd = true;
    /**
     * Filled in onAttachedToWindow only on API 23 and above; otherwise it stays 0, which
     * GetNotchScreenHeight then returns.
     */
    private static int screenHigh;

    private static Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which creates the Unity player, so the native libraries are
        // set up from the app's files directory first.
        Boostrap.InitNativeLibBeforeUnityPlay(getApplication().getApplicationContext().getFilesDir().getPath());
        super.onCreate(savedInstanceState);
        // Must be set before initSDK, because initSDK and every other static entry point pass this
        // stored activity to ChannelApi.
        instance = this;

        ChannelApi.getInstance().onCreate(this);
        initSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelApi.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelApi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelApi.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelApi.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelApi.getInstance().onDestroy(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelApi.getInstance().onConfigurationChanged(this,newConfig);
        Log.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp:" + newConfig.screenWidthDp);
        // Example: 600x960 dp gives 0.625, which is not above 0.75, so "false" is sent; 840x960 dp
        // gives 0.875, so "true" is sent.
        if (isFoldingScreen(newConfig)) {
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnChangeScreenRotio", "true");
        } else {
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnChangeScreenRotio", "false");
        }
    }

    public static void getOAID(){
        ChannelApi.getInstance().getOAID(new IOAIDGetter(){
            @Override
            public void onOAIDGetComplete(String oaid) {

            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }


    public static boolean isFoldingScreen(Configuration newConfig) {
        // The division is in float, so a zero height does not throw: a positive width over zero
        // gives Infinity, which counts as true, and 0/0 gives NaN, which counts as false.
        return ((float) newConfig.screenWidthDp / newConfig.screenHeightDp) > MAX_WIDTH_HEIGHT;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored static activity rather than this; both are the same object when only
        // one instance exists.
        ChannelApi.getInstance().onRequestPermissionsResult(instance,requestCode,permissions,grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelApi.getInstance().onNewIntent(this,intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.m_isFocus = hasFocus;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelApi.getInstance().onActivityResult(this,requestCode,resultCode,data);
        // Photo-picker results are handled too, after ChannelApi has seen the same result.
        PhotoManager.GetInstance().DealWithPhotoResult(requestCode,resultCode,data);
    }

    /**
     * 重写返回按键事件
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the activity directly; it only
        // finishes if the SDK exit flow reports exitSuccess.
        HmlMainActivity.exit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so older devices skip detection and keep
        // screenHigh at 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            boolean isNotch = NotchScreenTool2.IsNotchScreen(this, getWindow().getDecorView().getRootWindowInsets());
            // saveScreen persists the flag, which AndroidIsScreenAdapt later reads back instead of
            // detecting again.
            NotchScreenTool2.saveScreen(this, isNotch);
            screenHigh = NotchScreenTool2.getNotchScreenHigh(this, getWindow().getDecorView().getRootWindowInsets());
            Log.d(TAG, "screenHigh onAttachedToWindow:" + screenHigh);
        }
    }

    public static void initSDK() {
        // A repeat call after success answers OnInitSdk "true" at once and does not initialize
        // again; after a failure the flag stays false, so a later call retries.
        if (isInit) {
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "true");
            return;
        }

        ChannelApi.getInstance().init(instance,new InitListener() {
            @Override
            public void initSuccess() {
                Log.d(TAG, "SDK init success");
                isInit = true;
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "true");
                // The logout listener is registered only after init succeeds; OnLogout results
                // from logout() arrive through it.
                ChannelApi.getInstance().setLogoutListener(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        Log.d(TAG, "SDK logout success");
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "succeed");
                    }

                    @Override
                    public void onLogoutFail() {
                        Log.d(TAG, "SDK logout fail");
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "failed");
                    }
                });
            }

            @Override
            public void initFail(int errorCode, String errorInfo) {
                Log.d(TAG, "SDK init fail");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "false");
            }
        });
    }

    public static void SetInitAd(boolean initAd){
        isInitAd = initAd;
    }

    public static void InitAd(){
        // Both this method and showRewardVideoAd check the flag, so SetInitAd(false) turns off ads
        // entirely.
        if (!isInitAd) {
            return;
        }
        ChannelApi.getInstance().initAd(instance, new JhAdInitListener() {
            @Override
            public void onAdInitSuccess() {
                Log.d(TAG, "onAdInitSuccess: ");
            }

            @Override
            public void onAdInitFail(String errorInfo) {
                Log.d(TAG, "onAdInitFail: " + errorInfo);
            }
        });
    }

    public static void showRewardVideoAd(String adVideoPosId) {
        if (!isInitAd) {
            return;
        }
        Log.d(TAG, "==adVideoPosId: " + adVideoPosId);
        // Events map to two Unity methods: click sends OnAdClicked "true" and close sends
        // OnAdClicked "false"; failure, show and reward all go to OnAdShowed as "false", "true"
        // and "Com".
        ChannelApi.getInstance().showRewardVideoAd(instance, adVideoPosId, new JhRewardVideoAdListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "广告点击回调");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnAdClicked", "true");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "广告关闭回调");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnAdClicked", "false");
            }

            @Override
            public void onAdFailed(String message) {
                Log.d(TAG, "广告播放失败回调");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnAdShowed", "false");
            }

            @Override
            public void onAdShowed() {
                Log.d(TAG, "广告打开回调");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnAdShowed", "true");
            }

            @Override
            public void onAdRewarded(String adunitPositionId) {
                Log.d(TAG, "下发激励");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnAdShowed", "Com");
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        // Before init succeeds this returns without any OnLogin message, so the Unity side gets no
        // reply.
        if (!isInit) {
            return;
        }
        Log.d(TAG, "SDK start login");

        ChannelApi.getInstance().login(new LoginListener() {
            @Override
            public void onLoginSuccess(String authorizeCode) {
                try {
                    Log.d(TAG, "SDK login success");
                    // Ads are initialized on every successful login, before the result is sent to
                    // Unity.
                    InitAd();

                    // Payload has the form {"app_id":<SDK app id>,"authorize_code":<code>}; any
                    // exception while building or sending it is reported as OnLogin "failed".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_id", ChannelApi.getInstance().getAppId());
                    jsonObject.put("authorize_code", authorizeCode);
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", jsonObject.toString());

                } catch (Exception e) {
                    Log.d(TAG, "SDK login fail -> Exception ");
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", "failed");
                }
            }

            @Override
            public void onLoginFail(int errorCode, String errorMessage) {
                Log.d(TAG, "SDK login fail ErrorCode");
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", "failed");
            }
        });
    }

    /**
     * Hands the token and ids back to ChannelApi as a UserInfo with empty extra data.
     */
    public static void loginRsp(String token, String userId, String uniqueId) {

        UserInfo userInfo = new UserInfo();
        userInfo.setAccessToken(token);
        userInfo.setUserId(userId);
        userInfo.setUniqueId(uniqueId);
        userInfo.setExtraData("");
        ChannelApi.getInstance().onLoginResponse(userInfo);
    }

    public static void getPlayerInfo() {

    }

    public static void logout() {
        // When initialized, the result arrives through the LogoutListener registered in initSDK;
        // otherwise "failed" is sent right away.
        if (isInit) {
            Log.d(TAG, "SDK start logout");
            ChannelApi.getInstance().logout();
        } else {
            Log.d(TAG, "SDK logout not isInit");
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "failed");
        }
    }

    public static void uploadUserData(int type, String serverId, String serverName, String roleId, String roleName, int level,
                                      int vipLevel, int realmLvl, int fightScore, int balance, String specificServerId, String guild,
                                      long createTime, long updateTime, int serverStartTime) {
        // The game's type codes are remapped before upload: 1 becomes 2, 2 becomes 1 and 3 stays
        // 3. Any other value leaves 0, and the method returns without uploading.
        int dataType = 0;
        switch (type) {
            case 1:
                dataType = 2;
                break;
            case 2:
                dataType = 1;
                break;
            case 3:
                dataType = 3;
                break;
        }
        if (dataType == 0) {
            return;
        }

        Role roleInfo = new Role();
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(level);
        roleInfo.setRebirthLevel(realmLvl);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setBalance(balance);
        roleInfo.setPartyName(guild);
        roleInfo.setRoleCreateTime(createTime);
        roleInfo.setRoleUpdateTime(updateTime);
        roleInfo.setSpecificServerId(specificServerId);
        roleInfo.setServerStartTime(serverStartTime);
        // fightScore is reported as combat power and realmLvl as rebirth level.
        roleInfo.setCombatPower(fightScore);

        ChannelApi.getInstance().uploadRoleInfo(roleInfo,dataType);
    }

    public static void orderPay(String orderId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extraData, int productType) {
        Log.d(TAG, "SDK start buy");

        Order order = new Order();
        // realPayMoney is passed to the order unchanged, with no unit conversion.
        order.setMoney(realPayMoney);
        order.setCpOrderId(orderId);
        order.setProductId(productID);
        order.setProductName(productName);
        order.setProductCount(productCount);
        order.setProductDescription(payInfo);
        order.setNotifyUrl(notifyUrl);
        order.setProductType(productType);
        order.setPayExtraData(extraData);

        ChannelApi.getInstance().pay(order, new PayListener() {

            @Override
            public void paySuccess(String sdkOrderId) {
                // The SDK order id is not forwarded; Unity receives only "success".
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnBuy", "success");
            }

            @Override
            public void payFail() {
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnBuy", "failed");
            }
        });
    }

    public static void uploadBehaviorLog(String topBehavior, String subBehavior, String extra) {
        Log.d(TAG, "=====uploadBehaviorLog: topBehavior: " + topBehavior + " subBehavior: " + subBehavior + " extra: " + extra);
        ChannelApi.getInstance().uploadBehaviorLog(topBehavior, subBehavior, extra);
    }

    public static void exit() {

        ChannelApi.getInstance().exit(instance, new ExitListener() {

            @Override
            public void exitSuccess() {
                // Sends OnExit before finish(); on cancel only a log line is written and the game
                // keeps running.
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnExit", "false");
                instance.finish();
            }

            @Override
            public void exitCancel() {
                Log.d(TAG, "continue game");
            }
        });
    }

    public static void showPrivacy() {
        ChannelApi.getInstance().showPrivacy();
    }

    public static String getChannelID() {
        return ChannelApi.getInstance().getChannelId();
    }

    public static String getGameChannelId() {
        return ChannelApi.getInstance().getPackageId();
    }

    public String getSDKVersion() {
        JSONObject middlewareJSONObject = getConfigJson("xc_jh_sdk/mkt_middleware_info.json");
        String jhVersion = middlewareJSONObject != null ? middlewareJSONObject.optString("version", "") : "";
        JSONObject channelConfigJSONObject = getConfigJson("xc_jh_sdk/channel_config.json");
        String channelVersion = channelConfigJSONObject != null ? channelConfigJSONObject.optString("version", "") : "";
        // Joins the two "version" fields with '#'. A missing file or field gives an empty part, so
        // if only the channel file is missing the result is the middleware version followed by
        // '#'.
        return jhVersion + "#" + channelVersion;
    }

    private JSONObject getConfigJson(String fileName) {
        try {
            StringBuilder sb = new StringBuilder();

            AssetManager am = getApplicationContext().getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String nextLine;
            while ((nextLine = br.readLine()) != null) {
                // Lines are joined without separators, which keeps JSON valid because line breaks
                // in JSON are only whitespace.
                sb.append(nextLine);
            }

            br.close();

            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //是否是全面屏
    public static boolean AndroidIsScreenAdapt() {
        // Reads the flag persisted by saveScreen during onAttachedToWindow, not a fresh detection.
        return NotchScreenTool2.getScreenType(instance);
    }

    //获得全面屏的高度
    public static int GetNotchScreenHeight() {
        return screenHigh;
    }

    public static void obtainOwnedPurchases() {
        ChannelApi.getInstance().obtainOwnedPurchases(new CallBackListener<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                Log.d(TAG, "obtainOwnedPurchases onSuccess, ownedPurchases is " + list.toString());
                // Stored before the empty check, so an empty result also replaces any earlier
                // list.
                subscribeList = list;

                if(list.isEmpty()){
                    return;
                }

                JSONObject jsonObject;
                try {
                    // Each entry must be JSON with productId and expirationDate; the first entry
                    // that fails to parse ends the loop, and OnSubscribe is then not sent.
                    for (int i = 0; i < list.size(); i++) {
                        jsonObject = new JSONObject(list.get(i));

                        Log.d(TAG, "商品id：" + jsonObject.getString("productId"));
                        Log.d(TAG, "商品过期时间：" + jsonObject.getLong("expirationDate"));

                    }
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnSubscribe", "true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    public static boolean isSubscribde(int productId) {
        boolean isSubscribed = false;


        // subscribeList is null until obtainOwnedPurchases first succeeds; until then nothing is
        // subscribed.
        if(subscribeList == null || subscribeList.isEmpty()){
            return isSubscribed;
        }

        JSONObject jsonObject;
        for (int i = 0; i < subscribeList.size(); i++) {
            try {
                jsonObject = new JSONObject(subscribeList.get(i));
                // productId is stored as a string and parsed to int for the comparison; the catch
                // covers only JSONException, so an entry that fails to parse as JSON is skipped
                // and the loop goes on.
                if (productId == Integer.parseInt(jsonObject.getString("productId"))) {
                    isSubscribed = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSubscribed;
    }

    public static void onPayResponse(){
        ChannelApi.getInstance().onPayResponse();
    }

    public static void vibrator(float milliseconds){
        //调用手机振动
        if(mVibrator == null){
            // Fetched lazily from the stored activity on first use and reused afterwards.
            mVibrator = (Vibrator) instance.getSystemService(Service.VIBRATOR_SERVICE);
        }
        if(milliseconds != 0){
            // The float is truncated to whole milliseconds, e.g. 150.9 becomes 150; exactly 0
            // cancels any running vibration instead.
            mVibrator.vibrate((long)milliseconds);
        }
        else{
            mVibrator.cancel();
        }

    }

}
