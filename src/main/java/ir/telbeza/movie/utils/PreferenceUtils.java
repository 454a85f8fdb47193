/*
 * Decides whether the user's subscription counts, using only values stored on the device, and
 * refreshes those values from the server in the background.
 */
package ir.telbeza.movie.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.SubscriptionApi;
import ir.telbeza.movie.network.model.ActiveStatusNew;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subscription check, read from the SUBS_COLUMN_* keys that the server's answer fills.
 */
public class PreferenceUtils {

    /**
     * True while the stored plan's expiry is still ahead of now. SUBS_COLUMN_EXPIRE_TIME_ST holds
     * the server's expire_time, epoch seconds as a string; no stored expiry is not valid.
     */
    public static boolean isValid(Context context) {
        String expireTime = new PrefManager(context).getString("SUBS_COLUMN_EXPIRE_TIME_ST");
        if (expireTime == null) {
            return false;
        }
        try {
            // currentTimeMillis is in milliseconds and the stored value is in seconds, hence the
            // division by 1000. For example, a stored "5000" checked at 4,999,000 ms gives 5000 >
            // 4999, so the plan is valid.
            return Long.parseLong(expireTime) > System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True only when the stored subscription status is exactly "active".
     */
    public static boolean isActivePlan(Activity activity) {
        String status = new PrefManager(activity).getString("SUBS_COLUMN_STATUS");
        return status != null && status.equals("active");
    }

    /**
     * Asks the server for the user's plan again and rewrites the SUBS_COLUMN_* keys, as the
     * splash screen does. A failed call leaves the stored plan as it was.
     */
    public static void updateSubscriptionStatus(Context context) {
        PrefManager prf = new PrefManager(context);
        // USER_COLUMN_USER_ID is null when no user is stored; the request is still sent.
        String userId = prf.getString("USER_COLUMN_USER_ID");
        String versionName = null;
        try {
            // If the package lookup fails, versionName stays null and is sent as null.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ANDROID_ID is sent as the device token alongside the user id.
        @SuppressLint("HardwareIds") String deviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SubscriptionApi apiInterface = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<ActiveStatusNew> call = apiInterface.getActiveStatusappNew("YOUR_API_KEY", userId, versionName, deviceToken);
        // enqueue returns at once, and the stored plan changes only later, when the callback runs.
        // Callers that read SUBS_COLUMN_* right after this call still see the old values.
        call.enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                // Only status 200 writes anything; any other code leaves the keys untouched, just
                // as a failure does.
                if (response.code() == 200) {
                    ActiveStatusNew activeStatus = response.body();
                    prf.setString("SUBS_COLUMN_STATUS", activeStatus.getStatus());
                    prf.setString("SUBS_COLUMN_PACKAGE_TITLE", activeStatus.getPackageTitle());
                    prf.setString("SUBS_COLUMN_EXPIRE_DATE", activeStatus.getExpireDate());
                    prf.setString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatus.getexpire_Time());
                    prf.setInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatus.getexpire_Time().substring(0, 9)));
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable th) {
                th.printStackTrace();
            }
        });
    }
}
