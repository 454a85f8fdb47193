/*
 * Gson decodes each entry of the details videos array into this read-only holder, where label,
 * file_type and file_url describe one file.
 */
package ir.telbeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One playable file of a movie (not home_content.Video). */
public class Video {

    @SerializedName("video_file_id")
    private String videoFileId;
    private String label;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_url")
    private String fileUrl;
    /**
     * Uses the single_details Subtitle type and is null when the key is absent.
     */
    private List<Subtitle> subtitle;

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getLabel() {
        return label;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<Subtitle> getSubtitle() {
        return subtitle;
    }
}
