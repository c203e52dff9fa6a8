package co.lorsalin.hookup;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.util.AppInfo;
import app.util.AppUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/**
 * Other people for the tests: accounts signed up on the backend replacement with the sign-in
 * stand-in's id tokens, through the app's own ApiClient (its signing and headers), each with a
 * complete profile (gender, wanted gender, birthday, place, one photo, a selfie in review).
 * Sign others up before the app's own user signs in: the sign-in stand-in keeps the last user.
 */
final class Accounts {

    final String uid;
    final String idToken;

    private Accounts(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    /** gender / likeGender: 1 woman, 2 man (the app's values); age in years. */
    static Accounts signUp(int gender, int likeGender, int age, double lat, double lng) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInAnonymously();
        String token = auth.getCurrentUser().getIdToken(false).getResult().getToken();
        JsonObject login = new JsonObject();
        login.addProperty("idToken", token);
        String uid = call(token, "POST", ApiUrls.LOGIN_URL, login).getAsJsonObject("data").get("uid").getAsString();
        Accounts account = new Accounts(uid, token);
        account.complete(gender, likeGender, age, lat, lng);
        return account;
    }

    /**
     * The app's own user: signs in with "Get started" on the guide screen (the app's own sign-in),
     * gives the new account a complete profile on the server and lets the app fetch it, which routes
     * on to the main screen. Returns the started MainActivity's intent.
     */
    static android.content.Intent signInApp(int gender, int likeGender, int age, double lat, double lng) {
        co.lorsalin.hookup.module.guide.GuideStartActivity guide =
                Host.launch(co.lorsalin.hookup.module.guide.GuideStartActivity.class);
        guide.findViewById(R.id.tv_get_started).performClick();
        // Signed in, the app routes the new account (no profile yet) to its first registration step.
        Host.runUntilStarted(8000, co.lorsalin.hookup.module.register.view.RegisterGenderActivity.class);
        String uid = co.lorsalin.hookup.app.AppCache.getUserAccount();
        completeProfile(uid, co.lorsalin.hookup.app.AppCache.getUserIdToken(), gender, likeGender, age, lat, lng);
        // The place the device's location step stores (RegisterLocationAccessActivity / LocationService).
        co.lorsalin.hookup.app.AppCache.setLocationCity("Lisbon");
        co.lorsalin.hookup.app.AppCache.setLocationLatD(lat);
        co.lorsalin.hookup.app.AppCache.setLocationLngD(lng);
        co.lorsalin.hookup.service.UserOpService.startGetOwnUserInfo(RuntimeEnvironment.getApplication(), true);
        android.content.Intent main = Host.runUntilStarted(8000, co.lorsalin.hookup.module.main.MainActivity.class);
        // The finished guide routed it; a device destroys it now, so it starts nothing more.
        Host.destroyFinished();
        return main;
    }

    /** Gives this account (or the app's own user, by its token) a complete profile. */
    static void completeProfile(String uid, String idToken, int gender, int likeGender, int age, double lat, double lng) {
        new Accounts(uid, idToken).complete(gender, likeGender, age, lat, lng);
    }

    private void complete(int gender, int likeGender, int age, double lat, double lng) {
        JsonObject body = new JsonObject();
        body.addProperty("genders", gender);
        JsonArray liked = new JsonArray();
        liked.add(likeGender);
        body.add("likedGenders", liked);
        body.addProperty("birthday", System.currentTimeMillis() - age * 366L * 24 * 3600 * 1000);
        body.addProperty("city", "Lisbon");
        body.addProperty("address", "Lisbon, Portugal");
        JsonObject geo = new JsonObject();
        geo.addProperty("lat", lat);
        geo.addProperty("lng", lng);
        body.add("geo", geo);
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("url", upload("photo.png"));
        photo.addProperty("position", 0);
        photos.add(photo);
        body.add("photos", photos);
        JsonObject selfie = new JsonObject();
        selfie.addProperty("url", upload("selfie.png"));
        body.add("verifyImage", selfie);
        call(idToken, "POST", ApiUrls.baseUrl + "v3/user/partial/" + uid, body);
    }

    /** Stores a small PNG through the upload URL the server hands out; returns its URL. */
    String upload(String name) {
        JsonObject ticket = call(idToken, "GET", ApiUrls.baseUrl + "v3/sign/update/" + name, null)
                .getAsJsonObject("data");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE0A080);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        try {
            new OkHttpClient().newCall(new Request.Builder().url(ticket.get("uploadUrl").getAsString())
                    .put(RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build()).execute().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return ticket.get("url").getAsString();
    }

    /** One request as the given user through the app's ApiService; returns the reply envelope. */
    static JsonObject call(String idToken, String method, String url, JsonObject body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + idToken);
        headers.put("appVersion", AppInfo.getVersionName(RuntimeEnvironment.getApplication()));
        String reply;
        if ("GET".equals(method)) {
            reply = ApiClient.getInstance().getApiService().getUrlQuery(url, headers).blockingFirst();
        } else {
            reply = ApiClient.getInstance().getApiService()
                    .postUrlOpen(url, AppUtils.toRequestBody(body), headers).blockingFirst();
        }
        JsonObject envelope = JsonParser.parseString(reply).getAsJsonObject();
        if (envelope.get("code").getAsInt() != 200) {
            throw new IllegalStateException(method + " " + url + " -> " + reply);
        }
        return envelope;
    }
}
