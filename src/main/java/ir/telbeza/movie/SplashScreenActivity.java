/*
 * Runs the startup screen: it forces a right-to-left layout, seeds first-run preferences and reads
 * an optional movie or series target from a deep link or from intent extras. It then probes every
 * server in AppConfig.laist in parallel. The first server that answers with a success status
 * becomes SERVER_URL and triggers getConfigurationData. That method stores remote settings in
 * PrefManager and Hawk, checks the package name and version, and then shows an update dialog,
 * refreshes the subscription through updateActiveStatus, or routes straight to the next screen.
 * Network failures in the server check, the configuration load and the status refresh show the
 * retry button, which starts again from checkservernew.
 */
package ir.telbeza.movie;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.ConfigurationApi;
import ir.telbeza.movie.network.apis.SubscriptionApi;
import ir.telbeza.movie.network.model.ActiveStatus;
import ir.telbeza.movie.network.model.ActiveStatusNew;
import ir.telbeza.movie.network.model.config.ApkUpdateInfo;
import ir.telbeza.movie.utils.Constants;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.TLSSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Activity-private preferences from getPreferences, opened in onStart and used only for the
     * three one-time flags below; prf is a separate store.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedEditor;
    /**
     * Created in onCreate; onStart writes to it, which works because onCreate always runs before
     * onStart.
     */
    PrefManager prf;
    Button updateapp, goinapp, tryagain;
    /**
     * Target title taken from a share link or from extras; a null filmid sends enter and enter2 to
     * the main or login screen instead of DetailsActivity.
     */
    String filmid = null, filmtype = null;
    TextView serverlog, change_logs;
    ProgressBar numberProgressBar;
    /**
     * errortimes counts failed servers in the current check and runapp marks that one server has
     * already won; checkservernew resets both before sending requests.
     */
    int errortimes = 0;
    boolean runapp = false;
    String versionname;
    /**
     * Static, so shared by every instance of this activity. nurl is the loop index in
     * checkservernew; IRAN is 1 on the paths that end in updateActiveStatus or goinapp1 and 0 on
     * the paths that end in goinapp2.
     */
    static int nurl;
    static int IRAN;
    Timer timer = new Timer();

    @Override
    protected void onStart() {
        super.onStart();
        // Takes the layout direction from the "fa" locale, which is right-to-left, so the splash
        // views mirror whatever the device language is.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // The editor is reopened each time the activity becomes visible; the three one-time checks
        // below write through it.
        sharedPreferences = getPreferences(MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        // On the very first start, login state is reset in both the login_status file and
        // PrefManager, so a fresh install starts logged out.
        if (isItFirestTime()) {
            SharedPreferences preferences = this.getSharedPreferences("login_status", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("login_status", false);
            editor.putBoolean("status", true);
            editor.apply();
            editor.commit();
            prf.setBoolean("LOGGED", false);
        }
        // Each flag is consumed separately, so the Hawk wipe and the text style defaults each run
        // once per install, independently of the first-run reset above.
        if (isItFirestTimeversion()) {
            Hawk.deleteAll();
        }
        if (isItFirestTimeversion2()) {
            // Default text style: size 20, white text on a transparent background, with
            // colour-code entries 6 and 0 stored as given.
            prf.setInt("TXT_SIZE", 20);
            prf.setInt("TXT_COLOR", Color.WHITE);
            prf.setInt("BG_COLOR", Color.TRANSPARENT);
            prf.setInt("txt_COLOR_CODE", 6);
            prf.setInt("BG_COLOR_CODE", 0);
            prf.setBoolean("SECRET_PROFILE", false);
            prf.setBoolean("IS_SHOWED", false);
        }
    }

    /**
     * Returns true exactly once. The missing key defaults to true, and the method then writes
     * false, so later calls return false until app data is cleared. commit writes synchronously
     * before apply queues the same change.
     */
    public boolean isItFirestTime() {
        if (sharedPreferences.getBoolean("firstTimee", true)) {
            sharedEditor.putBoolean("firstTimee", false);
            sharedEditor.commit();
            sharedEditor.apply();
            return true;
        }
        return false;
    }

    /**
     * Same one-shot pattern as isItFirestTime but with its own key, so it fires independently of
     * the other two flags.
     */
    public boolean isItFirestTimeversion() {
        if (sharedPreferences.getBoolean("firstTimeinthisversion", true)) {
            sharedEditor.putBoolean("firstTimeinthisversion", false);
            sharedEditor.commit();
            sharedEditor.apply();
            return true;
        }
        return false;
    }

    /**
     * Third independent one-shot flag with its own key, used for the text style defaults.
     */
    public boolean isItFirestTimeversion2() {
        if (sharedPreferences.getBoolean("firstTimeinthisversion2", true)) {
            sharedEditor.putBoolean("firstTimeinthisversion2", false);
            sharedEditor.commit();
            sharedEditor.apply();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A view intent with data takes priority; extras are read only when the intent carries no
        // URI.
        Uri data = getIntent().getData();
        if (data == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                filmid = bundle.getString("id");
                filmtype = bundle.getString("vType");
            }
        } else {
            // Worked example: path /share/movie/123.html gives filmid 123 and type movie.
            if (data.getPath().contains("/share/movie/")) {
                filmid = data.getPath().replace("/share/movie/", "").replace(".html", "");
                filmtype = "movie";
            } else {
                // Any other path is treated as a series: /share/series/55.html gives 55 and
                // tvseries. A path without that prefix keeps everything except the .html suffix.
                filmid = data.getPath().replace("/share/series/", "").replace(".html", "");
                filmtype = "tvseries";
            }
        }

        // prf must exist before onStart runs, because onStart reads and writes it.
        prf = new PrefManager(getApplicationContext());
        setContentView(R.layout.splashscreen_activity);
        serverlog = findViewById(R.id.serverlog);
        numberProgressBar = findViewById(R.id.progress_bar);
        tryagain = findViewById(R.id.tryagain);
        // Retry starts a whole new check across every server, not just the one that failed last.
        tryagain.setOnClickListener(v -> {
            checkservernew();
        });
        TextView telegram_btn = findViewById(R.id.telegram_btn);
        telegram_btn.setOnClickListener(v -> {
            // Tries the app-specific channel scheme first and falls back to the web link when no
            // installed app can handle it.
            Uri uri = Uri.parse("tg://resolve?domain=app_channel");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/app_channel")));
            }
        });
        TextView site_btn = findViewById(R.id.site_btn);
        site_btn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/"))));
        // On Android 12 and later the server check waits for the permission step. It runs now only
        // if both permissions are already granted; otherwise onRequestPermissionsResult starts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkStoragenotif()) {
                checkservernew();
            }
        } else {
            checkservernew();
        }
    }

    /**
     * Returns true when the notification and storage-read permissions are both granted. Otherwise
     * it requests both under request code 1 and returns false, leaving the next step to
     * onRequestPermissionsResult. Below API 23 there is no runtime check and it returns true.
     */
    private boolean checkStoragenotif() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check starts whatever the user chose: grantResults is not inspected, so a denial
        // still continues startup.
        if (requestCode == 1) {
            checkservernew();
        }
    }

    /**
     * Sends one test request per server in AppConfig.laist, all at once, and lets the callbacks
     * decide the outcome. With two servers where the first errors and the second succeeds,
     * errortimes reaches 1, which is below 2, and the second response continues startup. An empty
     * list sends nothing and the retry button stays hidden.
     */
    public void checkservernew() {
        // Hidden at the start so that it only reappears if this new attempt fails.
        tryagain.setVisibility(View.GONE);
        nurl = 0;
        // Each check, the first or a retry, starts afresh: no server has won and none has failed.
        runapp = false;
        errortimes = 0;
        while (nurl < AppConfig.laist.size()) {
            // Copied into a local so each callback keeps its own server index while nurl keeps
            // changing as the loop continues.
            int inturl = nurl;
            // The test path is appended straight to each base URL, so every entry must end with a
            // slash.
            String surl = AppConfig.laist.get(inturl) + "rest-api/v130/test?API-KEY=YOUR_API_KEY";
            StringRequest getRequest = new StringRequest(Request.Method.GET, surl,
                    response -> {
                        Log.d("RESPONSE_SERVER", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            final String status = object.getString("status");
                            if (status.equals("success")) {
                                // runapp is set here and cleared when a check starts. After one
                                // server has succeeded, a later success in the same check does not
                                // run configuration loading again.
                                if (!runapp) {
                                    runapp = true;
                                    // Saves the winning base URL; isFromIran reads it back from
                                    // SERVER_URL.
                                    prf.setString("SERVER_URL", AppConfig.laist.get(inturl));
                                    serverlog.setText("متصل به سرور");
                                    numberProgressBar.setProgress(20);
                                    // The success path sets country IR and IRAN to 1 directly,
                                    // without calling isFromIran, so getConfigurationData then
                                    // takes its IRAN == 1 branch.
                                    Hawk.put("COUNTRY", "IR");
                                    numberProgressBar.setProgress(40);
                                    IRAN = 1;
                                    getConfigurationData();
                                }
                            } else if (status.equals("false")) {
                                // Only an explicit "false" status or a transport error counts as a
                                // failure. Any other status value is neither counted nor treated
                                // as success. The retry button appears once the failures reach the
                                // number of servers. errortimes starts at 0 on every check.
                                errortimes++;
                                if (errortimes >= AppConfig.laist.size()) {
                                    nurl = 0;
                                    serverlog.setText("خطا در اتصال به سرور");
                                    tryagain.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON shows the retry button at once, without counting
                            // toward errortimes.
                            e.printStackTrace();
                            nurl = 0;
                            serverlog.setText("خطا در اتصال به سرور");
                            tryagain.setVisibility(View.VISIBLE);
                        }
                    },
                    error -> {
                        // A transport error or timeout, after the one retry the policy below
                        // allows, counts as one failed server.
                        errortimes++;
                        if (errortimes >= AppConfig.laist.size()) {
                            nurl = 0;
                            serverlog.setText("خطا در اتصال به سرور");
                            tryagain.setVisibility(View.VISIBLE);
                        }
                    });
            RequestQueue queue;
            // On API 19 and below a HurlStack over TLSSocketFactory is used; if it cannot be
            // built, the default HurlStack is used instead and startup continues.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack stack = null;
                try {
                    stack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) stack);
            } else {
                // Each request gets its own new queue, so the servers are contacted independently
                // of one another.
                queue = Volley.newRequestQueue(getApplicationContext());
            }
            // First attempt waits 5000 ms and the single retry waits 10000 ms, because the backoff
            // adds the current timeout times the multiplier 1.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            // Caching is off, so a retry sees the server's current answer rather than a stored
            // response.
            getRequest.setShouldCache(false);
            queue.add(getRequest);
            nurl++;
        }
    }

    /**
     * Looks up the country from SERVER_URL plus json/, and every branch ends in
     * getConfigurationData. Only a success status with country code IR sets IRAN to 1 and COUNTRY
     * to IR; any other code or status, a parse error or a network error sets IRAN to 0 and COUNTRY
     * to OUT.
     */
    private void isFromIran() {
        PrefManager prefManager = new PrefManager(MyAppClass.getContext());
        StringRequest getRequest = new StringRequest(Request.Method.GET, prefManager.getString("SERVER_URL") + "json/",
                response -> {
                    Log.d("RESPONSE_SERVER", response.toString());
                    try {
                        JSONObject object = new JSONObject(response);
                        String countrycode = object.getString("countryCode");
                        final String status = object.getString("status");
                        if (status.equals("success")) {
                            if (countrycode.equals("IR")) {
                                Hawk.put("COUNTRY", "IR");
                                numberProgressBar.setProgress(40);
                                IRAN = 1;
                                getConfigurationData();
                            } else {
                                IRAN = 0;
                                Hawk.put("COUNTRY", "OUT");
                                getConfigurationData();
                            }
                        } else {
                            IRAN = 0;
                            Hawk.put("COUNTRY", "OUT");
                            getConfigurationData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IRAN = 0;
                        Hawk.put("COUNTRY", "OUT");
                        getConfigurationData();
                    }
                },
                error -> {
                    IRAN = 0;
                    Hawk.put("COUNTRY", "OUT");
                    getConfigurationData();
                });

        RequestQueue queue;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack = null;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) stack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Same 5000 ms, one-retry, no-cache settings as the server check.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        getRequest.setShouldCache(false);
        queue.add(getRequest);
    }

    /**
     * Loads the remote configuration through Retrofit and is the branch point of startup: it
     * stores settings, then picks the update dialog, a subscription refresh or direct entry. A
     * non-200 code, an empty body or a failed call shows the retry button, which restarts from
     * checkservernew.
     */
    public void getConfigurationData() {
        ConfigurationApi apiInterface = RetrofitClient.getRetrofitInstance().create(ConfigurationApi.class);
        Call<ir.telbeza.movie.network.model.config.Configuration> call;
        call = apiInterface.getConfigurationData("YOUR_API_KEY");
        call.enqueue(new Callback<ir.telbeza.movie.network.model.config.Configuration>() {
            @Override
            public void onResponse(Call<ir.telbeza.movie.network.model.config.Configuration> call,
                                   retrofit2.Response<ir.telbeza.movie.network.model.config.Configuration> response) {
                ir.telbeza.movie.network.model.config.Configuration body;
                if (response.code() == 200) {
                    body = response.body();
                    if (body != null) {
                        // Genre, country and TV category lists go into static Constants fields.
                        // The values below go into PrefManager and Hawk under keys whose names
                        // differ from the config getters that fill them, so any change must keep
                        // each key paired with its current getter.
                        numberProgressBar.setProgress(60);
                        Constants.genreList = body.getGenre();
                        Constants.countryList = body.getCountry();
                        Constants.tvCategoryList = body.getTvCategory();
                        // enter and enter2 read this flag to decide whether a logged-out user goes
                        // to LoginActivity.
                        prf.setBoolean("CONFIG_COLUMN_MANDATORY_LOGIN",
                                body.getAppConfig().getMandatoryLogin());
                        prf.setBoolean("PAYMENT_CONFIG_RAZORPAY_ENABLE",
                                body.getPaymentConfig().getRazorpayEnable());
                        prf.setString("PAYMENT_CONFIG_RAZOR_PAY_KEY_ID",
                                body.getPaymentConfig().getRazorpayKeyId());
                        prf.setBoolean("PAYMENT_CONFIG_OFFLINE_PAYMENT_ENABLED",
                                body.getPaymentConfig().isOfflinePaymentEnable());
                        prf.setString("INTRO_VIDEO", body.getPaymentConfig().getPaypalClientId());
                        prf.setString("PAYMENT_CONFIG_CURRENCY_SYMBOL",
                                body.getPaymentConfig().getCurrencySymbol());
                        // updateActiveStatus compares LOGIN_CHECK with "1" to decide whether
                        // user_valid_id is checked.
                        prf.setString("LOGIN_CHECK", body.getPaymentConfig().getRazorpayExchangeRate());
                        prf.setString("IS_APP_FREE", body.getPaymentConfig().getRazorpayKeySecret());
                        prf.setString("IS_DOWNLOAD_FREE", body.getPaymentConfig().getRazorpayKeySecret());
                        prf.setString("SUB_LINK", body.getPaymentConfig().getOfflinePaymentTitle());
                        // Kept as the server's string; isNeedUpdate parses the same version code
                        // as an int.
                        prf.setString("VERSION_CODE", body.getApkUpdateInfo().getVersionCode());
                        prf.setString("LOGIN_OPEN", body.getPaymentConfig().getOfflinePaymentInstruction());
                        prf.setString("LOGIN_LIMIT", body.getAppConfig().getlogin_limit());
                        Hawk.put("SUPPORT_LINK", body.getAppConfig().getsupport_link());
                        Hawk.put("SUPPORT_TYPE", body.getAppConfig().getsupport_type());
                        Hawk.put("TERMS", body.getAppConfig().getshop_site_url());
                        Hawk.put("COPYRIGHT", body.getAppConfig().getadm_download_link());
                        Hawk.put("CONTACT_US", body.getAppConfig().getvlc_download_link());
                        Hawk.put("LANDING_PAGE", body.getAppConfig().getmx_download_link());
                        // These Hawk values are stored through String.valueOf, so anything reading
                        // them gets text and must parse it back.
                        Hawk.put("SHARE_VISIBLE", String.valueOf(body.getAppConfig().getGenreVisible()));
                        Hawk.put("COUNTRY_VISIBLE", String.valueOf(body.getAppConfig().getCountryVisible()));
                        Hawk.put("EXTERNAL_PLAYER", String.valueOf(body.getAppConfig().getvideo_not_played()));
                        Hawk.put("LIVETV_VISIBLE", String.valueOf(body.getAppConfig().getProgramGuideEnable()));
                        Hawk.put("COUNTING_VISIBLE", String.valueOf(body.getAppConfig().getwebsite_url()));
                        Hawk.put("INTERNAL_DOWNLOAD", String.valueOf(body.getAppConfig().gettrailer_not_played()));
                        Hawk.put("EXTERNAL_DOWNLOAD", String.valueOf(body.getAppConfig().getdownloads_link()));
                        Hawk.put("ADS_MORE_TEXT", String.valueOf(body.getAppConfig().getads_more_text()));
                        Hawk.put("ADS_TITLE_TEXT", String.valueOf(body.getAppConfig().getads_title_text()));
                        Hawk.put("SEARCH_TITLE_TEXT", String.valueOf(body.getAppConfig().getseratch_title_text()));
                        // the server sends the expected package name to detect modified builds
                        if (getPackageName().equals(body.getAppConfig().getfree_sub_edu_link())) {
                            // The update check runs first, and isFinishing keeps the dialog off a
                            // closing activity. If no update is needed, a stored user id triggers
                            // a subscription refresh; otherwise the user enters directly, through
                            // goinapp1 or goinapp2 depending on IRAN.
                            if (isNeedUpdate(body.getApkUpdateInfo().getVersionCode()) && !isFinishing()) {
                                showupdateDialog(body.getApkUpdateInfo());
                            } else {
                                if (IRAN == 1) {
                                    String userId = prf.getString("USER_COLUMN_USER_ID");
                                    if (userId != null && !userId.equals("")) {
                                        updateActiveStatus(userId);
                                    } else goinapp1();
                                } else {
                                    goinapp2();
                                }
                            }
                        } else {
                            // When the names differ, the dialog's only button closes this activity
                            // and those below it in the task, so startup stops here.
                            new AlertDialog.Builder(SplashScreenActivity.this)
                                    .setMessage("به نظر میرسه برنامه شما دستکاری شده. امکان ورود به برنامه برای شما وجود ندارد. لطفا برنامه رو از منبع اصلی دانلود کنید.")
                                    .setPositiveButton("متوجه شدم", (dialogInterface, i) -> {
                                        finishAffinity();
                                        finish();
                                    }).create().show();
                        }
                    } else {
                        serverlog.setText("خطا در اتصال به سرور");
                        tryagain.setVisibility(View.VISIBLE);
                    }
                } else {
                    serverlog.setText("خطا در اتصال به سرور");
                    tryagain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ir.telbeza.movie.network.model.config.Configuration> call, Throwable t) {
                serverlog.setText("خطا در اتصال به سرور");
                tryagain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Routes out of the splash in this order. A shared title opens DetailsActivity with its id and
     * type; a logged-in user goes to MainActivity; a logged-out user goes to LoginActivity when
     * login is mandatory and to MainActivity otherwise. Every branch finishes the splash, so back
     * does not return to it.
     */
    private void enter() {
        if (filmid != null) {
            Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
            intent.putExtra("id", filmid);
            intent.putExtra("vType", filmtype);
            intent.putExtra("from", "splash");
            // Here the animation is passed as options to startActivity, while the other branches
            // call overridePendingTransition after starting.
            startActivity(intent,
                    ActivityOptions.makeCustomAnimation(
                            MyAppClass.getContext(),
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                            .toBundle());
            finish();
        } else if (prf.getBoolean("LOGGED")) {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            if (prf.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }
    }

    /**
     * Fills the progress bar before routing; reached from the IRAN == 1 paths, the update and
     * logout dialogs, and the end-of-subscription check.
     */
    private void goinapp1() {
        numberProgressBar.setProgress(100);
        enter();
    }

    /**
     * Routes with exactly the same checks and order as enter; the IRAN == 0 paths arrive here
     * through goinapp2.
     */
    private void enter2() {
        if (filmid != null) {
            Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
            intent.putExtra("id", filmid);
            intent.putExtra("vType", filmtype);
            intent.putExtra("from", "splash");
            startActivity(intent,
                    ActivityOptions.makeCustomAnimation(
                            MyAppClass.getContext(),
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                            .toBundle());
            finish();
        } else if (prf.getBoolean("LOGGED")) {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            if (prf.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }
    }

    /**
     * Same as goinapp1 but routes through enter2.
     */
    private void goinapp2() {
        numberProgressBar.setProgress(100);
        enter2();
    }

    /**
     * Registers a free subscription for the user with the device's ANDROID_ID. On a 200 with
     * status success it offers the free-subscription dialog; on any other status it continues by
     * IRAN as the other startup paths do. A non-200 response does nothing, and a failed call only
     * prints the error.
     */
    private void FreesubRegister(String userId) {
        @SuppressLint("HardwareIds") String deviceToken = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SubscriptionApi apiInterface = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<ActiveStatus> call;
        call = apiInterface.verifyfreesubregister("YOUR_API_KEY", userId, deviceToken);
        call.enqueue(new Callback<ActiveStatus>() {
            @Override
            public void onResponse(Call<ActiveStatus> call, retrofit2.Response<ActiveStatus> response) {
                ActiveStatus body;
                String status;
                if (response.code() == 200) {
                    numberProgressBar.setProgress(80);
                    body = response.body();
                    // The comparison ignores case, so Success and SUCCESS count as well.
                    status = body.getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        showFreeSubDialog(userId);
                    } else {
                        if (IRAN == 1) {
                            updateActiveStatus(userId);
                        } else {
                            goinapp2();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActiveStatus> call, Throwable th) {
                th.printStackTrace();
            }
        });
    }

    /**
     * Refreshes the saved subscription for userId, sending the installed version name and
     * ANDROID_ID with it, then decides whether the user may stay logged in.
     */
    private void updateActiveStatus(String userId) {
        try {
            // If the package lookup fails, versionname keeps its earlier value, which is null on
            // first use.
            versionname = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        @SuppressLint("HardwareIds") String deviceToken = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SubscriptionApi apiInterface = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<ActiveStatusNew> call;
        call = apiInterface.getActiveStatusappNew("YOUR_API_KEY", userId, versionname, deviceToken);
        call.enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, retrofit2.Response<ActiveStatusNew> response) {
                // A response other than 200, or a failed call, shows the retry button, which runs
                // the whole server check again.
                if (response.code() == 200) {
                    numberProgressBar.setProgress(100);
                    ActiveStatusNew activeStatus = response.body();
                    // Old subscription keys are cleared first, so nothing from an earlier response
                    // survives next to the new values.
                    clear_saved_data();
                    prf.setString("SUBS_COLUMN_STATUS", activeStatus.getStatus());
                    prf.setString("SUBS_COLUMN_PACKAGE_TITLE", activeStatus.getPackageTitle());
                    prf.setString("SUBS_COLUMN_EXPIRE_DATE", activeStatus.getExpireDate());
                    prf.setString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatus.getexpire_Time());
                    // Keeps only the first nine characters before parsing, so the string needs at
                    // least nine digits: 1712345678 becomes 171234567.
                    prf.setInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatus.getexpire_Time().substring(0, 9)));
                    // With LOGIN_CHECK at 1, an empty or "1" user_valid_id lets the user in, and
                    // any other value logs them out and shows the dialog to continue or log in
                    // again. With any other LOGIN_CHECK the user goes straight in.
                    if (prf.getString("LOGIN_CHECK").equals("1")) {
                        if (!response.body().getuser_valid_id().equals("")) {
                            if (response.body().getuser_valid_id().equals("1")) {
                                goinapp1();
                            } else {
                                logoutUser();
                                showTermServicesDialog();
                            }
                        } else goinapp1();
                    } else {
                        goinapp1();
                    }
                } else {
                    serverlog.setText("خطا در اتصال به سرور");
                    tryagain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable th) {
                th.printStackTrace();
                serverlog.setText("خطا در اتصال به سرور");
                tryagain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes the five subscription keys; updateActiveStatus calls it just before writing fresh
     * values for the same keys.
     */
    public void clear_saved_data() {
        prf.remove("SUBS_COLUMN_STATUS");
        prf.remove("SUBS_COLUMN_PACKAGE_TITLE");
        prf.remove("SUBS_COLUMN_EXPIRE_DATE");
        prf.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        prf.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
    }

    /**
     * Clears the stored user and subscription keys and marks the user logged out in both
     * PrefManager and the login_status file, the same two places onStart resets on first run.
     */
    public void logoutUser() {
        // remove all saved credentials

        prf.remove("USER_COLUMN_NAME");
        prf.remove("USER_COLUMN_EMAIL");
        prf.remove("USER_COLUMN_STATUS");
        prf.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        prf.remove("USER_COLUMN_USER_ID");

        prf.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        prf.remove("SUBS_COLUMN_EXPIRE_TIME_INT");

        prf.remove("SUBS_COLUMN_STATUS");
        prf.remove("SUBS_COLUMN_PACKAGE_TITLE");
        prf.remove("SUBS_COLUMN_EXPIRE_DATE");

        // set login status to 'false'
        prf.setBoolean("LOGGED", false);

        SharedPreferences preferences = this.getSharedPreferences("login_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();

    }

    /**
     * Shows a bottom-anchored dialog after logout. One button continues into the app through
     * goinapp1; the other opens LoginActivity and closes the splash.
     */
    private void showTermServicesDialog() {
        final Dialog pauseDialog = new Dialog(this, R.style.PauseDialogdark);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setCancelable(true);
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = pauseDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // This sizes the activity's own window, not the dialog's; the dialog's placement comes
        // from wlp.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        pauseDialog.setContentView(R.layout.dialog_log_out);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(pauseDialog.getWindow().getAttributes());
        Button dialog_yes, dialog_no;
        dialog_yes = pauseDialog.findViewById(R.id.goinapp);
        dialog_no = pauseDialog.findViewById(R.id.login);
        dialog_yes.setOnClickListener(v -> {
            goinapp1();
        });
        dialog_no.setOnClickListener(v -> {
            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        pauseDialog.show();
    }

    /**
     * Same bottom dialog and layout as showTermServicesDialog, but only the continue button is
     * wired, and it goes through goinapp2.
     */
    private void showTermServicesDialog2() {
        final Dialog pauseDialog = new Dialog(this, R.style.PauseDialogdark);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setCancelable(true);
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = pauseDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        pauseDialog.setContentView(R.layout.dialog_log_out);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(pauseDialog.getWindow().getAttributes());
        Button dialog_yes;
        dialog_yes = pauseDialog.findViewById(R.id.goinapp);
        dialog_yes.setOnClickListener(v -> goinapp2());
        pauseDialog.show();
    }

    /**
     * Compares the server's version code with the installed versionCode. Server 42 against app 41
     * gives true, and 41 against 41 gives false. If the package lookup fails the app counts as
     * version 1, and a non-numeric server value makes parseInt throw NumberFormatException.
     */
    private boolean isNeedUpdate(String versionServer) {
        boolean res = false;
        int versionApp = 1;
        try {
            versionApp = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int new_version = Integer.parseInt(versionServer);
        if (new_version > versionApp) {
            res = true;
        }
        return res;
    }

    /**
     * Shows the update dialog with the change log and version name. The update button opens the
     * APK URL in a viewer and finishes the splash. The continue button, hidden when the update is
     * not skippable, resumes startup.
     */
    public void showupdateDialog(ApkUpdateInfo info) {
        final Dialog pauseDialog = new Dialog(this, R.style.PauseDialogdark);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setCancelable(true);
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = pauseDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        pauseDialog.setContentView(R.layout.dialog_update);
        change_logs = pauseDialog.findViewById(R.id.change_logs);
        goinapp = pauseDialog.findViewById(R.id.goinapp);
        updateapp = pauseDialog.findViewById(R.id.updateapp);
        change_logs.setText(info.getWhatsNew());
        TextView txtversion = pauseDialog.findViewById(R.id.dfjhg);
        updateapp.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkUrl())));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        // The APK link is saved under UPDATE_LINK as soon as the dialog is built, whichever button
        // is pressed.
        Hawk.put("UPDATE_LINK", info.getApkUrl());
        txtversion.setText(info.getVersionName());
        if (!info.isSkipable()) {
            goinapp.setVisibility(View.GONE);
        }
        // With a saved user id, both IRAN branches refresh the subscription; without one, IRAN
        // picks goinapp1 or goinapp2.
        goinapp.setOnClickListener(v -> {
            pauseDialog.dismiss();
            if (IRAN == 1) {
                String userId = prf.getString("USER_COLUMN_USER_ID");
                if (userId != null && !userId.equals("")) {
                    updateActiveStatus(userId);
                } else goinapp1();
            } else {
                String userId = prf.getString("USER_COLUMN_USER_ID");
                if (userId != null && !userId.equals("")) {
                    updateActiveStatus(userId);
                } else goinapp2();
            }
        });
        pauseDialog.show();
    }

    /**
     * Shown after a free subscription is granted. Its continue button refreshes the subscription
     * when IRAN is 1 and enters through goinapp2 otherwise.
     */
    public void showFreeSubDialog(String userId) {
        final Dialog pauseDialog = new Dialog(this, R.style.PauseDialogdark);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setCancelable(true);
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = pauseDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        pauseDialog.setContentView(R.layout.dialog_free_sub);
        goinapp = pauseDialog.findViewById(R.id.goinapp);
        goinapp.setOnClickListener(v -> {
            pauseDialog.dismiss();
            if (IRAN == 1) {
                updateActiveStatus(userId);
            } else goinapp2();
        });
        pauseDialog.show();
    }

    /**
     * Shows the days-left dialog only once for each day count. ze is timeleft plus one and is
     * stored in DIALOG_TIME_SHOW. For timeleft 2, ze is 3: the first call stores 3 and shows the
     * dialog, a later call with timeleft 2 finds 3 and goes straight in, and timeleft 1 shows it
     * again with 2.
     */
    public void showendofsubDialog(long timeleft) {
        long ze = timeleft + 1;
        // A local PrefManager shadows the field here.
        PrefManager prf = new PrefManager(getApplicationContext());
        System.out.println(prf.getInt("DIALOG_TIME_SHOW"));
        int itn_time = prf.getInt("DIALOG_TIME_SHOW");
        // The long is narrowed to int both for this comparison and for the stored value.
        if (itn_time == (int) ze) goinapp1();
        else {
            prf.setInt("DIALOG_TIME_SHOW", (int) ze);
            final Dialog pauseDialog = new Dialog(this, R.style.PauseDialogdark);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pauseDialog.setCancelable(true);
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Window window = pauseDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            wlp.gravity = Gravity.BOTTOM;

            window.setAttributes(wlp);
            pauseDialog.setContentView(R.layout.dialog_endof_sub);
            Button dialog_yes, dialog_no;
            dialog_yes = pauseDialog.findViewById(R.id.goinapp);
            dialog_no = pauseDialog.findViewById(R.id.payment);
            TextView txt_de = pauseDialog.findViewById(R.id.dialog_desc);
            // A ze of zero, reached when timeleft is -1, picks the first message; any other value
            // is shown as a number inside the second message.
            if (ze == 0) {
                txt_de.setText("اشتراک شما امروز به پایان می رسد");
            } else {
                txt_de.setText(ze + " روز تا پایان اشتراک شما باقی مانده");
            }
            dialog_yes.setOnClickListener(v -> {
                pauseDialog.dismiss();
                goinapp1();
            });
            // The payment button opens SubscriptionActivity with from=splash and finishes the
            // splash.
            dialog_no.setOnClickListener(v -> {
                pauseDialog.dismiss();
                Intent intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                intent.putExtra("from", "splash");
                startActivity(intent,
                        ActivityOptions.makeCustomAnimation(
                                MyAppClass.getContext(),
                                R.anim.slide_in_left,
                                R.anim.slide_out_right)
                                .toBundle());
                finish();
            });
            pauseDialog.show();
        }
    }
}
