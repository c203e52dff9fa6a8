package app.sign;

/**
 * Key id and secret that SignInterceptor signs every request with. Both are settings shared with
 * the server, not keys shipped in the app: set the system properties "hookup.sign.key" and
 * "hookup.sign.secret" (e.g. -Dhookup.sign.secret=... or System.setProperty before the first
 * request); without them the local development values below are used.
 */
public class SignKeys {

    public static final String KEY_PROPERTY = "hookup.sign.key";
    public static final String SECRET_PROPERTY = "hookup.sign.secret";

    private static final String DEFAULT_KEY = "hookup-local";
    private static final String DEFAULT_SECRET = "hookup-local-secret";

    public static String getKey() {
        return System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
    }

    public static String getSecret() {
        return System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET);
    }
}
