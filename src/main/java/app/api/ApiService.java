/*
 * Declares the HTTP requests the app can make, for Retrofit to build into a working
 * implementation. Each method returns a Flowable<String>; with an RxJava 2 call adapter, each
 * subscription sends the request, and the response body arrives typed as String. Most methods take
 * the full target address through @Url plus a per-call header map, so the method name only picks
 * the HTTP verb and argument shape while the caller supplies the endpoint. A few methods instead
 * fix a relative path and fill it from @Path, @QueryMap or @PartMap arguments, which Retrofit
 * resolves against the instance's base URL.
 */
package app.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

  @POST
  Flowable<String> postUrlUnit(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * A GET carries no body; each entry of the header map is added as a request header.
   */
  @GET
  Flowable<String> getUrlQuery(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlReport(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Same shape as the POST methods but sent with PUT, so the body replaces rather than submits
   * under the server's usual PUT meaning.
   */
  @PUT
  Flowable<String> putUrlLink(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  Flowable<String> putUrlSync(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlYield(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlVerify(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlYield(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlOpen(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlFlush(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlWrap(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlMeta(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlTask(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlOnly(@Url String url);

  @POST
  Flowable<String> postUrlXform(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlDelta(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlFramed(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlEcho(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlJson(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlRoute(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlWrite(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrl(@Url String url,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlOwned(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlHeaderless(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlGamma(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlZone(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlEncoded(@Url String url,
      @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * A bodiless DELETE; the URL and headers alone identify the target.
   */
  @DELETE
  Flowable<String> deleteUrl(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlIndex(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlPaged(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlUpdate(@Url String url,
      @Body RequestBody body, @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlForm(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlXml(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlPlain(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlGroup(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  Flowable<String> putUrl(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlAlpha(@Url String url,
      @HeaderMap Map<String, String> headers);

  @Multipart
  @POST("upload")
  Flowable<String> uploadMultipart(@HeaderMap Map<String, String> headers,
      @PartMap Map<String, RequestBody> parts);

  @POST
  Flowable<String> postUrlHook(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Each params entry is appended as a query parameter to the relative path configurations.
   */
  @GET("configurations")
  Flowable<String> getConfigurations(@QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlTag(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @Headers("Content-Type: application/json")
  @POST("media/{USER_CLIENT_ID}")
  Flowable<String> postMediaByUserId(
      @Path("USER_CLIENT_ID") String userClientId,
      @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlPending(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Same header and path handling as postMediaByUserId, but sent as PATCH to
   * user/{USER_CLIENT_ID}.
   */
  @Headers("Content-Type: application/json")
  @PATCH("user/{USER_CLIENT_ID}")
  Flowable<String> patchUserById(
      @Path("USER_CLIENT_ID") String userClientId,
      @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlItem(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * The two placeholders are filled independently, each value URL-encoded; with no body, params is
   * the only way to pass further arguments, as query parameters.
   */
  @DELETE("media/{USER_CLIENT_ID}/type/{MEDIA_TYPE}")
  Flowable<String> deleteMediaOfType(
      @Path("USER_CLIENT_ID") String userClientId,
      @Path("MEDIA_TYPE") String mediaType,
      @QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlChecked(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * GET on a fixed path; the user id fills the path and params becomes the query string.
   */
  @GET("media/user/{USER_CLIENT_ID}")
  Flowable<String> getMediaByUserId(
      @Path("USER_CLIENT_ID") String userClientId,
      @QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlNamed(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlGather(@Url String url,
      @HeaderMap Map<String, String> headers);

  @GET
  Flowable<String> getUrlNext(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlJoin(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlBeta(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Parameters travel only as query entries on the relative path timestamp.
   */
  @GET("timestamp")
  Flowable<String> getTimestamp(@QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlBetaTwo(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  Flowable<String> postUrlSubmit(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  Flowable<String> putUrlQueued(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Takes neither fixed headers nor a header map, so only the body's own media type and length
   * describe the payload.
   */
  @PUT
  Flowable<String> putUrlBodyOnly(@Url String url,
      @Body RequestBody body);

  @PUT
  Flowable<String> putUrlEcho(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);
}
