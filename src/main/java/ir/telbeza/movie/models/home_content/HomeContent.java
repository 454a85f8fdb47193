/*
 * Holds the decoded home_content response, which Gson fills by reflection. Keys come from the
 * annotations, or from the field name for homeContentId and slider. Any key the server leaves out
 * stays null, so callers must check each list before iterating it.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeContent {

    private int homeContentId;
    private Slider slider;
    @SerializedName("all_genre")
    private List<AllGenre> allGenre;
    @SerializedName("all_country")
    private List<AllCountry> allCountry;
    /**
     * Collections decode into AllCountry, the same type as countries, so both JSON arrays need the
     * same shape.
     */
    @SerializedName("all_collections")
    private List<AllCountry> allCollections;
    @SerializedName("featured_tv_channel")
    private List<FeaturedTvChannel> featuredTvChannel;
    @SerializedName("features_genre_and_movie")
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie;

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }

    public Slider getSlider() {
        return slider;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public List<AllCountry> getallcollections() {
        return allCollections;
    }

    public List<FeaturedTvChannel> getFeaturedTvChannel() {
        return featuredTvChannel;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }
}
