/*
 * Gson decodes each title of a home genre row into this read-only holder. It has no setters, so
 * values only come from JSON, keyed by the annotations or by field name for title, release, slug,
 * runtime and description.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/** A title in a home genre row (not single_details.Video). */
public class Video {

    @SerializedName("videos_id")
    private String videosId;
    private String title;
    /**
     * The is_paid, is_tvseries and is_persian flags stay raw Strings, so callers compare text
     * rather than test booleans, and a missing key leaves null.
     */
    @SerializedName("is_paid")
    private String isPaid;
    @SerializedName("is_tvseries")
    private String isTvseries;
    private String release;
    /**
     * Rating and view count are also Strings, so any numeric use needs parsing and a guard for
     * null or non-numeric text.
     */
    @SerializedName("imdb_rating")
    private String imdbRating;
    private String slug;
    @SerializedName("video_quality")
    private String videoQuality;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("poster_url")
    private String posterUrl;
    private String runtime;
    @SerializedName("total_view")
    private String totalView;
    @SerializedName("is_persian")
    private String isPersian;
    private String description;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getRelease() {
        return release;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getSlug() {
        return slug;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getRuntime() {
        return runtime;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getDescription() {
        return description;
    }
}
