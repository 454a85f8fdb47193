/*
 * Decodes the active_status reply: a status plus package title, expiry date and time, and a
 * user_valid_id, all Strings.
 */
package ir.telbeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

public class ActiveStatusNew {

    private String status;
    @SerializedName("package_title")
    private String packageTitle;
    @SerializedName("expire_date")
    private String expireDate;
    /**
     * Expiry date and time arrive as separate Strings, and combining or parsing them is left to
     * the caller.
     */
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("user_valid_id")
    private String userValidId;

    public String getStatus() {
        return status;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getexpire_Time() {
        return expireTime;
    }

    public String getuser_valid_id() {
        return userValidId;
    }
}
