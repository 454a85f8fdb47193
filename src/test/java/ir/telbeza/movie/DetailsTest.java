/*
 * Checks the title details screen against the shared server. It covers what a movie and a series
 * show, which screens taps ask for, the view counts the server records, episode playback with the
 * next-episode button, and handing a stream to an outside player after sign-in. A screen is opened
 * either through the splash screen with notification-style extras or directly with the extras a
 * list item sends, and both paths wait until the title name is filled. Taps are followed by
 * draining the main looper, playback is moved on by advancing the looper's clock in runUntil, and
 * started activities are read one by one through next().
 */
package ir.telbeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.telbeza.movie.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppRun {

    /** Starts the app with id/vType extras (as a notification does): the splash screen opens the title. */
    static DetailsActivity open(String vType, String id) throws Exception {
        // The extras travel on the launcher intent. The splash screen finishes and asks for
        // DetailsActivity, and startNext builds it with that same intent; the cast fails if
        // anything else was asked for.
        Activity splash = AppRun.launch(AppRun.launcherIntent().putExtra("vType", vType).putExtra("id", id));
        AppRun.idleUntil(splash::isFinishing);
        return loaded((DetailsActivity) AppRun.startNext());
    }

    /** Opens the title with the extras a home or search item sends. */
    static DetailsActivity details(String vType, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // The title loads only after setup returns, so loaded waits for it.
        return loaded(Robolectric.buildActivity(DetailsActivity.class, intent.putExtra("vType", vType).putExtra("id", id)).setup().get());
    }

    private static DetailsActivity loaded(DetailsActivity details) throws InterruptedException {
        // A non-empty name is taken as the sign that the reply has been bound to the views.
        AppRun.idleUntil(() -> ((TextView) details.findViewById(R.id.text_name)).length() > 0);
        return details;
    }

    static Activity loginScreen() {
        // Built with no extras, since signIn uses only the fields and the button.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Signs in on the log-in screen and waits for the plan status the server gives. */
    static void signIn(Activity login, String email, String password, String plan) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The same steps as a user sign-in: both fields are filled first, then the button is
        // tapped.
        login.findViewById(R.id.login_btn).performClick();
        PrefManager prf = new PrefManager(login);
        // Waits both for the screen to finish and for the expected plan status. If the status
        // never matches plan, this runs the full ten seconds.
        AppRun.idleUntil(() -> login.isFinishing() && plan.equals(prf.getString("SUBS_COLUMN_STATUS")));
        // Log-in asked for MainActivity; dropping that request keeps next() for the intents the
        // details screen sends afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static Intent next() {
        // Each call consumes one recorded intent, so the same intent is never seen twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown TextView under root with this text, else null. */
    static TextView withText(View root, String text) {
        // Hidden views and their subtrees are skipped, so a row in a collapsed list is not found.
        // The first match depth-first wins.
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        // The loop tests for ViewGroup first, so for a plain view it ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps view, or the nearest view holding it that takes taps. */
    static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // The loop above climbs parents until one takes taps, so tapping a label inside a list row
        // taps the row.
        view.performClick();
        // Runs what the tap posted, such as a start request or a dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock (which the player plays by) run until cond holds, at most 10 s of it. */
    static void runUntil(BooleanSupplier cond) throws InterruptedException {
        // 100 steps of 100 ms of looper time make at most 10 s on the app's clock. The short real
        // sleep lets playback threads keep up.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static Player player(Activity details) {
        // Returns null before the screen has made a player.
        return ((PlayerView) details.findViewById(R.id.video_view)).getPlayer();
    }

    /** The URL the screen's player was prepared with, null without a player. */
    static String playing(Activity details) {
        // The current media item's URI changes when another episode is started, so after a
        // next-episode tap it names the new file.
        return player(details) == null ? null : player(details).getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Installs an app with this package name, as an outside player or download manager. */
    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Only the package name is set, so the package manager lists the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Answers yes to the question the screen shows. */
    static void answerYes() {
        // Uses the most recent dialog, so the question must be the last dialog shown, and the cast
        // requires an androidx AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
    }

    static String upload(String name) {
        // Files are served under uploads/ on the server base. For example, upload("e205.mp4")
        // gives base() + "uploads/e205.mp4".
        return AppRun.base() + "uploads/" + name;
    }

    @Test
    public void movieShowsItsDetailsAndCountsAPlay() throws Exception {
        // Opens through the splash screen, so the notification path is exercised too.
        DetailsActivity details = open("movie", "1");
        List<String> texts = AppRun.visibleTexts(details.getWindow().getDecorView());
        for (String text : new String[]{"سفر به شمال", "دو دوست راهی سفری کوتاه به شمال می‌شوند.", "2020", "7.5",
                "95 دقیقه", "+10", "درام", "اکشن", "ایران", "بازیگر یک", "بازیگر دو", "شب طولانی", "خانه کوچک",
                "کیفیت 720", "کیفیت 1080"}) {
            // The text itself is the assert message, so a failure names the missing text.
            assertTrue(text, texts.contains(text));
        }

        // A genre chip is expected to ask for ItemMovieActivity with type genre and that genre's
        // id and name.
        click(withText(details.findViewById(R.id.recycle_view_activity_movie_genres), "اکشن"));
        Intent genre = next();
        assertEquals(ItemMovieActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("genre", genre.getStringExtra("type"));
        assertEquals("2", genre.getStringExtra("id"));
        assertEquals("اکشن", genre.getStringExtra("title"));
        // A related title asks for another DetailsActivity with its own vType and id.
        click(withText(details.findViewById(R.id.rv_related), "خانه کوچک"));
        Intent related = next();
        assertEquals(DetailsActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("movie", related.getStringExtra("vType"));
        assertEquals("3", related.getStringExtra("id"));

        // Starting a quality plays the movie and reports a view. One play is expected to bring the
        // count to 13 and the first-view count to 1.
        click(withText(details.findViewById(R.id.rv_server_list2), "کیفیت 720"));
        // Both counters are polled together because the reports arrive only after the tap returns.
        AppRun.idleUntil(() -> AppRun.server.viewCount("1") == 13 && AppRun.server.firstViewCount("1") == 1);
        assertEquals(13, AppRun.server.viewCount("1"));
        assertEquals(1, AppRun.server.firstViewCount("1"));
    }

    @Test
    public void seriesShowsSeasonsAndPlaysTheNextEpisode() throws Exception {
        DetailsActivity details = open("tvseries", "4");
        // card climbs from the season title to the whole season card, so both the title and its
        // episode list can be searched inside it.
        View season1 = card(withText(details.findViewById(R.id.rv_server_list2), "فصل 1"));
        View season2 = card(withText(details.findViewById(R.id.rv_server_list2), "فصل 2"));
        // Season 1 starts collapsed, while season 2 starts open with its third episode already
        // shown.
        assertEquals(View.GONE, season1.findViewById(R.id.sesonepisodes).getVisibility());
        assertNotNull(withText(season2, "قسمت 3"));

        click(withText(season2, "قسمت 2"));
        // Episode 2 of season 2 is expected to play e205.mp4.
        assertEquals(upload("e205.mp4"), playing(details));
        RecyclerView episodes = season2.findViewById(R.id.recyclerView);
        // Rebinds the playing row to position 0, as when the list recycles it. The playing marker
        // must leave that row, so the marker follows the episode rather than the view.
        episodes.getAdapter().bindViewHolder(episodes.findContainingViewHolder(withText(season2, "درحال پخش")), 0);
        assertNull("the playing row, recycled for another episode", withText(season2, "درحال پخش"));
        View next = details.findViewById(R.id.next_episode);
        // The next-episode button is not shown at once, so the clock is advanced until it appears.
        runUntil(() -> next.getVisibility() == View.VISIBLE);
        click(next);
        assertEquals(upload("e206.mp4"), playing(details));
        // After the switch, both titles name the new episode and its season.
        assertEquals("قسمت 3", ((TextView) details.findViewById(R.id.film_details)).getText().toString());
        assertEquals("فصل 2", ((TextView) details.findViewById(R.id.film_details2)).getText().toString());
        // Playback is run to its end, after which the next-episode button is expected to be
        // hidden.
        runUntil(() -> player(details).getPlaybackState() == Player.STATE_ENDED);
        assertEquals(Player.STATE_ENDED, player(details).getPlaybackState());
        assertEquals(View.GONE, next.getVisibility());
        // The plan lasts one hour (3600 s) from now, so sign-in ends with status active, which
        // signIn waits for.
        AppRun.server.activatePlan("3", System.currentTimeMillis() / 1000 + 3600);
        signIn(loginScreen(), "user3@example.com", "pass3333", "active");
        install("com.mxtech.videoplayer.ad");
        // With the package installed and an active plan, this button asks a question first, and
        // answering yes sends the stream.
        click(details.findViewById(R.id.mxplayer));
        answerYes();
        // The outside player gets the episode now playing, e206, not the episode first tapped.
        assertEquals(upload("e206.mp4"), next().getDataString());

        // Opens a second series in a new screen, then taps the first screen's season 1 card. It
        // must still expand to show its third episode, so loading the second screen has not
        // replaced the first screen's seasons.
        details("tvseries", "5");
        click(withText(season1, "فصل 1"));
        assertNotNull(withText(season1, "قسمت 3"));
    }

    /** The season card holding view. */
    private static View card(View view) {
        while (view.getId() != R.id.more) view = (View) view.getParent();
        // The loop above climbs to the view with id more; its parent is taken as the card, so the
        // title must sit inside that view.
        return (View) view.getParent();
    }
}
