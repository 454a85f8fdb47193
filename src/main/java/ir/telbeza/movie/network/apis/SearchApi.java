/*
 * Declares the filtered search call, returning results wrapped in SearchModel.
 */
package ir.telbeza.movie.network.apis;

import ir.telbeza.movie.network.model.SearchModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    /**
     * Every filter except q, type and user_id is a primitive int, so all are always sent and a
     * caller must pass some value for each. year_to comes before year_from and rating_to before
     * rating_from, so swapped arguments still compile.
     */
    @GET("search")
    Call<SearchModel> getSearchData(@Query("API-KEY") String key,
                                    @Query("q") String query,
                                    @Query("page") int page,
                                    @Query("type") String type,
                                    @Query("year_to") int yearTo,
                                    @Query("year_from") int yearFrom,
                                    @Query("tv_category_id") int tvCategoryId,
                                    @Query("genre_id") int genreId,
                                    @Query("country_id") int countryId,
                                    @Query("rating_to") int ratingTo,
                                    @Query("rating_from") int ratingFrom,
                                    @Query("user_id") String userId);
}
