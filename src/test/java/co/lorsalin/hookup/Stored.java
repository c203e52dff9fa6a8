package co.lorsalin.hookup;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What the backend replacement holds for an account that no endpoint hands back (sign-in
 * channel, device details, login time), read from its in-memory state.
 */
final class Stored {

    private Stored() {
    }

    /** A field of server.Backend.Account for the account uid (null if the account is gone). */
    static Object field(String uid, String name) {
        try {
            Object backend = Host.backend().getBackend();
            Field accounts = backend.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            Object account = ((Map<?, ?>) accounts.get(backend)).get(uid);
            if (account == null) {
                return null;
            }
            Field field = account.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(account);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
