/*
 * Holds the flags, links and texts the server sends for the app; Gson fills the fields and the
 * getters return them with no logic of their own.
 */
package ir.telbeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

/** App part of the configuration (its "app_config" object). */
public class AppSettings {

    /**
     * Annotated fields use camelCase in Java and the server's snake_case key in JSON.
     */
    @SerializedName("mandatory_login")
    private boolean mandatoryLogin;
    private String login_limit;
    private String support_link;
    private String support_type;
    private String shop_site_url;
    private String adm_download_link;
    private String vlc_download_link;
    private String mx_download_link;
    @SerializedName("genre_visible")
    private boolean genreVisible;
    @SerializedName("country_visible")
    private boolean countryVisible;
    /**
     * Every boolean here reads false when its key is absent, since Gson leaves primitive fields at
     * their default; every string reads null.
     */
    private boolean video_not_played;
    @SerializedName("program_guide_enable")
    private boolean programGuideEnable;
    private boolean website_url;
    private boolean trailer_not_played;
    private boolean downloads_link;
    private String ads_more_text;
    private String ads_title_text;
    private String seratch_title_text;
    private String free_sub_edu_link;

    public boolean getMandatoryLogin() {
        return mandatoryLogin;
    }

    /**
     * Getter names follow the field names as they stand, so snake_case fields get getters such as
     * getlogin_limit.
     */
    public String getlogin_limit() {
        return login_limit;
    }

    public String getsupport_link() {
        return support_link;
    }

    public String getsupport_type() {
        return support_type;
    }

    public String getshop_site_url() {
        return shop_site_url;
    }

    public String getadm_download_link() {
        return adm_download_link;
    }

    public String getvlc_download_link() {
        return vlc_download_link;
    }

    public String getmx_download_link() {
        return mx_download_link;
    }

    public boolean getGenreVisible() {
        return genreVisible;
    }

    public boolean getCountryVisible() {
        return countryVisible;
    }

    public boolean getvideo_not_played() {
        return video_not_played;
    }

    public boolean getProgramGuideEnable() {
        return programGuideEnable;
    }

    public boolean getwebsite_url() {
        return website_url;
    }

    public boolean gettrailer_not_played() {
        return trailer_not_played;
    }

    public boolean getdownloads_link() {
        return downloads_link;
    }

    public String getads_more_text() {
        return ads_more_text;
    }

    public String getads_title_text() {
        return ads_title_text;
    }

    public String getseratch_title_text() {
        return seratch_title_text;
    }

    public String getfree_sub_edu_link() {
        return free_sub_edu_link;
    }
}
