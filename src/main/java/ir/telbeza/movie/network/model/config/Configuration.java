/*
 * Root of the configuration JSON: Gson fills the three nested sections and the three lists, and
 * callers reach each part through its getter. genre and country carry no @SerializedName, so they
 * match keys of exactly those names. Any section or list missing from the JSON comes back null
 * rather than empty, so callers check before use.
 */
package ir.telbeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.models.single_details.Genre;

public class Configuration {

    @SerializedName("app_config")
    private AppSettings appConfig;
    @SerializedName("payment_config")
    private PaymentConfig paymentConfig;
    @SerializedName("apk_update_info")
    private ApkUpdateInfo apkUpdateInfo;
    private List<Genre> genre;
    private List<Country> country;
    @SerializedName("tv_category")
    private List<TvCategory> tvCategory;

    public AppSettings getAppConfig() {
        return appConfig;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public ApkUpdateInfo getApkUpdateInfo() {
        return apkUpdateInfo;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<TvCategory> getTvCategory() {
        return tvCategory;
    }
}
