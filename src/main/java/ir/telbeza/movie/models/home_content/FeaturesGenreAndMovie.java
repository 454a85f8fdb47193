/*
 * A genre from the home content JSON together with its videos, filled by Gson; the image getter is
 * named getimage_url even though the field is imageUrl.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturesGenreAndMovie {

    private String name;
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("image_url")
    private String imageUrl;
    private String description;
    /**
     * Gson builds this list of Video element by element; if the key is missing, it stays null.
     */
    private List<Video> videos;

    public String getName() {
        return name;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getimage_url() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
