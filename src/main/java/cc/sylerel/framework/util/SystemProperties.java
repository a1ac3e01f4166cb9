/*
 * Reads Android system properties through android.os.SystemProperties, reached by reflection. The
 * lazily created single instance resolves the class in its constructor, falling back to the system
 * class loader. It also resolves the class's get(String) method once and stores it in the static
 * getString. get then invokes that method and trims the result.
 */
package cc.sylerel.framework.util;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProperties {

    private static final String TAG = SystemProperties.class.getSimpleName();

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SystemProperties sSystemProperties;


    private static Method getString;

    private SystemProperties() {
        Class clzSysProps = getClass("android.os.SystemProperties");
        getString = getMethod(clzSysProps);
    }

    private Class getClass(String clzPath) {
        Class clz = null;
        try {
            clz = Class.forName(clzPath);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            try {
                clz = ClassLoader.getSystemClassLoader().loadClass(clzPath);
            } catch (ClassNotFoundException e1) {
                Log.e(TAG, e1.getMessage());
            }
        }
        return clz;
    }

    public static SystemProperties getInstance() {
        if (sSystemProperties == null) {
            synchronized (SystemProperties.class) {
                if (sSystemProperties == null) {
                    sSystemProperties = new SystemProperties();
                }
            }
        }
        return sSystemProperties;
    }

    private Method getMethod(Class clz) {
        Method m = null;
        if (clz != null) {
            try {
                m = clz.getMethod("get", new Class[] { String.class });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return m;
    }

    /**
     * Never returns null: a null key, an unresolved method, a null value or any invocation failure
     * gives "". Example: a stored " 1 " comes back as "1", which is what isMIUINotchScreen
     * compares against.
     */
    public final String get(String key) {
        if (key == null) {
            return "";
        }

        try {
            String ret = (String) (getString != null ? getString.invoke(null, new Object[] { key }) : null);
            if (ret != null) {
                return ret.trim();
            }
        } catch (Exception e) {
            // nothing to do
        }
        return "";
    }

}
