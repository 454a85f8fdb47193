/*
 * Gson model of one live TV category entry, holding only its name from the live_tv_category key.
 */
package ir.telbeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

public class TvCategory {

    @SerializedName("live_tv_category")
    private String liveTvCategory;

    public String getLiveTvCategory() {
        return liveTvCategory;
    }
}
