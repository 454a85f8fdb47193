/*
 * One slider entry decoded by Gson from a slide array; every value, ids included, is kept as a
 * String, and a key missing from the JSON leaves its field null.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

public class Slide {

    private String id;
    private String title;
    @SerializedName("image_link")
    private String imageLink;
    /**
     * The three action values are stored unparsed, and reading them is left to callers.
     */
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_id")
    private String actionId;
    @SerializedName("action_url")
    private String actionUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
