/*
 * Stand-in for the app's backend (see ApiServer): the settings that server hands out through
 * `configurations`, `v3/config/android` (profile questions, profile item choices, selfie gestures,
 * report reasons) and `v3/config/stw` (the sensitive words the chat screen reports), the number
 * of complaints after which a member gets an offense warning, and the settings (system properties,
 * read at each call; unset they close nothing): hookup.server.minAppVersion (calls from an older
 * appVersion answer 1002 with the upgrade data), hookup.server.closedCountries (comma-separated
 * country codes where the app is closed) and hookup.server.firstDiscountHours (how long after
 * sign-up an account that never subscribed is offered the first discount).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ServerConfig {
    static final int COMPLAINTS_FOR_WARNING = 3;
    static final String MIN_APP_VERSION = "hookup.server.minAppVersion";
    static final String CLOSED_COUNTRIES = "hookup.server.closedCountries";
    static final String FIRST_DISCOUNT_HOURS = "hookup.server.firstDiscountHours";

    private static final String[][] QUESTIONS = {
            {"cb9e08c89af1984f9e0fc669f22bb264", "Why are you here?"},
            {"7c5af26e0cae7278a2c56ce2bff07412", "What are you offering?"},
            {"fda9ab2756b87bba2583b4c21c15f318", "What are your specific needs and boundaries?"},
            {"083102c26b2c6acdf42d238f743b3f48", "Will you use and talk about protection, and why?"},
            {"e37090b16b9d264f1414124f60467e02", "Is it necessary to be respectful to your casual partner, and why?"}};
    private static final String[] REPORT_REASONS = {"Fake Profile/Spam", "Wrong Gender", "Underage",
            "Escort or Solicitation", "Selling", "Inappropriate Photo", "Rude or Abusive", "Other"};
    private static final String[] GESTURES = {"\u270c\ufe0f", "\ud83d\udc4d", "\ud83d\udc4c", "\u270b"};
    private static final String[] FREQUENCY = {"Yes", "Sometimes", "No", "Prefer not to say"};
    private static final String[] RELATIONSHIP = {"Single", "Married", "In a relationship", "Prefer not to say"};
    private static final Object[][] PROFILE_ITEMS = {
            {"drinking", FREQUENCY},
            {"smoking", FREQUENCY},
            {"drugs", FREQUENCY},
            {"education", new String[]{"High school", "Undergrad", "Postgrad", "Prefer not to say"}},
            {"ethnicity", new String[]{"Asian", "Black", "Hispanic / Latin", "Indian", "Middle Eastern",
                    "Native American", "Pacific Islander", "White", "Other", "Prefer not to say"}},
            {"relationship", RELATIONSHIP},
            {"religion", new String[]{"Buddhist", "Catholic", "Christian", "Hindu", "Jewish", "Muslim",
                    "Spiritual", "Agnostic", "Atheist", "Other", "Prefer not to say"}},
            {"somatotype", new String[]{"Thin", "Overweight", "Average build", "Fit", "Jacked",
                    "A little extra", "Curvy", "Full figured", "Prefer not to say"}},
            {"std_check", new String[]{"Regularly", "Sometimes", "Never", "Prefer not to say"}},
            {"std_status", new String[]{"Positive", "Negative", "Not sure", "Prefer not to say"}}};
    private static final String[] SENSITIVE_WORDS = {"cashapp", "venmo", "paypal", "western union",
            "bitcoin", "gift card", "wire transfer", "bank account"};

    private ServerConfig() {
    }

    /** The configuration (ConfigurationsBean keys), only the top-level keys in paths if given. */
    static JsonObject config(JsonArray paths) {
        JsonObject all = new JsonObject();
        JsonArray qa = new JsonArray();
        for (String[] q : QUESTIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", q[0]);
            item.addProperty("question", q[1]);
            item.addProperty("answer", "");
            qa.add(item);
        }
        all.add("qa", qa);
        JsonObject user = new JsonObject();
        for (Object[] item : PROFILE_ITEMS) {
            JsonArray labels = new JsonArray();
            String[] names = (String[]) item[1];
            for (int i = 0; i < names.length; i++) {
                JsonObject label = new JsonObject();
                label.addProperty("label", names[i]);
                label.addProperty("value", String.valueOf(i + 1));
                labels.add(label);
            }
            user.add((String) item[0], labels);
        }
        all.add("user", user);
        JsonArray gestures = new JsonArray();
        for (String g : GESTURES) {
            JsonObject gesture = new JsonObject();
            gesture.addProperty("value", g);
            gestures.add(gesture);
        }
        JsonObject verification = new JsonObject();
        verification.add("gestures", gestures);
        all.add("verification", verification);
        JsonArray reasons = new JsonArray();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", String.valueOf(i + 2));
            reason.addProperty("reason", REPORT_REASONS[i]);
            reasons.add(reason);
        }
        all.add("reportBlockReason", reasons);
        all.addProperty("reported_complaints_number", String.valueOf(COMPLAINTS_FOR_WARNING));
        if (paths == null || paths.size() == 0) {
            return all;
        }
        JsonObject some = new JsonObject();
        for (JsonElement path : paths) {
            if (all.has(path.getAsString())) {
                some.add(path.getAsString(), all.get(path.getAsString()));
            }
        }
        return some;
    }

    /** SensitiveWordBean items: {id, word}. */
    static List<JsonObject> sensitiveWords() {
        List<JsonObject> words = new ArrayList<>();
        for (int i = 0; i < SENSITIVE_WORDS.length; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("id", i + 1);
            word.addProperty("word", SENSITIVE_WORDS[i]);
            words.add(word);
        }
        return words;
    }

    /** The version is below the set minimum (numeric parts compared in turn; a missing part is 0). */
    static boolean belowMinimum(String appVersion) {
        String[] need = System.getProperty(MIN_APP_VERSION, "").split("\\.");
        String[] have = String.valueOf(appVersion).split("\\.");
        for (int i = 0; i < need.length && !need[0].isEmpty(); i++) {
            int h = i < have.length ? number(have[i]) : 0;
            if (h != number(need[i])) {
                return h < number(need[i]);
            }
        }
        return false;
    }

    private static int number(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }

    /** The upgrade data of a 1002 reply (UpgradeInfoBean): the minimum version, forced. */
    static JsonObject upgrade() {
        String version = System.getProperty(MIN_APP_VERSION);
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("dlLink", "market://details?id=" + ApiServer.APP_ID);
        upgrade.addProperty("forced", 1);
        upgrade.addProperty("updateNote", "Version " + version + " is required.");
        upgrade.addProperty("version", version);
        return upgrade;
    }

    static boolean closedCountry(String countryCode) {
        return countryCode != null && !countryCode.isEmpty()
                && Arrays.asList(System.getProperty(CLOSED_COUNTRIES, "").split(",")).contains(countryCode.toUpperCase());
    }

    static long firstDiscountMs() {
        return Long.getLong(FIRST_DISCOUNT_HOURS, 0) * Backend.HOUR;
    }
}
