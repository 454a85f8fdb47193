/*
 * Holds the whole single_details response for one title: text and artwork, playback and ad links,
 * String flags, and nested lists of cast, genres, countries, files, seasons and related items.
 * Gson fills it by reflection and no setters exist, so code only reads it after the call returns.
 * Any key the server omits leaves its field null, lists included, so each must be null-checked
 * before use.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleDetails {

    @SerializedName("is_paid")
    private String isPaid;
    private String title;
    private String description;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("poster_url")
    private String posterUrl;
    @SerializedName("trailer_url")
    private String trailerUrl;
    @SerializedName("total_view")
    private String totalView;
    private String runtime;
    private String release;
    @SerializedName("imdb_rating")
    private String imdbRating;
    /**
     * The two ad links are plain Strings read through snake_case getters; nothing here checks
     * whether either is present.
     */
    @SerializedName("ads_video_link")
    private String adsVideoLink;
    @SerializedName("ads_video_go_link")
    private String adsVideoGoLink;
    @SerializedName("movie_update_text")
    private String movieUpdateText;
    /**
     * coming_soon, not_sub, has_dubbed and enable_download are flags held as Strings, so callers
     * compare their text rather than test a boolean.
     */
    @SerializedName("coming_soon")
    private String comingSoon;
    @SerializedName("not_sub")
    private String notSub;
    @SerializedName("has_dubbed")
    private String hasDubbed;
    @SerializedName("enable_download")
    private String enableDownload;
    private List<Cast> cast;
    private List<Genre> genre;
    private List<Country> country;
    /**
     * Holds single_details.Video, the playable files, not the home row type of the same name.
     */
    private List<Video> videos;
    @SerializedName("related_movie")
    private List<RelatedMovie> relatedMovie;
    private List<Season> season;
    /**
     * Both related lists decode into RelatedMovie, so related series entries are read with the
     * same getters as related movies.
     */
    @SerializedName("related_tvseries")
    private List<RelatedMovie> relatedTvseries;

    public String getIsPaid() {
        return isPaid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getRelease() {
        return release;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getads_video_link() {
        return adsVideoLink;
    }

    public String getads_video_go_link() {
        return adsVideoGoLink;
    }

    public String getmovie_update_text() {
        return movieUpdateText;
    }

    public String getcoming_soon() {
        return comingSoon;
    }

    public String getnot_sub() {
        return notSub;
    }

    public String gethas_dubbed() {
        return hasDubbed;
    }

    public String getEnableDownload() {
        return enableDownload;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<Season> getSeason() {
        return season;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }
}
