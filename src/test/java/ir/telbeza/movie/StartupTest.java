/*
 * Launches SplashScreenActivity through AppRun under Robolectric and checks where start-up leads:
 * the stored preferences and loaded lists, the retry path when probes or configuration fail, the
 * refusal and update dialogs, deep links, and the refresh of a stored user's subscription. Tests
 * that need other server answers build a second StubServer from altered data with serverWith and
 * keep it in other. Most tests wait on the main looper through AppRun.idleUntil and then read the
 * intent the splash started, so every routing check relies on the splash finishing itself once it
 * has routed.
 */
package ir.telbeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import ir.telbeza.movie.utils.Constants;
import ir.telbeza.movie.utils.PrefManager;
import stubserver.StubServer;

/** Start-up and the splash screen's links: probe, configuration, refusals, update dialog and routing. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppRun {
    /**
     * Text the splash shows in its serverlog view when no server answered or a later load failed;
     * two tests compare against it.
     */
    private static final String ERROR = "خطا در اتصال به سرور";
    /**
     * Second server a test builds from altered data; it stays null in tests that use the default
     * data.
     */
    private StubServer other;

    /**
     * Runs after every test, whether it passed or failed, so a server started by one test never
     * keeps its port and threads into the next.
     */
    @After
    public void stopOther() {
        if (other != null) other.stop();
    }

    /**
     * The genre and country lists are cleared first. Otherwise lists left by an earlier test in
     * the same JVM would pass the isEmpty checks, and if this launch fails to fill them, the
     * checks fail with a NullPointerException instead.
     */
    @Test
    public void launchStoresServerLoadsConfigurationAndOpensMain() throws Exception {
        Constants.genreList = null;
        Constants.countryList = null;
        Activity splash = AppRun.launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        PrefManager prf = prefs();
        assertEquals(base(), prf.getString("SERVER_URL"));
        assertEquals(base() + "uploads/buy.html", prf.getString("SUB_LINK"));
        assertEquals("0", prf.getString("IS_APP_FREE"));
        assertEquals("1", prf.getString("VERSION_CODE"));
        assertEquals("1", prf.getString("LOGIN_CHECK"));
        assertEquals("true", Hawk.get("LIVETV_VISIBLE"));
        assertFalse(Constants.genreList.isEmpty());
        assertFalse(Constants.countryList.isEmpty());
    }

    @Test
    public void allServersFailingShowRetryAndLinksThenRetryProbesAgain() throws Exception {
        // Both list entries name the same closed port, so every probe is refused and the splash
        // must stop at the retry button without starting any activity.
        String dead = deadUrl();
        AppConfig.laist = new ArrayList<>(Arrays.asList(dead, dead));
        Activity splash = AppRun.launch();
        View retry = splash.findViewById(R.id.tryagain);
        AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(ERROR, ((TextView) splash.findViewById(R.id.serverlog)).getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With Robolectric's activity check off, starting the tg link succeeds even though nothing
        // handles it.
        splash.findViewById(R.id.telegram_btn).performClick();
        assertView("tg://resolve?domain=app_channel", shadowOf(app()).getNextStartedActivity());
        // Once only a browser resolves the https form and unresolved starts throw, the second
        // click shows that the app falls back from the tg link to the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/app_channel")), browser);
        shadowOf(app()).checkActivities(true);
        splash.findViewById(R.id.telegram_btn).performClick();
        assertView("https://t.me/app_channel", shadowOf(app()).getNextStartedActivity());
        // Checking is turned off again so the site button's start needs no registered handler.
        shadowOf(app()).checkActivities(false);
        splash.findViewById(R.id.site_btn).performClick();
        assertView("https://app.example/", shadowOf(app()).getNextStartedActivity());

        // The live server now sits second, so the retry must move past the refused entry, store
        // the one that answered and hide the button again.
        AppConfig.laist = new ArrayList<>(Arrays.asList(dead, base()));
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(base(), prefs().getString("SERVER_URL"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void retryAfterAFailedConfigurationLoadsItAgain() throws Exception {
        // The altered server sends app_config as a plain string where an object is expected, so
        // loading the configuration fails and the retry button appears.
        other = serverWith(d -> d.getAsJsonObject("config").addProperty("app_config", "broken"));
        Activity splash = AppRun.launch();
        View retry = splash.findViewById(R.id.tryagain);
        AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The retry goes to whatever server pointAppAtServer sets. Only a fresh configuration load
        // can then reach MainActivity.
        AppRun.pointAppAtServer();
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void configurationNamingAnotherPackageIsRefused() throws Exception {
        // free_sub_edu_link names another package, and the splash must refuse with a dialog
        // instead of routing.
        other = serverWith(d -> section(d, "app_config").addProperty("free_sub_edu_link", "com.other.app"));
        Activity splash = AppRun.launch();
        AlertDialog refusal = (AlertDialog) shownDialog(null);
        assertTrue(((TextView) refusal.findViewById(android.R.id.message)).getText().toString().contains("دستکاری"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued before the splash is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newerVersionOffersUpdateThenRoutesToMandatoryLogin() throws Exception {
        // version_code 2 makes the served build newer, so an update dialog shows version_name and
        // the change log. mandatory_login then sends the continue button to LoginActivity rather
        // than MainActivity.
        other = serverWith(d -> {
            section(d, "apk_update_info").addProperty("version_code", "2");
            section(d, "apk_update_info").addProperty("version_name", "2.0");
            section(d, "app_config").addProperty("mandatory_login", true);
        });
        Activity splash = AppRun.launch();
        Dialog update = shownDialog(null);
        assertEquals("2.0", ((TextView) update.findViewById(R.id.dfjhg)).getText().toString());
        assertEquals("نسخه اول", ((TextView) update.findViewById(R.id.change_logs)).getText().toString());
        update.findViewById(R.id.goinapp).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        Activity again = AppRun.launch();
        // ShadowDialog would still report the first dialog as the latest, so passing update waits
        // for the new one. Its update button opens the page and the splash finishes.
        shownDialog(update).findViewById(R.id.updateapp).performClick();
        // The URL uses other.port() because StubServer turns every value starting with uploads/
        // into an address on its own port.
        assertView("http://127.0.0.1:" + other.port() + "/uploads/page.html", shadowOf(app()).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void sharedLinksAndExtrasOpenDetails() throws Exception {
        // A shared movie path gives type movie and a series path gives tvseries, with the id taken
        // from the file name (3.html gives 3). Plain id and vType extras pass through unchanged,
        // and every route marks from as splash.
        assertDetails(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share/movie/3.html"))), "3", "movie");
        assertDetails(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share/series/4.html"))), "4", "tvseries");
        assertDetails(launch(new Intent(app(), SplashScreenActivity.class).putExtra("id", "1").putExtra("vType", "movie")), "1", "movie");
    }

    @Test
    public void storedUserGetsSubscriptionRefreshedThenMain() throws Exception {
        PrefManager prf = storedUser("1");
        prf.setString("SUBS_COLUMN_STATUS", "active");
        Activity splash = AppRun.launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("inactive", prf.getString("SUBS_COLUMN_STATUS"));
        assertEquals("1000000000", prf.getString("SUBS_COLUMN_EXPIRE_TIME_ST"));
        assertTrue(prf.getBoolean("LOGGED"));
    }

    @Test
    public void deviceNotValidLogsOutAndOffersLogin() throws Exception {
        // user_valid_id 0 in the server's user record comes back from active_status and must log
        // the user out. LOGGED turns false, the user id and the subscription status are removed,
        // and nothing starts until the dialog's login button opens LoginActivity and finishes the
        // splash.
        other = serverWith(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_valid_id", "0"));
        PrefManager prf = storedUser("1");
        Activity splash = AppRun.launch();
        Dialog logout = shownDialog(null);
        assertFalse(prf.getBoolean("LOGGED"));
        assertNull(prf.getString("USER_COLUMN_USER_ID"));
        assertNull(prf.getString("SUBS_COLUMN_STATUS"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        logout.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedSubscriptionRefreshOffersRetry() throws Exception {
        // user_valid_id becomes a JSON object, whose getAsString in StubServer.field throws.
        // handle catches that RuntimeException and answers 500, so the refresh fails and the
        // splash offers retry with the error text.
        other = serverWith(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().add("user_valid_id", new JsonObject()));
        storedUser("1");
        Activity splash = AppRun.launch();
        View retry = splash.findViewById(R.id.tryagain);
        AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(ERROR, ((TextView) splash.findViewById(R.id.serverlog)).getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
        AppRun.pointAppAtServer();
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * A new PrefManager on each call; the tests use it only to read or write what the app stores.
     */
    private static PrefManager prefs() {
        return new PrefManager(app());
    }

    /** A logged-in user from an earlier run: the splash screen's own first-run flag is already spent. */
    private static PrefManager storedUser(String userId) {
        // commit writes synchronously, so the flag is stored before the splash reads it during
        // launch.
        app().getSharedPreferences("SplashScreenActivity", Context.MODE_PRIVATE).edit().putBoolean("firstTimee", false).commit();
        PrefManager prf = prefs();
        prf.setBoolean("LOGGED", true);
        prf.setString("USER_COLUMN_USER_ID", userId);
        return prf;
    }

    /**
     * Waits until the splash finishes, which the tests take as the sign that it has routed, then
     * takes the intent it started. The result is null if nothing was started.
     */
    private static Intent nextStarted(Activity splash) throws InterruptedException {
        AppRun.idleUntil(splash::isFinishing);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Dialog shownDialog(Dialog previous) throws InterruptedException {
        // getLatestDialog keeps returning the last dialog shown, so waiting for one that differs
        // from previous separates a new dialog from one an earlier launch left. null accepts any
        // dialog.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != previous && dialog.isShowing());
        return dialog;
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertDetails(Activity splash, String id, String type) throws InterruptedException {
        Intent details = nextStarted(splash);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("id"));
        assertEquals(type, details.getStringExtra("vType"));
        assertEquals("splash", details.getStringExtra("from"));
    }

    private static String deadUrl() throws Exception {
        // Port 0 lets the system pick a free loopback port. The socket closes on leaving the try
        // block, so the URL names a port with nothing listening, and connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    private static JsonObject section(JsonObject data, String name) {
        // Returns the live object inside data, so properties added through it change what the
        // altered server answers.
        return data.getAsJsonObject("config").getAsJsonObject(name);
    }

}
