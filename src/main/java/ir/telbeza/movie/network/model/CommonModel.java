/*
 * Gson decodes search hits and item-list entries into this read-only shape, with id, series flag,
 * title, thumbnail and release text.
 */
package ir.telbeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

/** A search hit or an item-list entry. */
public class CommonModel {

    @SerializedName("videos_id")
    private String videosId;
    /**
     * is_tvseries is a String flag, so callers compare its text rather than test a boolean.
     */
    @SerializedName("is_tvseries")
    private String isTvseries;
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    private String release;

    public String getVideosId() {
        return videosId;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRelease() {
        return release;
    }
}
