/*
 * One episode inside a season, decoded by Gson with its playable file, artwork, description and
 * subtitle list; every scalar is a String and an absent key leaves null.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ir.telbeza.movie.models.SubtitleModel;

public class Episode {

    @SerializedName("episodes_id")
    private String episodesId;
    @SerializedName("episodes_name")
    private String episodesName;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("image_url")
    private String imageUrl;
    private String description;
    /**
     * Subtitles decode into SubtitleModel from the models package, not into the single_details
     * Subtitle used by Video, so the two subtitle lists differ in type.
     */
    private List<SubtitleModel> subtitle;

    public String getEpisodesId() {
        return episodesId;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getdescription() {
        return description;
    }

    public List<SubtitleModel> getSubtitle() {
        return subtitle;
    }
}
