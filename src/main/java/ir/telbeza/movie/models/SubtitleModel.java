/*
 * One subtitle track, holding its url and language as plain strings, which ServerAdapter passes to
 * the player with a chosen file.
 */
package ir.telbeza.movie.models;

public class SubtitleModel {

    private String url;
    private String language;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
