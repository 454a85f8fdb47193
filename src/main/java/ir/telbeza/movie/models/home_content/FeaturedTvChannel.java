/*
 * Read-only live TV channel from the home content JSON, filled by Gson through a SerializedName
 * mapping on every field.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

public class FeaturedTvChannel {

    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * Kept as a raw string; nothing here limits which values it may hold.
     */
    @SerializedName("stream_from")
    private String streamFrom;
    /**
     * The url to play, kept separate from the thumbnail url.
     */
    @SerializedName("stream_url")
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
