package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The account kept on the device apart from AppCache (the private preferences file
 * "local_account": IM account and token, client id, avatar and bio). AppApplication restores it
 * when AppCache holds no IM login.
 */
public class LocalAccountHelper {

    private static final String PREFS_NAME = "local_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasLocalAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        return !TextUtils.isEmpty(prefs.getString("account", null))
                && !TextUtils.isEmpty(prefs.getString("token", null));
    }

    /**
     * The stored IM login, or null when there is none.
     */
    public static LoginInfo getLoginInfo(Context context) {
        if (!hasLocalAccount(context)) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        return new LoginInfo(prefs.getString("account", ""), prefs.getString("token", ""));
    }

    public static String getClientId(Context context) {
        return prefs(context).getString("client_id", "");
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", "");
    }

    public static String getBio(Context context) {
        return prefs(context).getString("bio", "");
    }
}
