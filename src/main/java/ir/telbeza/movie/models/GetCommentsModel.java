/*
 * Read-only comment parsed by Gson, where comments_id and user_name map to camel-case fields and
 * comments keeps its own name.
 */
package ir.telbeza.movie.models;

import com.google.gson.annotations.SerializedName;

public class GetCommentsModel {

    @SerializedName("comments_id")
    private String commentsId;
    @SerializedName("user_name")
    private String userName;
    private String comments;

    public String getCommentsId() {
        return commentsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComments() {
        return comments;
    }
}
