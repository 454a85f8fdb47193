/*
 * Declares the home-screen endpoints: the full home payload for a user, notifications reusing the
 * HomeContent shape, paged item lists, live channels, and the country or collection list.
 */
package ir.telbeza.movie.network.apis;

import java.util.List;

import ir.telbeza.movie.models.home_content.AllCountry;
import ir.telbeza.movie.models.home_content.HomeContent;
import ir.telbeza.movie.network.model.Channel;
import ir.telbeza.movie.network.model.CommonModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeContentApi {

    @GET("home_content")
    Call<HomeContent> getHomeContent(@Query("API-KEY") String key,
                                     @Query("user_id") String userId);

    /** Notifications come back as slider.slide. */
    @GET("notifications")
    Call<HomeContent> getnotifContent(@Query("API-KEY") String key);

    /** type: movie, series, genrehome, genre, country, collection; page from 1, pages of 20. */
    @GET("items")
    Call<List<CommonModel>> getItemList(@Query("API-KEY") String key,
                                        @Query("type") String type,
                                        @Query("id") String id,
                                        @Query("page") int page);

    /**
     * Takes only the key and returns every channel in one list, with no paging.
     */
    @GET("channels")
    Call<List<Channel>> getAllTvChannels(@Query("API-KEY") String key);

    /** type: country or collection. */
    @GET("countries")
    Call<List<AllCountry>> getAllCountry(@Query("API-KEY") String key,
                                         @Query("type") String type);
}
