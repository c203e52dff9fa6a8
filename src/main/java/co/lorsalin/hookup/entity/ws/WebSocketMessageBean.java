/*
 * The outer class has no members of its own. All message data sits in the nested
 * WSMessageDataBean, which has read-only getters and no setters or constructor, so it only reports
 * values already placed in its fields.
 */
package co.lorsalin.hookup.entity.ws;

import java.util.List;

/**
 * A message of the app's websocket. WSMessageDataBean is the user it is about; its field names
 * are the JSON keys.
 */
public class WebSocketMessageBean {

    /**
     * Because the class is static nested, it can be created without an instance of the outer
     * class.
     */
    public static class WSMessageDataBean {
        private String im_name;
        private String user_level;
        /**
         * These are integer code lists, which nothing here interprets. They are null when absent,
         * and the getters return the lists themselves.
         */
        private List<Integer> liked_genders;
        private List<Integer> genders;
        private String color;
        private String address;
        private String x;
        private String y;
        private String header_img_url;
        private String header_img_thumb;
        private String voice_url;
        private String slogan;
        /**
         * This is the only primitive field, so it reads 0 when no value was set, and a missing
         * distance cannot be told apart from a real 0.
         */
        private int distance;
        /**
         * Times are kept as text, and this class does no parsing or time-zone handling.
         */
        private String match_time;
        private String start_time;
        private String enabled_show_position;
        private String past_time;

        public String getAddress() {
            return address;
        }

        public String getColor() {
            return color;
        }

        public int getDistance() {
            return distance;
        }

        public String getEnabled_show_position() {
            return enabled_show_position;
        }

        public List<Integer> getGenders() {
            return genders;
        }

        public String getHeader_img_thumb() {
            return header_img_thumb;
        }

        public String getHeader_img_url() {
            return header_img_url;
        }

        public String getIm_name() {
            return im_name;
        }

        public List<Integer> getLiked_genders() {
            return liked_genders;
        }

        public String getMatch_time() {
            return match_time;
        }

        public String getPast_time() {
            return past_time;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
