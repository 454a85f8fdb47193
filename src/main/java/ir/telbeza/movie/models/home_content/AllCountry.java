/*
 * Read-only country entry from the home content JSON, parsed by Gson: country_id and image_url map
 * to camel-case fields, and name keeps its own name.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

public class AllCountry {

    @SerializedName("country_id")
    private String countryId;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
