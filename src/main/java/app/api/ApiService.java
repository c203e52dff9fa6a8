package app.api;

import io.reactivex.e;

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
  e<String> postUrlUnit(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlQuery(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlReport(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  e<String> putUrlLink(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  e<String> putUrlSync(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlYield(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlVerify(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlYield(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlOpen(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlFlush(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlWrap(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlMeta(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlTask(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * There is no header map here, so only headers the client adds on its own are sent.
   */
  @GET
  e<String> getUrlOnly(@Url String url);

  @POST
  e<String> postUrlXform(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlDelta(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlFramed(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlEcho(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlJson(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlRoute(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlWrite(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrl(@Url String url,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlOwned(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlHeaderless(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlGamma(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlZone(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlEncoded(@Url String url,
      @Body RequestBody body, @HeaderMap Map<String, String> headers);

  @DELETE
  e<String> deleteUrl(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlIndex(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlPaged(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlUpdate(@Url String url,
      @Body RequestBody body, @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlForm(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlXml(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlPlain(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlGroup(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  e<String> putUrl(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlAlpha(@Url String url,
      @HeaderMap Map<String, String> headers);

  /**
   * Each key in parts becomes a multipart part name, paired with its RequestBody.
   */
  @Multipart
  @POST("upload")
  e<String> uploadMultipart(@HeaderMap Map<String, String> headers,
      @PartMap Map<String, RequestBody> parts);

  @POST
  e<String> postUrlHook(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * The entries of params are appended as query parameters after the relative "configurations"
   * path.
   */
  @GET("configurations")
  e<String> getConfigurations(@QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlTag(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * Retrofit applies this Content-Type in place of the media type carried by the RequestBody. The
   * path value is URL-encoded, so a "/" in userClientId stays inside one segment.
   */
  @Headers("Content-Type: application/json")
  @POST("media/{USER_CLIENT_ID}")
  e<String> postMediaByUserId(
      @Path("USER_CLIENT_ID") String userClientId,
      @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlPending(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * The same header override and path encoding apply here as for postMediaByUserId.
   */
  @Headers("Content-Type: application/json")
  @PATCH("user/{USER_CLIENT_ID}")
  e<String> patchUserById(
      @Path("USER_CLIENT_ID") String userClientId,
      @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlItem(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * This DELETE sends no body. Both path values and the query map all end up in the URL.
   */
  @DELETE("media/{USER_CLIENT_ID}/type/{MEDIA_TYPE}")
  e<String> deleteMediaOfType(
      @Path("USER_CLIENT_ID") String userClientId,
      @Path("MEDIA_TYPE") String mediaType,
      @QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlChecked(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * userClientId is encoded into a single path segment, and params become query parameters.
   */
  @GET("media/user/{USER_CLIENT_ID}")
  e<String> getMediaByUserId(
      @Path("USER_CLIENT_ID") String userClientId,
      @QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlNamed(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlGather(@Url String url,
      @HeaderMap Map<String, String> headers);

  @GET
  e<String> getUrlNext(@Url String url,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlJoin(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlBeta(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * The entries of params are appended as query parameters after the relative "timestamp" path.
   */
  @GET("timestamp")
  e<String> getTimestamp(@QueryMap Map<String, String> params,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlBetaTwo(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @POST
  e<String> postUrlSubmit(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  @PUT
  e<String> putUrlQueued(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);

  /**
   * There is no header map here, so only headers the client adds on its own are sent.
   */
  @PUT
  e<String> putUrlBodyOnly(@Url String url,
      @Body RequestBody body);

  @PUT
  e<String> putUrlEcho(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> headers);
}
