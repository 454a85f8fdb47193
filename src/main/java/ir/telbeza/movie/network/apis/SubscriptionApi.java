/*
 * Declares account and subscription calls: registering a free subscription, checking active status
 * with app version and device, bumping the two watch counters, and logging in with email and
 * password. Every call puts the API key in the query, and POST values go in a form-encoded body.
 */
package ir.telbeza.movie.network.apis;

import ir.telbeza.movie.network.model.ActiveStatus;
import ir.telbeza.movie.network.model.ActiveStatusNew;
import ir.telbeza.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscriptionApi {

    @FormUrlEncoded
    @POST("free_subscription")
    Call<ActiveStatus> verifyfreesubregister(@Query("API-KEY") String key,
                                             @Field("user_id") String userId,
                                             @Field("device_id") String deviceId);

    /**
     * Status checks return ActiveStatusNew with package and expiry details, while the other
     * account calls return the bare ActiveStatus.
     */
    @GET("active_status")
    Call<ActiveStatusNew> getActiveStatusappNew(@Query("API-KEY") String key,
                                                @Query("user_id") String userId,
                                                @Query("app_version") String appVersion,
                                                @Query("device_id") String deviceId);

    @FormUrlEncoded
    @POST("watch_count_admin")
    Call<ActiveStatus> setwatch_count_admin(@Query("API-KEY") String key,
                                            @Field("id") String id);

    @FormUrlEncoded
    @POST("watch_count")
    Call<ActiveStatus> setwatch_count(@Query("API-KEY") String key,
                                      @Field("id") String id);

    /**
     * The email and password go as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<User> postLogin(@Query("API-KEY") String key,
                         @Field("email") String email,
                         @Field("password") String password);
}
