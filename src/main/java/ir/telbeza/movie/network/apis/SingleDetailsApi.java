/*
 * Fetches one title's full details by type and id, along with the user and device ids, and decodes
 * the body into SingleDetails; Retrofit leaves any null String argument out of the query.
 */
package ir.telbeza.movie.network.apis;

import ir.telbeza.movie.models.single_details.SingleDetails;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SingleDetailsApi {

    @GET("single_details")
    Call<SingleDetails> getSingleDetails(@Query("API-KEY") String key,
                                         @Query("type") String type,
                                         @Query("id") String id,
                                         @Query("user_id") String userId,
                                         @Query("device_id") String deviceId);
}
