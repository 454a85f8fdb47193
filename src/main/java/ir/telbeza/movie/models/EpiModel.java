/*
 * Mutable bean for one playable file. ServerAdapter reads its season and label for the row text,
 * its server type and stream url to choose play, embed or download, and its serial, label and
 * season to name downloads.
 */
package ir.telbeza.movie.models;

import java.util.List;

/** One episode of a series, or one video file of a movie. */
public class EpiModel {

    /**
     * Empty or null for movie files, which makes ServerAdapter show the label alone.
     */
    private String seson;
    /**
     * The row label; ServerAdapter also hands it to the player as the title.
     */
    private String epi;
    private String videoType;
    private String id;
    /**
     * First part of the download name, which is built as serial, label and season joined by
     * underscores.
     */
    private String serial;
    private String down;
    private String streamURL;
    /**
     * Compared with "embed", ignoring case, and must be non-null when the row is tapped.
     */
    private String serverType;
    private String imageUrl;
    /**
     * Passed by reference to the CommonModels built when the row is tapped.
     */
    private List<SubtitleModel> subtitleList;
    private String tumbnail;
    private String ghofl;
    private String description;

    public String getSeson() {
        return seson;
    }

    public void setSeson(String seson) {
        this.seson = seson;
    }

    public String getEpi() {
        return epi;
    }

    public void setEpi(String epi) {
        this.epi = epi;
    }

    /**
     * These accessors use video_type even though the field is videoType.
     */
    public String getvideo_type() {
        return videoType;
    }

    public void setvideo_type(String videoType) {
        this.videoType = videoType;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getserial() {
        return serial;
    }

    public void setserial(String serial) {
        this.serial = serial;
    }

    public String getdown() {
        return down;
    }

    public void setdown(String down) {
        this.down = down;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SubtitleModel> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(List<SubtitleModel> subtitleList) {
        this.subtitleList = subtitleList;
    }

    public String gettumbnail() {
        return tumbnail;
    }

    public void settumbnail(String tumbnail) {
        this.tumbnail = tumbnail;
    }

    public String getghofl() {
        return ghofl;
    }

    public void setghofl(String ghofl) {
        this.ghofl = ghofl;
    }

    public void setdescription(String description) {
        this.description = description;
    }
}
