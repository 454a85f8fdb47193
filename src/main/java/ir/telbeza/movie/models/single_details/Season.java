/*
 * Groups a season name with its episode list, which Gson leaves null when the episodes key is
 * absent.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Season {

    @SerializedName("seasons_name")
    private String seasonsName;
    private List<Episode> episodes;

    public String getSeasonsName() {
        return seasonsName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
