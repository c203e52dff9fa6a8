package co.lorsalin.hookup;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part behind Credential Manager (the system credential service and its Google
 * account picker), as a Robolectric shadow for tests: a request for credentials is answered with
 * the Google account chosen with {@link #choose}, or with "no credentials" when none is.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class GoogleAccountPicker {
    private static Bundle account;

    /** The Google account the user picks: a Google ID token credential whose JWT names sub and email. */
    static void choose(String sub, String email) {
        String payload = "{\"iss\":\"https://accounts.google.com\",\"sub\":\"" + sub + "\",\"email\":\"" + email + "\"}";
        String jwt = b64("{\"alg\":\"none\"}") + "." + b64(payload) + ".";
        account = new GoogleIdTokenCredential.Builder().setId(email).setIdToken(jwt).build().getData();
    }

    /** No Google account on the device. */
    static void none() {
        account = null;
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal signal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        Bundle picked = account;
        executor.execute(() -> {
            if (picked == null) {
                callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no credentials"));
            } else {
                callback.onResult(new GetCredentialResponse(
                        new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, picked)));
            }
        });
    }

    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal signal,
                                        Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
