/*
 * Robolectric tests for playing titles from the details screen. The free title must record
 * continue-watching, switch subtitles and speed, drop the record when playback ends, and offer to
 * resume. The paid title must play only for a signed-in user with an unexpired plan. Playback is
 * checked through the URL handed to the player and the ExoPlayer's own state; continue-watching is
 * checked by querying its database directly. Preferences and Hawk are written directly wherever
 * the UI would take too long to reach a state.
 */
package ir.telbeza.movie;

import static ir.telbeza.movie.DetailsTest.answerYes;
import static ir.telbeza.movie.DetailsTest.click;
import static ir.telbeza.movie.DetailsTest.details;
import static ir.telbeza.movie.DetailsTest.install;
import static ir.telbeza.movie.DetailsTest.next;
import static ir.telbeza.movie.DetailsTest.open;
import static ir.telbeza.movie.DetailsTest.player;
import static ir.telbeza.movie.DetailsTest.playing;
import static ir.telbeza.movie.DetailsTest.runUntil;
import static ir.telbeza.movie.DetailsTest.signIn;
import static ir.telbeza.movie.DetailsTest.upload;
import static ir.telbeza.movie.DetailsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ir.telbeza.movie.database.continueWatching.ContinueWatchingDatabase;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppRun {

    /**
     * Queries continue_watching through the database's open helper and returns one "contentId
     * title categoryType" string per row, so tests can wait for the app's writes.
     * Try-with-resources closes the cursor.
     */
    private static List<String> continueWatching() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = ContinueWatchingDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT contentId, title, categoryType FROM continue_watching")) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        return rows;
    }

    @Test
    public void fileTapPlaysItWithContinueWatchingTracksAndResume() throws Exception {
        // The 720 file of title 1 plays, and this must create one row: content 1, its title,
        // category movie.
        DetailsActivity details = open("movie", "1");
        View files = details.findViewById(R.id.rv_server_list2);
        click(withText(files, "کیفیت 720"));
        assertEquals(upload("m1.mp4"), playing(details));
        AppRun.idleUntil(() -> !continueWatching().isEmpty());
        assertEquals("[1 سفر به شمال movie]", continueWatching().toString());

        SimpleExoPlayer player = (SimpleExoPlayer) player(details);
        // bozorg requests sensor landscape. The back press further down must restore the
        // unspecified orientation.
        click(details.findViewById(R.id.bozorg));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, details.getRequestedOrientation());
        View subtitles = details.findViewById(R.id.img_audio);
        // The track button is awaited until enabled before opening the list, whose entry 0 is "no
        // subtitles" and entry 1 the Persian track.
        AppRun.idleUntil(subtitles::isEnabled);
        assertTrue(subtitles.isShown());
        click(subtitles);
        ListView tracks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("بدون زیرنویس", tracks.getAdapter().getItem(0));
        assertEquals("فارسی", tracks.getAdapter().getItem(1));
        // Looks up the text renderer's index by its type instead of assuming a renderer order,
        // stopping at the first renderer of text type.
        int renderer = 0;
        while (player.getRendererType(renderer) != C.TRACK_TYPE_TEXT) renderer++;
        int textRenderer = renderer;
        assertNotNull(player.getCurrentTrackSelections().get(textRenderer));
        // Picking entry 0 removes the text selection, so that renderer's selection becomes null.
        tracks.performItemClick(tracks, 0, 0);
        AppRun.idleUntil(() -> player.getCurrentTrackSelections().get(textRenderer) == null);
        assertNull(player.getCurrentTrackSelections().get(textRenderer));
        // One tap on plus raises the speed from 1.0 to 1.1, both in the label and in the player's
        // playback parameters.
        click(details.findViewById(R.id.playbackplus));
        assertEquals("1.1", ((TextView) details.findViewById(R.id.playbacktext)).getText().toString());
        assertEquals(1.1f, player.getPlaybackParameters().speed, 0.001f);

        // Playing through to STATE_ENDED must delete the row, so finished titles drop out of
        // continue-watching.
        runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        AppRun.idleUntil(() -> continueWatching().isEmpty());
        assertEquals("[]", continueWatching().toString());
        // Before any plan, confirming the MX Player hand-over only shows the subscription toast
        // and starts no intent.
        click(details.findViewById(R.id.mxplayer));
        answerYes();
        assertEquals("این قابلیت نیازمند خرید اشتراک است.", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        details.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, details.getRequestedOrientation());
        // A saved position of 185000 ms (3 min 5 s) under m_102 makes the 1080 file offer to
        // resume, shown as minute 3.
        Hawk.put("m_102", 185000L);
        click(withText(files, "کیفیت 1080"));
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("قبلا این فیلم رو تا دقیقه 3 تماشا کرده اید.", ((TextView) resume.findViewById(R.id.time)).getText().toString());
        // Ticking check before resume stores VIDEO_RESUME as 1. Resuming starts the HD file at a
        // position past 0.
        click(resume.findViewById(R.id.check));
        click(resume.findViewById(R.id.resume));
        assertEquals(1, new PrefManager(details).getInt("VIDEO_RESUME"));
        assertEquals(upload("m1hd.mp4"), playing(details));
        assertTrue(player(details).getCurrentPosition() > 0);
    }

    /** Taps the pay dialog's button and returns the intent of the screen it opens. */
    private static Intent payDialogLeadsTo() {
        // The pay dialog's button has the resume id. next() is read right after the tap, so it
        // returns the screen that tap started.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.resume));
        return next();
    }

    @Test
    public void paidTitlePlaysOnlyWithAnActivePlan() throws Exception {
        // Title 2 shows the buy view and does not play for a signed-out user. Its pay dialog leads
        // to login.
        DetailsActivity details = open("movie", "2");
        assertEquals(View.VISIBLE, details.findViewById(R.id.movie_buy).getVisibility());
        click(withText(details.findViewById(R.id.rv_server_list2), "کیفیت 720"));
        assertNull(playing(details));
        Intent login = payDialogLeadsTo();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signs in through the same login intent the dialog started, as user3 with an inactive
        // plan. The title still does not play: the pay dialog now leads to subscriptions, and the
        // download entry goes there directly without a dialog.
        signIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "user3@example.com", "pass3333", "inactive");
        details = details("movie", "2");
        assertEquals(View.VISIBLE, details.findViewById(R.id.movie_buy).getVisibility());
        click(withText(details.findViewById(R.id.rv_server_list2), "کیفیت 720"));
        assertNull(playing(details));
        assertEquals(SubscriptionActivity.class.getName(), payDialogLeadsTo().getComponent().getClassName());
        click(withText(details.findViewById(R.id.rv_server_list2), "دانلود"));
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());

        // A plan ending 3 seconds from now lets sign-in report active. Waiting for
        // PreferenceUtils.isValid to turn false lets the plan expire, so playback is refused
        // again.
        long now = System.currentTimeMillis() / 1000;
        AppRun.server.activatePlan("3", now + 3);
        signIn(DetailsTest.loginScreen(), "user3@example.com", "pass3333", "active");
        AppRun.idleUntil(() -> !PreferenceUtils.isValid(app()));
        details = details("movie", "2");
        click(withText(details.findViewById(R.id.rv_server_list2), "کیفیت 720"));
        assertNull(playing(details));

        // An hour-long plan plays m2.mp4. With MX Player installed, the hand-over is an intent
        // aimed at that package with the HLS MIME type.
        AppRun.server.activatePlan("3", now + 3600);
        signIn(DetailsTest.loginScreen(), "user3@example.com", "pass3333", "active");
        details = details("movie", "2");
        click(withText(details.findViewById(R.id.rv_server_list2), "کیفیت 720"));
        assertEquals(upload("m2.mp4"), playing(details));

        install("com.mxtech.videoplayer.ad");
        click(details.findViewById(R.id.mxplayer));
        answerYes();
        Intent handOver = next();
        assertEquals("com.mxtech.videoplayer.ad", handOver.getPackage());
        assertEquals(upload("m2.mp4"), handOver.getDataString());
        assertEquals("application/x-mpegURL", handOver.getType());
    }
}
