/*
 * Robolectric tests that call HmlMainActivity's static entry points the way the game scripts
 * would, then check the results through the log. Messages sent by UnityPlayer.UnitySendMessage
 * appear under tag Unity, and calls made on ChannelApi appear under tag ChannelApi. freshProcess
 * resets the shared static state before each test, and most tests then call launch, which starts
 * the activity and clears the log so that only the test's own calls are checked. Calls made before
 * launch check behaviour before the SDK is initialized, and ChannelApi's answers are steered with
 * setPaid and setOwnedPurchases.
 */
package com.lanmera.kp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Vibrator;

import com.velvonex.api.ChannelApi;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HmlMainActivityTest {

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps a class's statics from test to test; each test starts as a new process.
        Field isInit = HmlMainActivity.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Ads start enabled. The reward-ad test turns them off, and without this reset any later
        // test would find ads off.
        HmlMainActivity.SetInitAd(true);
        HmlMainActivity.subscribeList = null;
        // ChannelApi is a singleton, so its paid flag and owned purchases would also carry over
        // between tests. setOwnedPurchases with no arguments empties the list.
        ChannelApi.getInstance().setPaid(false);
        ChannelApi.getInstance().setOwnedPurchases();
    }

    /**
     * Returns only the message text for one tag, in logging order. The tag must match the logging
     * code's spelling exactly.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> unity() {
        return logs("Unity");
    }

    /**
     * setup runs create, start and resume. Clearing the log afterwards drops start-up messages
     * such as OnInitSdk, so the caller sees only what follows.
     */
    private static ActivityController<HmlMainActivity> launch() {
        ActivityController<HmlMainActivity> controller = Robolectric.buildActivity(HmlMainActivity.class).setup();
        ShadowLog.clear();
        return controller;
    }

    /**
     * A second initSDK call sends OnInitSdk to Unity again, but the test expects ChannelApi's init
     * to be logged only once per process.
     */
    @Test
    public void launchSetsUpLoaderChannelAndInitOnce() {
        Robolectric.buildActivity(HmlMainActivity.class).setup();
        assertTrue(logs("Boostrap").get(0).startsWith("InitNativeLibBeforeUnityPlay /"));
        assertEquals(Arrays.asList("SDKGameObject OnInitSdk true"), unity());
        HmlMainActivity.initSDK();
        assertEquals(Arrays.asList("SDKGameObject OnInitSdk true", "SDKGameObject OnInitSdk true"), unity());
        assertEquals(1, logs("ChannelApi").stream().filter("init"::equals).count());
    }

    /**
     * Expects every Android callback to be forwarded to the channel in call order, with init
     * straight after onCreate and a restart giving onRestart, onStart and onResume. Only the first
     * word of each log line is compared, because the rest holds object text that varies.
     */
    @Test
    public void androidEventsReachTheChannel() {
        ActivityController<HmlMainActivity> controller = Robolectric.buildActivity(HmlMainActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.get().onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        controller.get().onActivityResult(3, Activity.RESULT_CANCELED, null);
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.screenWidthDp = 500;
        controller.configurationChange(config);
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<String> events = logs("ChannelApi").stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList());
        assertEquals(Arrays.asList("onCreate", "init", "onStart", "onResume", "onNewIntent", "onRequestPermissionsResult",
                "onActivityResult", "onConfigurationChanged", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onPause", "onStop", "onDestroy"), events);
    }

    /**
     * Fixes two results only: 720x840 dp reports true and 411x890 dp reports false. It does not
     * pin the rule the activity applies between them.
     */
    @Test
    public void configurationChangeReportsFoldingScreen() {
        ActivityController<HmlMainActivity> controller = launch();
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.screenWidthDp = 720;
        config.screenHeightDp = 840;
        controller.configurationChange(config);
        config.screenWidthDp = 411;
        config.screenHeightDp = 890;
        controller.configurationChange(config);
        assertEquals(Arrays.asList("SDKGameObject OnChangeScreenRotio true", "SDKGameObject OnChangeScreenRotio false"), unity());
    }

    /**
     * Before launch, login sends nothing to Unity. After launch, the payload is JSON holding the
     * app_id read from the channel config and a non-empty authorize code, and ads are initialized
     * as part of login.
     */
    @Test
    public void loginNeedsInitThenSendsAppIdAndCodeAndInitsAds() throws Exception {
        HmlMainActivity.login();
        assertEquals(0, unity().size());
        launch();
        HmlMainActivity.login();
        assertTrue(unity().get(0).startsWith("SDKGameObject OnLogin "));
        JSONObject payload = new JSONObject(unity().get(0).substring("SDKGameObject OnLogin ".length()));
        assertEquals("100178", payload.getString("app_id"));
        assertFalse(payload.getString("authorize_code").isEmpty());
        assertTrue(logs("ChannelApi").contains("initAd"));
    }

    /**
     * An empty extraData in the expected line means loginRsp must pass an empty string; a null
     * would print as "null".
     */
    @Test
    public void loginRspHandsUserInfoToChannel() {
        launch();
        HmlMainActivity.loginRsp("tok", "u1", "uq1");
        assertEquals(Arrays.asList("onLoginResponse accessToken=tok userId=u1 uniqueId=uq1 extraData="), logs("ChannelApi"));
    }

    /**
     * After launch, ChannelApi.logout reaches the logout listener registered during start-up,
     * which gives "succeed"; before launch the activity answers "failed" itself.
     */
    @Test
    public void logoutFailsBeforeInitAndSucceedsAfter() {
        HmlMainActivity.logout();
        assertEquals(Arrays.asList("SDKGameObject OnLogout failed"), unity());
        launch();
        HmlMainActivity.logout();
        assertEquals(Arrays.asList("SDKGameObject OnLogout succeed"), unity());
    }

    /**
     * Type 4 makes no upload, and the log order shows type 1 sent as dataType 2, type 2 as 1 and
     * type 3 as 3. The first line also traces the argument order: 10, 2, 3, 5000 and 100 become
     * roleLevel, vipLevel, rebirthLevel, combatPower and balance.
     */
    @Test
    public void uploadUserDataMapsTypesAndSkipsUnknown() {
        launch();
        for (int type = 1; type <= 4; type++) {
            HmlMainActivity.uploadUserData(type, "s1", "Server 1", "r1", "Hero", 10, 2, 3, 5000, 100, "s1a", "guild", 1700000000L, 1700000100L, 1690000000);
        }
        List<String> uploads = logs("ChannelApi");
        assertEquals(3, uploads.size());
        assertEquals("uploadRoleInfo dataType=2 serverId=s1 serverName=Server 1 roleId=r1 roleName=Hero roleLevel=10 rebirthLevel=3"
                + " vipLevel=2 balance=100 partyName=guild roleCreateTime=1700000000 roleUpdateTime=1700000100"
                + " specificServerId=s1a serverStartTime=1690000000 combatPower=5000", uploads.get(0));
        assertTrue(uploads.get(1).startsWith("uploadRoleInfo dataType=1 "));
        assertTrue(uploads.get(2).startsWith("uploadRoleInfo dataType=3 "));
    }

    /**
     * The first order fails because the paid flag is still false. The compared pay line traces the
     * arguments into the Order: "o1" becomes cpOrderId, "Gems" productName, "101" productId, 1
     * productCount and 600 money.
     */
    @Test
    public void orderPayFailsUnpaidAndSucceedsWhenPaid() {
        launch();
        HmlMainActivity.orderPay("o1", "Gems", "101", "60 gems", 1, 600, "http://localhost/notify", "x", 1);
        ChannelApi.getInstance().setPaid(true);
        HmlMainActivity.orderPay("o2", "Gems", "101", "60 gems", 1, 600, "http://localhost/notify", "x", 1);
        assertEquals(Arrays.asList("SDKGameObject OnBuy failed", "SDKGameObject OnBuy success"), unity());
        assertEquals("pay cpOrderId=o1 productId=101 productName=Gems productCount=1 money=600 productDescription=60 gems"
                + " notifyUrl=http://localhost/notify productType=1 payExtraData=x", logs("ChannelApi").get(0));
    }

    /**
     * ChannelApi shows, rewards and closes in that order, and the activity reports these as
     * OnAdShowed true, OnAdShowed Com and OnAdClicked false. With ads turned off and InitAd
     * called, the ad call reaches neither Unity nor the channel.
     */
    @Test
    public void rewardVideoAdReportsShowRewardCloseUntilAdsAreOff() {
        launch();
        HmlMainActivity.showRewardVideoAd("pos1");
        assertEquals(Arrays.asList("SDKGameObject OnAdShowed true", "SDKGameObject OnAdShowed Com", "SDKGameObject OnAdClicked false"), unity());
        ShadowLog.clear();
        HmlMainActivity.SetInitAd(false);
        HmlMainActivity.InitAd();
        HmlMainActivity.showRewardVideoAd("pos1");
        assertEquals(0, unity().size() + logs("ChannelApi").size());
    }

    /**
     * getOAID's value is a random UUID, so only the prefix of the fourth call is checked.
     */
    @Test
    public void reportsReachTheChannel() {
        launch();
        HmlMainActivity.uploadBehaviorLog("a", "b", "c");
        HmlMainActivity.onPayResponse();
        HmlMainActivity.showPrivacy();
        HmlMainActivity.getOAID();
        List<String> calls = logs("ChannelApi");
        assertEquals(Arrays.asList("uploadBehaviorLog a b c", "onPayResponse", "showPrivacy"), calls.subList(0, 3));
        assertTrue(calls.get(3).startsWith("getOAID "));
    }

    /**
     * ChannelApi's exit succeeds at once; Unity receives OnExit false and the activity finishes.
     */
    @Test
    public void backKeyExitsAndFinishes() {
        HmlMainActivity activity = launch().get();
        activity.onBackPressed();
        assertEquals(Arrays.asList("SDKGameObject OnExit false"), unity());
        assertTrue(activity.isFinishing());
    }

    /**
     * All three values come from the config assets, so this test changes with those files.
     */
    @Test
    public void idsAndVersionComeFromTheConfigFiles() {
        HmlMainActivity activity = launch().get();
        assertEquals("3001", HmlMainActivity.getChannelID());
        assertEquals("300107", HmlMainActivity.getGameChannelId());
        assertEquals("1.78.0#2.4.1", activity.getSDKVersion());
    }

    /**
     * The vendor feature must be set before launch, because the flag is saved while the activity
     * attaches. The height then is the fixed 80 also seen in NotchScreenTool2Test.
     */
    @Test
    public void notchFlagSavedOnAttachIsRead() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        launch();
        assertTrue(HmlMainActivity.AndroidIsScreenAdapt());
        assertEquals(80, HmlMainActivity.GetNotchScreenHeight());
    }

    /**
     * An owned purchase counts only with both productId and expirationDate. The first list gives
     * OnSubscribe true and marks 101, but not 102, as subscribed. The second list lacks
     * expirationDate and adds no Unity message.
     */
    @Test
    public void subscriptionsNeedValidEntries() {
        launch();
        assertFalse(HmlMainActivity.isSubscribde(101));
        ChannelApi.getInstance().setOwnedPurchases("{\"productId\":\"101\",\"expirationDate\":1700000000000}");
        HmlMainActivity.obtainOwnedPurchases();
        assertEquals(Arrays.asList("SDKGameObject OnSubscribe true"), unity());
        assertTrue(HmlMainActivity.isSubscribde(101));
        assertFalse(HmlMainActivity.isSubscribde(102));
        ChannelApi.getInstance().setOwnedPurchases("{\"productId\":\"101\"}");
        HmlMainActivity.obtainOwnedPurchases();
        assertEquals(1, unity().size());
    }

    /**
     * 30.7 becomes 30 ms, so the float is truncated rather than rounded; 0 cancels the vibration
     * instead of starting one.
     */
    @Test
    public void vibratorTruncatesAndZeroCancels() {
        HmlMainActivity activity = launch().get();
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        HmlMainActivity.vibrator(30.7f);
        assertEquals(30, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        HmlMainActivity.vibrator(0);
        assertTrue(vibrator.isCancelled());
    }

    /**
     * Request code 1 with RESULT_OK and a Uri is passed on to PhotoManager, which logs it.
     */
    @Test
    public void photoResultReachesPhotoManager() {
        HmlMainActivity activity = launch().get();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/7")));
        assertEquals(Arrays.asList("photo picked for request 1: content://media/photo/7"), logs("PhotoManager"));
    }
}
