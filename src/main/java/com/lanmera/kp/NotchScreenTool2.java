/*
 * Detects whether the display has a notch or cutout and how tall it is. It uses the platform
 * cutout API where available, and otherwise vendor-specific classes, system properties or package
 * features, each probed so that a failure yields false or 0. The activity calls IsNotchScreen and
 * getNotchScreenHigh once its window is attached, then saveScreen stores the flag in private
 * SharedPreferences so getScreenType can read it later. The status-bar height and the reflected
 * property method are cached in static fields after first use.
 */
package com.lanmera.kp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public class NotchScreenTool2 {
    private static final String SP_NAME = "MY_NOTCH_SP";//SP名称
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";//SP是否刘海屏

    /**
     * 判断是否是刘海屏
     */
    public static boolean IsNotchScreen(Context context, WindowInsets windowInsets) {
        // Below API 26 this is false without probing anything; otherwise the checks short-circuit
        // in order, so the platform cutout check runs first and the first true result wins.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) &&
                (NotchScreenTool2.isAndroidPNotchScreen(windowInsets)
                        || NotchScreenTool2.hasNotchInScreenAtVivo(context)
                        || NotchScreenTool2.hasNotchInScreenAtOppo(context)
                        || NotchScreenTool2.hasNotchInScreenAtHuawei(context)
                        || NotchScreenTool2.hasNotchInScreenAtMI());
    }
    /**
     * 获得刘海屏高度
     */
    public static int getNotchScreenHigh(Context context, WindowInsets windowInsets){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A height is returned whenever IsNotchScreen holds. The first matching vendor check
            // decides the size; a platform cutout on any other device gives its top safe inset.
            if (hasNotchInScreenAtVivo(context)) {
                return NotchScreenTool2.getNotchSizeAtVivo(context);
            } else if (hasNotchInScreenAtOppo(context)) {
                return NotchScreenTool2.getNotchSizeAtOppo();
            } else if (hasNotchInScreenAtHuawei(context)) {
                // Takes the second element of the reflected size array; if reflection fails the
                // default {0, 0} gives 0.
                return NotchScreenTool2.getNotchSizeForHuawei(context)[1];
            } else if (hasNotchInScreenAtMI()) {
                return NotchScreenTool2.getNotchSizeAtXiaoMi(context);
            } else if (isAndroidPNotchScreen(windowInsets)) {
                // getDisplayCutout is non-null here because isAndroidPNotchScreen just confirmed
                // it.
                return windowInsets.getDisplayCutout().getSafeInsetTop();
            }
        }
        return 0;
    }

    public static void saveScreen(Context context,boolean isNotch){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        // The stored flag can only move from false to true: a saved true is never overwritten,
        // while a saved false is replaced by the new value.
        if (!sp.contains(KEY_IS_NOTCH_SCREEN)) {
            //第一次：没有保存
            spEdit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotch);
        } else {
            //不是第一次：有保存
            if (sp.contains(KEY_IS_NOTCH_SCREEN)) {//SP中保存有是否刘海屏的键值对
                boolean before_notch = sp.getBoolean(KEY_IS_NOTCH_SCREEN, false);
                if (!before_notch) {//原来保存的不是刘海屏
                    spEdit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotch);
                }
            }
        }
        // commit writes synchronously, so getScreenType sees the value as soon as this returns.
        spEdit.commit();
    }
    public static boolean getScreenType(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Defaults to false when saveScreen has never run, such as on devices below API 23.
        return sp.getBoolean(KEY_IS_NOTCH_SCREEN, false);
    }

    /**
     * ====Android P 判断是否为刘海屏====
     */
    public static boolean isAndroidPNotchScreen(WindowInsets windowInsets) {
        // DisplayCutout exists only from API 28, so older devices return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rectList = displayCutout.getBoundingRects();

                    // A cutout object with no bounding rectangles does not count as a notch.
                    if (rectList != null && rectList.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cached after the first successful lookup in hasNotchInScreenAtMI, so reflection runs once
     * per process.
     */
    private static Method getBooleanMethod;//小米判断刘海屏用的

    /**
     * ====华为判断是否为刘海屏====
     */
    public static boolean hasNotchInScreenAtHuawei(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the Class object passed as the receiver is ignored by
            // invoke.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means any exception ends in the default false.
            return ret;
        }
    }

    /**
     * ====华为判断刘海屏高度====
     */
    public static int[] getNotchSizeForHuawei(Context ctx) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    /**
     * ====Oppo 判断是否为刘海屏====
     */
    public static boolean hasNotchInScreenAtOppo(Context ctx) {
        // Checks a package-manager system feature instead of using reflection, so it cannot throw
        // for a missing class.
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // Vivo FtFeature 标志位：0x00000020 是否有刘海，0x00000008 是否有圆角
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;
    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;

    /**
     * ====Vivo 判断是否为刘海屏====
     */
    public static boolean hasNotchInScreenAtVivo(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes the flag constant below to isFeatureSupport; a missing class or method leaves
            // the result false.
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    /**
     * =========Vivo 判断刘海高度===========
     * 刘海高度按 32dp 换算为 px
     */
    public static int getNotchSizeAtVivo(Context ctx) {
        // Truncated to whole pixels, e.g. 32 dp at density 2.75 gives 88 px and at 1.5 gives 48
        // px.
        return dp2px(ctx, 32);
    }
    /**
     * ====小米是否有刘海屏====
     */
    public static boolean hasNotchInScreenAtMI() {
        boolean ret = false;
        try {
            if (getBooleanMethod == null) {
                getBooleanMethod = Class.forName("android.os.SystemProperties").getMethod(
                        "getBoolean", String.class, boolean.class);
            }
            // Reads a system property with false as the default; every exception is swallowed,
            // which also gives false.
            ret = (boolean) getBooleanMethod.invoke(null, "ro.miui.notch", false);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * ====小米刘海屏的高度====
     * 没有 notch_height 资源时取状态栏高度
     */
    public static int getNotchSizeAtXiaoMi(Context ctx) {
        int ret = 0;
        int resourceId = ctx.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so only a positive id is used.
        if (resourceId > 0) {
            ret = ctx.getResources().getDimensionPixelSize(resourceId);
        } else {
            ret = getStatusBarHeight(ctx);
        }
        return ret;
    }


    /**
     * -1 marks the value as not yet computed; once set it stays for the process.
     */
    private static int statusBarHeight = -1;//状态栏高度

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // After the first call the cached value is returned and the context is ignored.
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        // statusBarHeight is still -1 only when the resource was not found; the fallback then
        // stores the reflected height, or the 25dp default below if reflection fails, and that
        // value is cached too.
        if (statusBarHeight < 0) {
            int height = -1;
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                // R$dimen fields are static, so the instance only serves as the argument to
                // Field.get.
                Object object = clazz.newInstance();
                int dimenId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                height = context.getResources().getDimensionPixelSize(dimenId);
            } catch (Exception e) {
            } finally {
                statusBarHeight = height;
            }

        }
        if (statusBarHeight < 0) {
            // Example: 25 dp at density 2.625 gives 65.625, which is truncated to 65 px.
            statusBarHeight = dp2px(context, 25);//默认25dp
        }

        return statusBarHeight;
    }

    /***
     * px与dp转换
     * @param context 上下文
     * @param dipValue 输入值
     */
    private static int dp2px(Context context, int dipValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        // The cast truncates toward zero rather than rounding.
        return (int) px;
    }

    public static int getNotchSizeAtOppo() {
        // Returns a fixed value that does not depend on the context or the device.
        return 80;
    }
}
