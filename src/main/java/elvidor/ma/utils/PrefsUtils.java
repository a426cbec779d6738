/*
 * Static helpers that read and write single values in the shared-preferences file named after the
 * app's package, opened in private mode on every call. Writes use commit, which saves
 * synchronously and blocks the calling thread until the file is written, so the next get sees the
 * value as soon as put returns. Getters return the supplied default when the key is absent.
 */
package elvidor.ma.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {


    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return setting.getBoolean(key, defValue);
    }

    /**
     * A key stored by putBoolean makes getString throw ClassCastException instead of returning the
     * default.
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return setting.getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.remove(key);
        editor.commit();
    }
}
