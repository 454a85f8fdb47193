/*
 * Decodes one cast entry of a details response; star_id and image_url map through annotations,
 * name and url by field name, and any absent key leaves null.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

public class Cast {

    @SerializedName("star_id")
    private String starId;
    private String name;
    private String url;
    @SerializedName("image_url")
    private String imageUrl;

    public String getStarId() {
        return starId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
