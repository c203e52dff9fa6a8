/*
 * Stand-in for com.google.firebase.auth.FirebaseUser of Firebase Auth (not served by a registry).
 * A local user: a random 28-character uid, the "firebase" provider entry plus one entry per linked
 * credential, and an id token. The id token has the shape of a Firebase ID token (a JWT whose
 * payload carries "sub"/"user_id" = uid, "iat", "exp" and firebase.sign_in_provider) but is
 * unsigned ("alg":"none"): only the local backend stand-in reads it. It is valid for one hour and
 * renewed on getIdToken(true) or after it expires.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseAuth auth;
    private final String uid;
    private final List<UserInfo> providerData = new ArrayList<>();
    private GetTokenResult idToken;

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        this.uid = sb.toString();
        providerData.add(new Entry("firebase", uid, null));
    }

    void addProvider(AuthCredential credential) {
        providerData.add(new Entry(credential.getProvider(), credential.getSubject(), credential.getEmail()));
        idToken = null;
    }

    boolean hasProvider(String providerId) {
        for (UserInfo info : providerData) {
            if (info.getProviderId().equals(providerId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /** Always "firebase", as for the real user object; linked providers are in getProviderData(). */
    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getEmail() {
        for (UserInfo info : providerData) {
            if (info.getEmail() != null) {
                return info.getEmail();
            }
        }
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    public boolean isAnonymous() {
        return providerData.size() == 1;
    }

    public List<? extends UserInfo> getProviderData() {
        return new ArrayList<>(providerData);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || idToken == null || idToken.getExpirationTimestamp() <= now) {
            try {
                JSONObject firebase = new JSONObject()
                        .put("sign_in_provider", isAnonymous() ? "anonymous" : providerData.get(providerData.size() - 1).getProviderId());
                JSONObject payload = new JSONObject()
                        .put("iss", "local-auth")
                        .put("sub", uid)
                        .put("user_id", uid)
                        .put("iat", now)
                        .put("exp", now + 3600)
                        .put("firebase", firebase);
                if (getEmail() != null) {
                    payload.put("email", getEmail());
                }
                String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
                idToken = new GetTokenResult(token, now + 3600);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(idToken);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static final class Entry implements UserInfo {
        private final String providerId;
        private final String uid;
        private final String email;

        Entry(String providerId, String uid, String email) {
            this.providerId = providerId;
            this.uid = uid;
            this.email = email;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }
    }
}
