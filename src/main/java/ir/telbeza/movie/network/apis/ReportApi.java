/*
 * Declares sending a user report about one item and reading a user's past reports. submitReport
 * returns the raw ResponseBody, so its caller reads and closes the body itself rather than getting
 * a decoded object.
 */
package ir.telbeza.movie.network.apis;

import java.util.List;

import ir.telbeza.movie.network.model.Report;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReportApi {

    /**
     * video, audio, subtitle and message are separate form fields, and Retrofit omits any passed
     * as null.
     */
    @FormUrlEncoded
    @POST("report")
    Call<ResponseBody> submitReport(@Query("API-KEY") String key,
                                    @Field("type") String type,
                                    @Field("id") String id,
                                    @Field("video") String video,
                                    @Field("audio") String audio,
                                    @Field("subtitle") String subtitle,
                                    @Field("message") String message,
                                    @Field("user_id") String userId);

    @GET("reports")
    Call<List<Report>> getReports(@Query("API-KEY") String key,
                                  @Query("user_id") String userId);
}
