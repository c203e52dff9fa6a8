package billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store product ids the app sells: subscriptions, boost packs and extra flip packs ("gifts").
 */
public class SkuIdConfig {
    private static final List<String> SUBS_IDS = Arrays.asList(
            "kasualelite.1m.android", "kasualelite.3m.android", "kasualelite.6m.android",
            "35off.elite");
    private static final List<String> BOOST_IDS = Arrays.asList(
            "boost.1.android", "boost.5.android", "boost.10.android");
    private static final List<String> GIFT_IDS = Arrays.asList(
            "extraflip.5", "extraflip.25", "extraflip.60");

    public static List<String> getBoostIds() {
        return new ArrayList<>(BOOST_IDS);
    }

    public static List<String> getGiftIds() {
        return new ArrayList<>(GIFT_IDS);
    }

    /**
     * "subs" gives the subscription ids, "inapp" the boost and gift ids, any other type none.
     */
    public static List<String> getSkuIds(String type) {
        List<String> ids = new ArrayList<>();
        if ("subs".equals(type)) {
            ids.addAll(SUBS_IDS);
        } else if ("inapp".equals(type)) {
            ids.addAll(BOOST_IDS);
            ids.addAll(GIFT_IDS);
        }
        return ids;
    }
}
