/*
 * Gson model of the server's answer about a user. One flat JSON object carries both the request
 * outcome (status, message) and the user's fields, so a caller reads the outcome and the profile
 * from the same instance. Fields without @SerializedName match JSON keys of the same name, and
 * every field stays null when its key is absent.
 */
package ir.telbeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

public class User {

    private String status;
    private String message;
    @SerializedName("user_id")
    private String userId;
    private String name;
    private String email;
    @SerializedName("user_status")
    private String userStatus;
    @SerializedName("profile_image_url")
    private String profileImageUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
