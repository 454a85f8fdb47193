/*
 * Declares the favourite and rating endpoints. Each has a verify GET plus add and remove POSTs,
 * all keyed by user_id and videos_id, with the API key in the query string.
 */
package ir.telbeza.movie.network.apis;

import ir.telbeza.movie.network.model.FavoriteModel;
import ir.telbeza.movie.network.model.RatingModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FavouriteApi {

    /**
     * Verification sends user and video as query parameters while add and remove send them as form
     * fields, so the same pair travels differently per call.
     */
    @GET("favorite/verify")
    Call<FavoriteModel> verifyFavoriteList(@Query("API-KEY") String key,
                                           @Query("user_id") String userId,
                                           @Query("videos_id") String videoId);

    @FormUrlEncoded
    @POST("favorite/add")
    Call<FavoriteModel> addToFavorite(@Query("API-KEY") String key,
                                      @Field("user_id") String userId,
                                      @Field("videos_id") String videoId);

    @FormUrlEncoded
    @POST("favorite/remove")
    Call<FavoriteModel> removeFromFavorite(@Query("API-KEY") String key,
                                           @Field("user_id") String userId,
                                           @Field("videos_id") String videoId);

    /**
     * Only rating verification returns RatingModel with counts; the rating add and remove calls
     * reuse FavoriteModel's status and message.
     */
    @GET("rating/verify")
    Call<RatingModel> verifyvideorating(@Query("API-KEY") String key,
                                        @Query("user_id") String userId,
                                        @Query("videos_id") String videoId);

    /** rate: "1" like, "0" dislike. */
    @FormUrlEncoded
    @POST("rating/add")
    Call<FavoriteModel> addvideorating(@Query("API-KEY") String key,
                                       @Field("user_id") String userId,
                                       @Field("rate") String rate,
                                       @Field("videos_id") String videoId);

    /**
     * Unlike addvideorating, this call sends no rate field, only the user and video pair.
     */
    @FormUrlEncoded
    @POST("rating/remove")
    Call<FavoriteModel> removevideorating(@Query("API-KEY") String key,
                                          @Field("user_id") String userId,
                                          @Field("videos_id") String videoId);
}
