/*
 * Persists one agreement flag in the private "common" preferences file under the key "isAgress".
 * setAgreed and isAgreed both open the file named by prefsName, so a change to that field moves
 * both.
 */
package app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AgreementPrefs {
    public static String prefsName="common";

    public static void setAgreed(Context context, boolean isAgreed) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAgress", isAgreed);
        // commit writes synchronously, so an isAgreed call made right after this returns already
        // sees the new value.
        editor.commit();
    }

    public static boolean isAgreed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("isAgress", false);
    }
}
