/*
 * One subtitle track of a playable file: its url and language, each null when absent.
 */
package ir.telbeza.movie.models.single_details;

public class Subtitle {

    private String url;
    private String language;

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }
}
