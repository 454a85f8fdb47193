/*
 * Gson model of the update notice inside the server configuration; each getter returns exactly
 * what Gson read. versionCode is text, so comparing it with the installed version needs it parsed
 * first, and skipable reads false when its key is absent.
 */
package ir.telbeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

public class ApkUpdateInfo {

    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("whats_new")
    private String whatsNew;
    @SerializedName("apk_url")
    private String apkUrl;
    @SerializedName("is_skipable")
    private boolean skipable;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isSkipable() {
        return skipable;
    }
}
