/*
 * Decodes one country of a details response into a String id and name, each null when its key is
 * absent.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("country_id")
    private String countryId;
    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
