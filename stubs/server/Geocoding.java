/*
 * Stand-in for the Mapbox Geocoding API v5 (the host behind the served client
 * com.mapbox.api.geocoding.v5.MapboxGeocoding, which cannot be had), served by ApiServer on
 * 127.0.0.1. It answers the two requests the client makes, `GET /geocoding/v5/mapbox.places/{query}.json`:
 * forward (a name; autocomplete, limit) with the places whose city starts with the query, and
 * reverse ({lng},{lat}; types) with the nearest place as place, region and country features. The
 * answers come from the place table below. As the real service does, it refuses a request whose
 * access_token is not the configured one (the setting hookup.mapbox.token, which the app reads too;
 * the app's hookup.mapbox.baseUrl points its clients here).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Geocoding implements HttpHandler {
    /** The setting that holds the one access token this service takes (none set: all refused). */
    static final String TOKEN_PROPERTY = "hookup.mapbox.token";
    private static final String PREFIX = "/geocoding/v5/mapbox.places/";
    /** The kinds of feature a place gives, smallest first. */
    private static final List<String> LEVELS = Arrays.asList("place", "region", "country");

    /** The places: city, region, country, ISO 3166 code, lat, lng. */
    private static final String[][] PLACES = {
            {"Lisbon", "Lisbon", "Portugal", "PT", "38.7223", "-9.1393"},
            {"Porto", "Porto", "Portugal", "PT", "41.1579", "-8.6291"},
            {"Madrid", "Madrid", "Spain", "ES", "40.4168", "-3.7038"},
            {"Barcelona", "Catalonia", "Spain", "ES", "41.3874", "2.1686"},
            {"Paris", "Ile-de-France", "France", "FR", "48.8566", "2.3522"},
            {"London", "England", "United Kingdom", "GB", "51.5072", "-0.1276"},
            {"Berlin", "Berlin", "Germany", "DE", "52.5200", "13.4050"},
            {"Rome", "Lazio", "Italy", "IT", "41.9028", "12.4964"},
            {"New York", "New York", "United States", "US", "40.7128", "-74.0060"},
            {"Los Angeles", "California", "United States", "US", "34.0522", "-118.2437"},
            {"Toronto", "Ontario", "Canada", "CA", "43.6532", "-79.3832"},
            {"Mexico City", "Mexico City", "Mexico", "MX", "19.4326", "-99.1332"},
            {"Sao Paulo", "Sao Paulo", "Brazil", "BR", "-23.5505", "-46.6333"},
            {"Buenos Aires", "Buenos Aires", "Argentina", "AR", "-34.6037", "-58.3816"},
            {"Lima", "Lima", "Peru", "PE", "-12.0464", "-77.0428"},
            {"Cairo", "Cairo", "Egypt", "EG", "30.0444", "31.2357"},
            {"Lagos", "Lagos", "Nigeria", "NG", "6.5244", "3.3792"},
            {"Nairobi", "Nairobi", "Kenya", "KE", "-1.2921", "36.8219"},
            {"Cape Town", "Western Cape", "South Africa", "ZA", "-33.9249", "18.4241"},
            {"Tokyo", "Tokyo", "Japan", "JP", "35.6762", "139.6503"},
            {"Seoul", "Seoul", "South Korea", "KR", "37.5665", "126.9780"},
            {"Mumbai", "Maharashtra", "India", "IN", "19.0760", "72.8777"},
            {"Singapore", "Singapore", "Singapore", "SG", "1.3521", "103.8198"},
            {"Sydney", "New South Wales", "Australia", "AU", "-33.8688", "151.2093"},
            {"Auckland", "Auckland", "New Zealand", "NZ", "-36.8485", "174.7633"},
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = ApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String token = params.get("access_token");
            if (token == null || !token.equals(System.getProperty(TOKEN_PROPERTY))) {
                send(exchange, 401, message(token == null ? "Not Authorized - No Token" : "Not Authorized - Invalid Token"));
            } else if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(PREFIX) || !path.endsWith(".json")) {
                send(exchange, 404, message("Not Found"));
            } else {
                String query = path.substring(PREFIX.length(), path.length() - 5);
                send(exchange, 200, query.matches("-?[0-9.]+,-?[0-9.]+") ? reverse(query, params) : forward(query, params));
            }
        } finally {
            exchange.close();
        }
    }

    /** The places whose city starts with the query (the whole name without autocomplete), at most limit (5). */
    private static JsonObject forward(String query, Map<String, String> params) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        boolean autocomplete = !"false".equals(params.get("autocomplete"));
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 5;
        JsonArray features = new JsonArray();
        for (int i = 0; i < PLACES.length && features.size() < limit; i++) {
            String city = PLACES[i][0].toLowerCase(Locale.ROOT);
            if (autocomplete ? city.startsWith(q) : city.equals(q)) {
                features.add(feature(i, "place"));
            }
        }
        JsonArray echo = new JsonArray();
        for (String word : q.split("\\s+")) {
            echo.add(word);
        }
        return collection(echo, features);
    }

    /** The nearest place, as a place, a region and a country feature (those of them types asks for). */
    private static JsonObject reverse(String query, Map<String, String> params) {
        String[] lngLat = query.split(",");
        double lng = Double.parseDouble(lngLat[0]);
        double lat = Double.parseDouble(lngLat[1]);
        int nearest = 0;
        for (int i = 1; i < PLACES.length; i++) {
            if (distance(i, lat, lng) < distance(nearest, lat, lng)) {
                nearest = i;
            }
        }
        List<String> types = params.containsKey("types") ? Arrays.asList(params.get("types").split(",")) : null;
        JsonArray features = new JsonArray();
        for (String type : LEVELS) {
            if (types == null || types.contains(type)) {
                features.add(feature(nearest, type));
            }
        }
        JsonArray echo = new JsonArray();
        echo.add(lng);
        echo.add(lat);
        return collection(echo, features);
    }

    /** Great-circle distance in radians from place i to the point. */
    private static double distance(int i, double lat, double lng) {
        double lat1 = Math.toRadians(Double.parseDouble(PLACES[i][4]));
        double lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - Double.parseDouble(PLACES[i][5]));
        return Math.acos(Math.max(-1, Math.min(1,
                Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng))));
    }

    /** Place i as a feature of the type (place: its city, region or country), with the larger parts as context. */
    private static JsonObject feature(int i, String type) {
        String[] place = PLACES[i];
        int level = LEVELS.indexOf(type);
        JsonObject feature = new JsonObject();
        feature.addProperty("id", id(place, level));
        feature.addProperty("type", "Feature");
        JsonArray placeType = new JsonArray();
        placeType.add(type);
        feature.add("place_type", placeType);
        feature.addProperty("relevance", 1);
        JsonObject properties = new JsonObject();
        if (level == 2) {
            properties.addProperty("short_code", place[3].toLowerCase(Locale.ROOT));
        }
        feature.add("properties", properties);
        feature.addProperty("text", place[level]);
        feature.addProperty("place_name", String.join(", ", Arrays.asList(place).subList(level, 3)));
        JsonArray center = new JsonArray();
        center.add(Double.parseDouble(place[5]));
        center.add(Double.parseDouble(place[4]));
        feature.add("center", center);
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", center);
        feature.add("geometry", geometry);
        JsonArray context = new JsonArray();
        for (int part = level + 1; part < 3; part++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id(place, part));
            entry.addProperty("text", place[part]);
            if (part == 2) {
                entry.addProperty("short_code", place[3].toLowerCase(Locale.ROOT));
            }
            context.add(entry);
        }
        if (context.size() > 0) {
            feature.add("context", context);
        }
        return feature;
    }

    /** "region.123": the same for the same part of two rows (the country of Lisbon and of Porto). */
    private static String id(String[] place, int level) {
        return LEVELS.get(level) + "." + Math.abs(String.join("|", Arrays.asList(place).subList(level, 3)).hashCode());
    }

    private static JsonObject collection(JsonArray query, JsonArray features) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "FeatureCollection");
        out.add("query", query);
        out.add("features", features);
        out.addProperty("attribution", "Place table of the local geocoding stand-in (stubs/server/Geocoding.java)");
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        ApiServer.send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
