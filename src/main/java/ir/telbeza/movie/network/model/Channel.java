/*
 * Describes one live TV channel from the channels list: its id, name, thumbnail and stream source.
 * Unlike most models here it has setters, so code can change one after Gson decodes it or build
 * one by hand.
 */
package ir.telbeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * stream_from and stream_url are kept apart as raw Strings, and nothing here checks that they
     * agree.
     */
    @SerializedName("stream_from")
    private String streamFrom;
    @SerializedName("stream_url")
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

    public void setStreamFrom(String streamFrom) {
        this.streamFrom = streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
