package gjx.cdsf.guang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 本地缓存 (the app's default SharedPreferences)
 */
public class AppPreferences {
    /** Scheme, host and port of the device server when the "server" setting is unset. */
    public static final String DEFAULT_SERVER = "http://203.0.113.10:9012";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getServer() {
        String server = get("server");
        return TextUtils.isEmpty(server) ? DEFAULT_SERVER : server;
    }
}
