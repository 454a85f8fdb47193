/*
 * Declares the comment endpoints: posting a comment or a reply as form fields, and reading
 * comments by page or the replies to one comment. The API key always travels as a query parameter,
 * even on POST, while the other POST values go in the form-encoded body.
 */
package ir.telbeza.movie.network.apis;

import java.util.List;

import ir.telbeza.movie.models.GetCommentsModel;
import ir.telbeza.movie.models.PostCommentModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * is_spoil is an int, so it is always sent as decimal text, while Retrofit leaves null String
     * fields out of the body.
     */
    @FormUrlEncoded
    @POST("comments/add")
    Call<PostCommentModel> postComment(@Query("API-KEY") String key,
                                       @Field("videos_id") String videoId,
                                       @Field("user_id") String userId,
                                       @Field("comment") String comment,
                                       @Field("is_spoil") int isSpoil,
                                       @Field("device_id") String deviceId);

    @GET("comments")
    Call<List<GetCommentsModel>> getnumberComments(@Query("API-KEY") String key,
                                                   @Query("videos_id") String videoId,
                                                   @Query("page") int page);

    @GET("comments/replies")
    Call<List<GetCommentsModel>> getAllReply(@Query("API-KEY") String key,
                                             @Query("comments_id") String commentId);

    /**
     * A reply sends the same fields as a comment, except that comments_id takes the place of the
     * spoiler flag.
     */
    @FormUrlEncoded
    @POST("comments/reply")
    Call<PostCommentModel> postReply(@Query("API-KEY") String key,
                                     @Field("videos_id") String videoId,
                                     @Field("user_id") String userId,
                                     @Field("comment") String comment,
                                     @Field("comments_id") String commentId,
                                     @Field("device_id") String deviceId);
}
