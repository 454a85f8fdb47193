/*
 * One genre of a details response; Gson fills it from genre_id, name and url, and the setters also
 * let code build one by hand.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("genre_id")
    private String genreId;
    private String name;
    private String url;

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
