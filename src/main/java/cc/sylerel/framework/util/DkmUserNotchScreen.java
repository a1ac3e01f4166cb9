/*
 * Makes an activity's window full screen and, where a display cutout is detected, lets content
 * extend into it. setUseNotchScreen picks the path by API level. Below 26, only generic immersive
 * flags are applied. On 26 and 27, DeviceBrandTools selects one brand routine, which first runs
 * its own cutout check and applies nothing when that check fails. On 28 and above, the platform
 * cutout mode is used. Checks variously use reflection on vendor classes, a package-manager
 * feature, a platform string resource, a system property read through SystemProperties, or window
 * insets.
 */
package cc.sylerel.framework.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DkmUserNotchScreen {
    /**
     * Value handed to the vendor addHwFlags method in
     * setHUAWEIFullScreenWindowLayoutInDisplayCutout.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * With mClass, caches the reflective lookup made by isVIVONotchScreen so later calls skip it;
     * while the class cannot be loaded both stay null and loading is retried on every call.
     */
    private Method mMethod;
    private Class mClass;
    private static DkmUserNotchScreen instance;
    /**
     * Lazily creates the one shared instance on first call, so the cache fields survive between
     * calls.
     */
    public static DkmUserNotchScreen getInstance() {
        if (instance == null) {
            instance = new DkmUserNotchScreen();
        }
        return instance;
    }
    /**
     * Sets FLAG_FULLSCREEN on the window, then builds system UI flags: from API 16 it hides the
     * navigation and status bars and lays content out behind them, and from API 19 it adds sticky
     * immersive mode. Below 16 only the window flag takes effect, since option stays
     * SYSTEM_UI_FLAG_VISIBLE. With isHideStatus true, a listener reapplies the flags whenever the
     * reported visibility returns to SYSTEM_UI_FLAG_VISIBLE. The recursive call passes false, so
     * no second listener is registered.
     */
    public static void setPhoneFullScreenWithSystemUi(Window window,boolean isHideStatus) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(winParams);
        int option = View.SYSTEM_UI_FLAG_VISIBLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(option);
        if (isHideStatus) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        setPhoneFullScreenWithSystemUi(window, false);
                    }
                }
            });
        }
    }
    /**
     * 全面屏
     *
     * @param activity
     */
    public void fullPhoneScreenUseStatus(Activity activity) {
        setPhoneFullScreenWithSystemUi(activity.getWindow(), false);
        isPhoneNotchScreen(activity.getWindow());
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // setUseNotchScreen calls this only on API 28 and above, where layoutInDisplayCutoutMode
        // exists; SHORT_EDGES lets the window extend into a cutout on the short screen edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
    /**
     * 检查是否是华为手机
     *
     * @param window
     * @return
     */
    public boolean isHUAWEINotchScreen(Window window) {
        // Loads the vendor utility through the window context's class loader and invokes its
        // no-argument hasNotchInScreen, passing the class as receiver, which reflection ignores
        // for a static method. Any failure, including a null result failing the boolean cast, is
        // caught and gives false.
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("dkmh5", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("dkmh5", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d("dkmh5", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    public boolean isMIUINotchScreen(Window window) {
        // Only the exact value "1" counts; SystemProperties.get returns the trimmed value, or ""
        // when the property or the reflective lookup is missing, which gives false.
        String result = SystemProperties.getInstance().get("ro.miui.notch");
        return "1".equals(result);
    }

    public boolean isOPPONotchScreen(Window window) {
        if (window == null) {
            return false;
        }

        // True only when the package manager reports the named system feature.
        return window.getContext().getPackageManager().
                hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**
     * 检查是否有刘海儿
     * @param window
     * @return
     */
    public boolean isPhoneNotchScreen(Window window){
        // Root insets are null until the decor view is attached to a window, so an earlier call
        // gives false; any non-null cutout with a non-null bounding rect list counts.
        boolean isP = false;
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                if(displayCutout.getBoundingRects() != null ){
                    isP = true;
                }
            }
        }
        return  isP;
    }
    /**
     * 是否是三星手机
     * @param window
     * @return
     */
    public boolean isSamsungNotchScreen(Window window) {
        if (window == null)
            return false;
        try {
            Resources res = window.getContext().getResources();
            // getIdentifier returns 0 when the platform resource does not exist, leaving result
            // null; the answer is true only when the resource exists and holds a non-empty string,
            // and any exception gives false.
            int cutoutConfigId = res.getIdentifier("config_mainBuiltInDisplayCutout",
                    "string", "android");

            String result = null;
            if (cutoutConfigId > 0) {
                result = res.getString(cutoutConfigId);
            }

            return result != null && !TextUtils.isEmpty(result);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 是否是VIVO刘海儿，用到反射，所以存储
     * @param window
     * @return
     */
    public boolean isVIVONotchScreen(Window window) {
        if (window == null) {
            return false;
        }
        // First call loads the feature class through the window context's class loader, caches it
        // and its isFeatureSupport(int) method, and passes 32; later calls reuse the cache.
        // Checked reflection failures fall through to false.
        if (mClass == null) {
            ClassLoader cl = window.getContext().getClassLoader();
            try {
                mClass = cl.loadClass("android.util.FtFeature");
                if (mClass != null) {
                    mMethod = mClass.getMethod("isFeatureSupport", int.class);
                    if (mMethod != null) {
                        return ((Boolean) mMethod.invoke(mClass, 32));
                    }
                }
            } catch (ClassNotFoundException e) {

            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        } else {
            try {
                if (mMethod == null) {
                    mMethod = mClass.getMethod("isFeatureSupport", int.class);
                }
                if (mMethod != null) {
                    return ((Boolean) mMethod.invoke(mClass, 32));
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return false;
    }

    //华为
    public void setHUAWEIFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        // Only when isHUAWEINotchScreen reports a cutout: wraps the window's LayoutParams in the
        // vendor wrapper, calls addHwFlags with FLAG_NOTCH_SUPPORT and returns at once on success.
        // Any failure ends in one error log under tag "test".
        boolean iHUAWEINotchScreen = isHUAWEINotchScreen(window);
        if (iHUAWEINotchScreen) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            String errorMsg = "other Exception";
            try {
                Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(layoutParams);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
                return;
            } catch (ClassNotFoundException e) {
                errorMsg = "hw add notch screen flag api error";
            } catch (NoSuchMethodException e2) {
                errorMsg = "hw add notch screen flag api error";
            } catch (IllegalAccessException e2) {
                errorMsg = "hw add notch screen flag api error";
            } catch (InstantiationException e2) {
                errorMsg = "hw add notch screen flag api error";
            } catch (InvocationTargetException e2) {
                errorMsg = "hw add notch screen flag api error";
            } catch (Exception e2) {
                errorMsg = "other Exception";
            }
            Log.e("test", errorMsg);
        }
    }


    //小米
    public void setMIUIfullScreenUseStatus(Activity activity) {
        // Does nothing below API 26; when the property check passes, calls Window's
        // addExtraFlags(int) by reflection with the three OR'd bits, and any failure only prints
        // the stack trace.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        boolean isNotchScreen = isMIUINotchScreen(activity.getWindow());
        if (isNotchScreen) {//小米
            try {
                Method method = Window.class.getMethod("addExtraFlags",
                        int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(activity.getWindow(), 0x00000100 | 0x00000200 | 0x00000400);//打开沉浸式
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //OPPO 没有专门的适配api额，就是使刘海隐藏的，还是公用window的
    public void setOPPOFullScreenWithSystemUi(final Window window, boolean isHideStatus) {
        // Same system UI flags and listener as setPhoneFullScreenWithSystemUi, but without the
        // FLAG_FULLSCREEN window attribute, and only when isOPPONotchScreen is true; a null window
        // therefore changes nothing.
        boolean checkSupport = isOPPONotchScreen(window);
        if (checkSupport) {
            int option = View.SYSTEM_UI_FLAG_VISIBLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            window.getDecorView().setSystemUiVisibility(option);
            if (isHideStatus) {
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            setOPPOFullScreenWithSystemUi(window, false);
                        }
                    }
                });
            }
        }
    }
    //三星
    public void setSamsungfullScreenUseStatus(Activity activity) {
        boolean checkSupport = isSamsungNotchScreen(activity.getWindow());
        if(checkSupport){
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                // Sets the public layoutInDisplayCutoutMode field by reflection and reapplies the
                // attributes; where the field does not exist, getField throws, the exception is
                // printed, and the window stays unchanged.
                Field displayCutoutMode = lp.getClass().getField("layoutInDisplayCutoutMode");
                if (displayCutoutMode != null) {
                    displayCutoutMode.setAccessible(true);
                    //设置延伸刘海显示
                    displayCutoutMode.setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    window.setAttributes(lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * 设备刘海区域适配入口
     * @param activity
     */
    public void setUseNotchScreen(Activity activity) {
        // Below API 26 no cutout handling is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setPhoneFullScreenWithSystemUi(activity.getWindow(), false);
            return;
        }
        DeviceBrandTools deviceBrandTools = DeviceBrandTools.getInstance();
        // The first matching brand wins. A brand routine whose cutout check fails applies nothing,
        // not even the generic flags. Example: isHuaWei true but isHUAWEINotchScreen false leaves
        // the window as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//小于9.0，厂商自带的刘海屏
            if (deviceBrandTools.isHuaWei()) {//华为
                setHUAWEIFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
            }else if (deviceBrandTools.isMiui()) {//小米
                setMIUIfullScreenUseStatus(activity);
            }else if (deviceBrandTools.isVivo()) {//vivo
                setVIVOFullScreenWithSystemUi(activity.getWindow(), false);
            }else if (deviceBrandTools.isOppo()) {//oppo
                setOPPOFullScreenWithSystemUi(activity.getWindow(), false);
            }else if(deviceBrandTools.isSamsung()) {//三星
                setSamsungfullScreenUseStatus(activity);
            }else{// 其他
                setPhoneFullScreenWithSystemUi(activity.getWindow(), false);
            }
        } else {
            // Both branches call fullPhoneScreenUseStatus, so on API 28 and above the brand does
            // not change the result.
            if (deviceBrandTools.isHuaWei()) {//华为
                fullPhoneScreenUseStatus(activity);
            }else{
                fullPhoneScreenUseStatus(activity);
            }
        }
    }


    public void setVIVOFullScreenWithSystemUi(Window window, boolean isHideStatus) {

        // Mirrors setOPPOFullScreenWithSystemUi with isVIVONotchScreen as the gate.
        boolean checkSupport = isVIVONotchScreen(window);
        if (checkSupport) {
            int option = View.SYSTEM_UI_FLAG_VISIBLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            window.getDecorView().setSystemUiVisibility(option);
            if (isHideStatus) {
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            setVIVOFullScreenWithSystemUi(window, false);
                        }
                    }
                });
            }
        }
    }
}
