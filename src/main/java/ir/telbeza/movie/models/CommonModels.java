/*
 * Mutable bean shared by the adapters: the same fields serve titles, countries, servers and
 * seasons. Each screen fills only the fields it uses and leaves the rest null. Getters and setters
 * pass references only, so lists such as listEpi stay shared with whoever set them.
 */
package ir.telbeza.movie.models;

import java.util.List;

/** A title, country, server or season row built by the app (not the search hit CommonModel). */
public class CommonModels {

    /**
     * Content id; CountryAdapter sends it as the "id" extra, and ServerAdapter copies it from the
     * chosen file's id.
     */
    private String id;
    private String title;
    private String imageUrl;
    private String videoType;
    private String isPaid;
    private String isPersian;
    private String imdb;
    private String releaseDate;
    /**
     * Files of a server or season entry; ServerAdapter reads this list for every item to count and
     * find its rows, so it must be set before the model is used there.
     */
    private List<EpiModel> listEpi;
    /**
     * Subtitle list passed with a chosen file to the playback listener.
     */
    private List<SubtitleModel> listSub;
    /**
     * Stream url of a chosen file; both accessors keep the stremURL spelling.
     */
    private String stremURL;
    /**
     * ServerAdapter compares this with "embed", ignoring case, to choose between the embed path
     * and normal playback.
     */
    private String serverType;
    private String brief;
    /**
     * CountryAdapter sends this as the "type" extra, so for country and collection rows it holds a
     * type name rather than prose.
     */
    private String description;
    private String slug;
    private String quality;
    private String posterUrl;
    private String runtime;
    private String totalView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    /**
     * Accessors such as getisPersian and getimdb keep their lower-case names, and callers must use
     * them exactly as spelled.
     */
    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public List<EpiModel> getListEpi() {
        return listEpi;
    }

    public void setListEpi(List<EpiModel> listEpi) {
        this.listEpi = listEpi;
    }

    public List<SubtitleModel> getListSub() {
        return listSub;
    }

    public void setListSub(List<SubtitleModel> listSub) {
        this.listSub = listSub;
    }

    public String getStremURL() {
        return stremURL;
    }

    public void setStremURL(String stremURL) {
        this.stremURL = stremURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getslug() {
        return slug;
    }

    public void setslug(String slug) {
        this.slug = slug;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getruntime() {
        return runtime;
    }

    public void setruntime(String runtime) {
        this.runtime = runtime;
    }

    /**
     * The total_view accessors use an underscore name even though the field is totalView.
     */
    public String gettotal_view() {
        return totalView;
    }

    public void settotal_view(String totalView) {
        this.totalView = totalView;
    }
}
