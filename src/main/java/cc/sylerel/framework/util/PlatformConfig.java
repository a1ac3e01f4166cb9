package cc.sylerel.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from the properties file akconfig.properties in the app's assets.
 */
public class PlatformConfig {
    private static final String CONFIG_FILE = "akconfig.properties";
    private static PlatformConfig instance;
    private final Properties data = new Properties();

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    /**
     * A missing or unreadable file leaves every setting at its default.
     */
    public void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            data.load(in);
        } catch (IOException e) {
            AKLogUtil.e("PlatformConfig", CONFIG_FILE + ": " + e);
        }
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
