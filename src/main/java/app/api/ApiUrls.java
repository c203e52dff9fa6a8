/*
 * Holds absolute endpoint addresses in the form the @Url methods of ApiService accept. Each
 * constant joins the shared baseUrl prefix with a path under v3, computed once during class
 * initialization. A second, separate prefix field holds a v2 host address.
 */
package app.api;

public class ApiUrls {
  /**
   * Public and non-final, so its value is whatever was last assigned to it.
   */
  public static String v2BaseUrl = "https://api.first-host.example/v2/";
  /**
   * Because baseUrl is not final, the constants below are not compile-time constants. Each is
   * built once when this class initializes, so reassigning baseUrl afterwards changes none of
   * them. The system property hookup.api.baseUrl, when set, replaces the default (server.ApiServer
   * sets it to the local backend stand-in).
   */
  public static String baseUrl =
      System.getProperty("hookup.api.baseUrl", "https://api.second-host.example/");
  public static final String REGISTER_URL = baseUrl + "v3/register";
  public static final String LOGIN_URL = baseUrl + "v3/login";
  public static final String LOGOUT_URL = baseUrl + "v3/logout";
  public static final String UPDATE_CHANNEL_URL = baseUrl + "v3/user/update/channel";
  public static final String BLOCK_USER_URL = baseUrl + "v3/user/relations/block";
  public static final String BLOCK_REPORT_URL = baseUrl + "v3/user/relations/block/report";
  public static final String DELETE_RELATION_URL = baseUrl + "v3/user/relations/del";
  /**
   * This path and FLIP_URL carry their own v1 segment inside the v3 tree, so the two version
   * markers are independent.
   */
  public static final String CARDS_URL = baseUrl + "v3/user/relations/cards/v1";
  public static final String CARDS_FILTER_URL = baseUrl + "v3/user/relations/cards/filter";
  public static final String FIRST_MESSAGE_URL =
      baseUrl + "v3/user/relations/first/send/msg";
  public static final String FLIP_URL = baseUrl + "v3/user/relations/flip/v1";
  public static final String SUPER_FLIP_RELATION_URL =
      baseUrl + "v3/user/relations/super/flip";
  /**
   * The relations constants all share the prefix v3/user/relations/, differing only in their
   * trailing segments.
   */
  public static final String FOR_YOU_URL = baseUrl + "v3/user/relations/for/you";
  public static final String ACTIVE_RELATIONS_URL = baseUrl + "v3/user/relations/active";
  public static final String LIKE_URL = baseUrl + "v3/user/relations/like";
  public static final String CANCEL_UNLIKE_URL =
      baseUrl + "v3/user/relations/cancel/unlike";
  public static final String RELATIONS_SEARCH_URL =
      baseUrl + "v3/user/relations/search";
  public static final String SHOP_WINDOW_URL =
      baseUrl + "v3/user/relations/shop/window";
  public static final String SESSION_SIMPLE_URL =
      baseUrl + "v3/user/relations/session/simple";
  public static final String SEARCH_PASSED_MATCHES_URL =
      baseUrl + "v3/user/relations/search/passed/matches";
  public static final String HAS_PASSED_MATCHES_URL =
      baseUrl + "v3/user/relations/has/passed/matches";
  public static final String COUNT_PASSED_MATCHES_LIKED_ME_URL =
      baseUrl + "v3/user/relations/count/passed/matches/liked/me";
  public static final String READ_LIKE_ME_URL =
      baseUrl + "v3/user/relations/read/like/me";
  public static final String UNREAD_LIKE_ME_URL =
      baseUrl + "v3/user/relations/unread/like/me";
  public static final String CANCEL_MATCH_URL =
      baseUrl + "v3/user/relations/cancel/match";
  public static final String SEARCH_INTO_ME_URL =
      baseUrl + "v3/user/relations/search/into/me";
  public static final String READ_RELATION_URL = baseUrl + "v3/user/relations/read";
  public static final String RISK_REPORT_URL = baseUrl + "v3/user/risk/report";
  public static final String CHECK_LIMIT_URL = baseUrl + "v3/user/check/limit";
  public static final String BOOST_ME_URL = baseUrl + "v3/user/boost/me/v1";
  public static final String BOOST_COUNT_URL = baseUrl + "v3/user/boost/count";
  public static final String USER_CONFIG_URL = baseUrl + "v3/user/config";
  /**
   * Produces exactly the same string as USER_CONFIG_URL, so both constants address the same
   * endpoint.
   */
  public static final String USER_CONFIG_ALT_URL = baseUrl + "v3/user/config";
  public static final String LOGIN_AT_URL = baseUrl + "v3/user/loginat";
  public static final String OTHER_USER_URL = baseUrl + "v3/user/other";
  public static final String OTHER_MESSAGE_URL = baseUrl + "v3/user/other/message";
  public static final String OWN_USER_URL = baseUrl + "v3/user/own";
  public static final String SUPER_FLIP_URL = baseUrl + "v3/user/super/flip";
  public static final String DELETE_USER_URL = baseUrl + "v3/user/del";
  public static final String PARTIAL_USER_URL = baseUrl + "v3/user/partial";
  /**
   * The bare user path, which the other v3/user constants extend with further segments.
   */
  public static final String USER_URL = baseUrl + "v3/user";
  public static final String USER_LANGUAGE_URL =
      baseUrl + "v3/user/update/language";
  public static final String DEVICE_INFO_URL = baseUrl + "v3/device/info";
  public static final String ANDROID_CONFIG_URL = baseUrl + "v3/config/android";
  public static final String STW_CONFIG_URL = baseUrl + "v3/config/stw";
  public static final String SIGN_UPDATE_URL = baseUrl + "v3/sign/update";
  public static final String SCREENSHOT_URL = baseUrl + "v3/im/session/screenshot";
  /**
   * The iap constants sit under v3/iap, and all but the check/exist one go on into v3/iap/android.
   */
  public static final String IAP_CHECK_EXIST_URL = baseUrl + "v3/iap/check/exist";
  public static final String IAP_BEFORE_URL = baseUrl + "v3/iap/android/before";
  public static final String IAP_ANDROID_URL = baseUrl + "v3/iap/android";
  public static final String IAP_CONSUME_URL = baseUrl + "v3/iap/android/consume";
  public static final String IAP_TRANSFER_URL = baseUrl + "v3/iap/android/transfer";
  public static final String ATTRIBUTION_URL = baseUrl + "v3/user/attribution";
  public static final String LOG_REPORT_URL = baseUrl + "v3/log/report";
  public static final String POSITION_ADD_OR_EDIT_URL =
      baseUrl + "v3/user/position/info/addOrEdit";
  public static final String POSITION_DELETE_URL =
      baseUrl + "v3/user/position/info/del";
  public static final String POSITION_LIST_URL = baseUrl + "v3/user/position/info/list";
  public static final String POSITION_EDIT_SELECT_URL =
      baseUrl + "v3/user/position/info/edit/select";
  public static final String POSITION_REPORT_URL =
      baseUrl + "v3/user/position/info/report";
  /**
   * Split across two literals, but because baseUrl is not a constant the whole expression is still
   * evaluated at initialization, giving base plus v3/user/privacy/config/details.
   */
  public static final String PRIVACY_DETAILS_URL =
      baseUrl + "v3/user/privacy/config"
          + "/details";
  public static final String PRIVACY_EDIT_URL =
      baseUrl + "v3/user/privacy/config"
          + "/edit";
}
