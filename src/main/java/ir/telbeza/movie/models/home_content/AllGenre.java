/*
 * Read-only genre from the home content JSON, filled by Gson: genre_id and image_url are renamed
 * through SerializedName, while name and description match their fields.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

public class AllGenre {

    @SerializedName("genre_id")
    private String genreId;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    private String description;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
