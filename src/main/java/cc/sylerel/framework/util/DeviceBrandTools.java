/*
 * Answers questions about the device's maker. Each isX method checks a name against Build.BRAND or
 * Build.MANUFACTURER, ignoring case. isMiui instead asks SystemProperties for the MIUI version
 * name.
 */
package cc.sylerel.framework.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the device's maker from its brand or manufacturer, and MIUI from its system property.
 */
public class DeviceBrandTools {
    private static DeviceBrandTools instance;

    public static DeviceBrandTools getInstance() {
        if (instance == null) {
            instance = new DeviceBrandTools();
        }
        return instance;
    }

    private boolean isBrand(String name) {
        return name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isHuaWei() {
        // Honor devices also count as Huawei.
        return isBrand("huawei") || isBrand("honor");
    }

    public boolean isMiui() {
        // Any non-empty version name means MIUI; a null or empty name means not.
        return !TextUtils.isEmpty(SystemProperties.getInstance().get("ro.miui.ui.version.name"));
    }

    public boolean isVivo() {
        return isBrand("vivo");
    }

    public boolean isOppo() {
        return isBrand("oppo");
    }

    public boolean isSamsung() {
        return isBrand("samsung");
    }
}
