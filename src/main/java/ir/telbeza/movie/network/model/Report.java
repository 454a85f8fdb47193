/*
 * One past report as returned by the reports call, echoing the values sent by submitReport plus
 * its id, item title and videos_id.
 */
package ir.telbeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

public class Report {

    private String id;
    private String type;
    @SerializedName("videos_id")
    private String videosId;
    private String title;
    /**
     * video, audio and subtitle are kept as the Strings the server returns, with no parsing or
     * checks.
     */
    private String video;
    private String audio;
    private String subtitle;
    private String message;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }
}
