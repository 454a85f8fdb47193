/*
 * Robolectric tests that drive the title details screen against the stub server. They cover
 * favourites and votes, paged comments with spoilers and replies, failing comment posts, reports,
 * the download dialog and both share actions. Most tests sign in as user 1 through signedIn, click
 * real views, wait for a visible change, then check both the screen and the server's stored state,
 * so each assertion confirms a full round trip rather than a local toggle. Screen and intent
 * helpers are imported from DetailsTest; the server, waiting and launching come from AppRun, which
 * this class extends.
 */
package ir.telbeza.movie;

import static ir.telbeza.movie.DetailsTest.click;
import static ir.telbeza.movie.DetailsTest.details;
import static ir.telbeza.movie.DetailsTest.install;
import static ir.telbeza.movie.DetailsTest.loginScreen;
import static ir.telbeza.movie.DetailsTest.next;
import static ir.telbeza.movie.DetailsTest.open;
import static ir.telbeza.movie.DetailsTest.runUntil;
import static ir.telbeza.movie.DetailsTest.signIn;
import static ir.telbeza.movie.DetailsTest.upload;
import static ir.telbeza.movie.DetailsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;

import ir.telbeza.movie.utils.PrefManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InteractionTest extends AppRun {

    /**
     * Reads a TextView's text from either a dialog or an activity, because comment counts live in
     * dialogs while vote counts live on the details activity. An id missing from the screen gives
     * a NullPointerException rather than an empty string.
     */
    private static String text(Object screen, int id) {
        TextView view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return view.getText().toString();
    }

    /** Opens the title for user1, signed in as the app signs in. */
    private static DetailsActivity signedIn(String vType, String id) throws Exception {
        // Opening the title first is what leads to the login screen that signIn fills in.
        // details() then returns the details activity shown after sign-in, which is the one
        // callers must act on. Later server lookups key user 1 as "1".
        open(vType, id);
        signIn(loginScreen(), "user1@example.com", "pass1111", "inactive");
        return details(vType, id);
    }

    @Test
    public void favouriteAndVotesAreKeptOnTheServer() throws Exception {
        // Title 3 is used, so favourites and votes are read back from the server by user "1" and
        // video "3".
        DetailsActivity details = signedIn("movie", "3");
        ImageView fav = details.findViewById(R.id.add_fav);
        // Before each click and each server check, the test waits for the heart to be shown again,
        // so the server set is only read after the toggle has been handled.
        AppRun.idleUntil(fav::isShown);
        click(fav);
        AppRun.idleUntil(fav::isShown);
        // One click leaves exactly {"3"} on the server for user 1 and the filled drawable. The
        // second click must empty the set and bring back the outlined drawable.
        assertEquals(Collections.singleton("3"), AppRun.server.favourites("1"));
        assertEquals(R.drawable.ic_favorite_white, shadowOf(fav.getDrawable()).getCreatedFromResId());
        click(fav);
        AppRun.idleUntil(fav::isShown);
        assertEquals(Collections.emptySet(), AppRun.server.favourites("1"));
        assertEquals(R.drawable.ic_favorite_border_white, shadowOf(fav.getDrawable()).getCreatedFromResId());

        // The summary starts as the no-votes message, which shows the title has no votes from
        // anyone before the test begins.
        AppRun.idleUntil(() -> text(details, R.id.pepol_liked).equals("هنوز امتیازی ثبت نشده."));
        click(details.findViewById(R.id.user_like));
        AppRun.idleUntil(() -> text(details, R.id.user_like_count).equals("1"));
        // A like is stored as "1" and shows 1 like, 0 dislikes and 100 percent in the summary,
        // since there is 1 liker out of 1 voter.
        assertEquals("1", AppRun.server.vote("1", "3"));
        assertEquals("0", text(details, R.id.user_dislike_count));
        assertEquals("100 درصد کاربران این فیلم را پیشنهاد کرده اند.", text(details, R.id.pepol_liked));
        // Disliking after a like replaces the vote. The server value becomes "0" and the like
        // count drops back to 0, so both counts are never 1 at once.
        click(details.findViewById(R.id.user_dislike));
        AppRun.idleUntil(() -> text(details, R.id.user_dislike_count).equals("1"));
        assertEquals("0", AppRun.server.vote("1", "3"));
        assertEquals("0", text(details, R.id.user_like_count));
        // Tapping dislike a second time withdraws the vote. The server then returns null and the
        // summary goes back to the no-votes message.
        click(details.findViewById(R.id.user_dislike));
        AppRun.idleUntil(() -> text(details, R.id.user_dislike_count).equals("0"));
        assertNull(AppRun.server.vote("1", "3"));
        assertEquals("هنوز امتیازی ثبت نشده.", text(details, R.id.pepol_liked));
    }

    /** A comment by another user, sent to the server's API as the app sends one. */
    private static void postComment(String base, String userId, String comment) throws Exception {
        // Posts straight to the stub server's comment endpoint, bypassing the app, so another
        // user's comments exist before the screen loads. The body is form-encoded, but only the
        // comment text is URL-encoded; the video id 3 and is_spoil=0 are fixed, and userId is
        // inserted raw.
        HttpURLConnection http = (HttpURLConnection) new URL(base + "rest-api/v130/comments/add").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("videos_id=3&is_spoil=0&user_id=" + userId + "&comment=" + URLEncoder.encode(comment, "UTF-8")).getBytes());
        }
        // Anything other than 200 fails the test at once, so a seeding failure is not mistaken
        // later for a paging fault.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void commentsArePagedAndTakeSpoilersAndReplies() throws Exception {
        // Posts 21 comments by user 2: one full page of 20 plus one more. The last one posted must
        // appear on the first page.
        for (int i = 1; i <= 21; i++) postComment(AppRun.base(), "2", "نظر " + i);
        DetailsActivity details = signedIn("movie", "3");
        click(details.findViewById(R.id.floating_action_button_activity_movie_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.allcomments);
        // The first page holds exactly 20 items. The 21st only arrives after scrolling to position
        // 19, the last one, loads the next page.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertNotNull(withText(list, "نظر 21"));
        list.smoothScrollToPosition(19);
        runUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(21, list.getAdapter().getItemCount());

        ((EditText) dialog.findViewById(R.id.et_comment)).setText("پایانش غافلگیرکننده است");
        click(dialog.findViewById(R.id.spoil));
        click(dialog.findViewById(R.id.btn_comment));
        AppRun.idleUntil(() -> withText(list, "پایانش غافلگیرکننده است") != null);
        // The new comment is at server index 21, after the 21 seeded ones at 0 to 20. Its stored
        // fields show the app sent user 1 and is_spoil 1 from the spoiler toggle.
        JsonObject mine = AppRun.server.comments("3").get(21);
        assertEquals("پایانش غافلگیرکننده است", mine.get("comments").getAsString());
        assertEquals("1", mine.get("user_id").getAsString());
        assertEquals("1", mine.get("is_spoil").getAsString());

        // Position 0 is the new comment. Its reply button opens a second dialog, which has its own
        // ids (et_comment1, btn_comment1).
        click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.comment_item_reply));
        Dialog replies = ShadowDialog.getLatestDialog();
        ((EditText) replies.findViewById(R.id.et_comment1)).setText("موافقم");
        click(replies.findViewById(R.id.btn_comment1));
        AppRun.idleUntil(() -> withText(replies.findViewById(R.id.allcomments), "موافقم") != null);
        // The reply dialog's count shows one reply. The server stores the reply at index 22, and
        // its replay_for equals the parent's comments_id, compared as JSON elements.
        assertEquals("1 پاسخ ", text(replies, R.id.dialog_count));
        JsonObject reply = AppRun.server.comments("3").get(22);
        assertEquals(mine.get("comments_id"), reply.get("replay_for"));
        assertEquals("1", reply.get("user_id").getAsString());
        // Posting reloads the first page, so the next page must be fetched again by scrolling. 22
        // items confirms that this second fetch happened.
        list.smoothScrollToPosition(19);
        runUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("the page after the reloaded first one", 22, list.getAdapter().getItemCount());
    }

    @Test
    public void aCommentOrReplyThatTheServerFailsGivesTheSendButtonBack() throws Exception {
        // Here user 1's name is no text, so the server answers each of their posts with an error status.
        StubServer broken = AppRun.serverWith(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().add("name", new JsonObject()));
        // The finally block stops this separate server whatever an assertion does.
        try {
            // The seed is sent by user 2, whose record is intact, so it passes the 200 check and
            // gives the dialog one comment to reply to.
            postComment("http://127.0.0.1:" + broken.port() + "/", "2", "نظر");
            open("movie", "3");
            // Marks user 1 as logged in by writing the LOGGED flag and the user id straight into
            // preferences before details() opens the screen.
            PrefManager prf = new PrefManager(AppRun.app());
            prf.setBoolean("LOGGED", true);
            prf.setString("USER_COLUMN_USER_ID", "1");
            DetailsActivity details = details("movie", "3");
            click(details.findViewById(R.id.floating_action_button_activity_movie_comment));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_comment)).setText("نظر من");
            click(dialog.findViewById(R.id.btn_comment));
            // A failed post must show the send button again and show the generic error toast. The
            // button wait alone would also pass if the button had never hidden, so the toast check
            // is what proves the failure path ran.
            AppRun.idleUntil(() -> dialog.findViewById(R.id.btn_comment).isShown());
            assertEquals(details.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());

            RecyclerView list = dialog.findViewById(R.id.allcomments);
            // The only child is the comment seeded by user 2. Replying to it sends the reply
            // dialog through the same failure handling.
            AppRun.idleUntil(() -> list.getChildCount() == 1);
            click(list.getChildAt(0).findViewById(R.id.comment_item_reply));
            Dialog replies = ShadowDialog.getLatestDialog();
            ((EditText) replies.findViewById(R.id.et_comment1)).setText("موافقم");
            click(replies.findViewById(R.id.btn_comment1));
            AppRun.idleUntil(() -> replies.findViewById(R.id.btn_comment1).isShown());
            assertTrue(replies.findViewById(R.id.btn_comment1).isShown());
            assertEquals(details.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());
        } finally {
            broken.stop();
        }
    }

    @Test
    public void reportIsSentAndListedInReports() throws Exception {
        // Title 1 is reported, and its name is later expected in the reports list.
        DetailsActivity details = signedIn("movie", "1");
        click(details.findViewById(R.id.report_iv));
        Dialog report = ShadowDialog.getLatestDialog();
        // Cancel, then submit with no option chosen, gives only the pick-an-option toast. The same
        // dialog object is used for every later step.
        click(report.findViewById(R.id.cancel_button));
        click(report.findViewById(R.id.submit_button));
        assertEquals("لطفا یک گزینه را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        // This submit, with an option but no message yet, sends nothing: the first report stored
        // for title 1 is checked below to carry the message.
        click(report.findViewById(R.id.report_subtitle_sync));
        click(report.findViewById(R.id.submit_button));
        ((EditText) report.findViewById(R.id.report_message_et)).setText("زیرنویس عقب است");
        click(report.findViewById(R.id.submit_button));
        // The snackbar's tv_undo view appearing marks the send as finished. The snackbar's text is
        // then the success message.
        AppRun.idleUntil(() -> details.findViewById(R.id.tv_undo) != null);
        JsonObject sent = AppRun.server.reports("1").get(0);
        assertEquals("1", sent.get("videos_id").getAsString());
        assertEquals("movie", sent.get("type").getAsString());
        // The chosen option is stored as its label text in the subtitle field, not as an id.
        assertEquals("زیرنویس با تصویر هماهنگ نیست", sent.get("subtitle").getAsString());
        assertEquals("زیرنویس عقب است", sent.get("message").getAsString());
        assertEquals("گزارش با موفقیت ارسال شد.", text(details, R.id.snackBarInfo));

        // The snackbar action leads to ReportsActivity. startNext starts that intent so its list
        // can be checked for both the message and the title's name.
        click(details.findViewById(R.id.tv_undo));
        Activity reports = AppRun.startNext();
        assertEquals(ReportsActivity.class, reports.getClass());
        View list = reports.findViewById(R.id.reports_list);
        AppRun.idleUntil(() -> withText(list, "زیرنویس عقب است") != null);
        assertNotNull(withText(list, "سفر به شمال"));
    }

    @Test
    public void downloadDialogOpensHandsOverAndCopiesTheLink() throws Exception {
        // No sign-in is done for this test.
        DetailsActivity details = open("movie", "1");
        click(withText(details.findViewById(R.id.rv_server_list2), "دانلود"));
        Dialog download = ShadowDialog.getLatestDialog();
        // The pish button opens the file URL with ACTION_VIEW, and next() returns that started
        // intent.
        click(download.findViewById(R.id.pish));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(upload("m1.mp4"), view.getDataString());

        // Copy puts the same URL into the clipboard as the clip's first item and confirms with a
        // toast.
        click(download.findViewById(R.id.copy_link));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(upload("m1.mp4"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کپی شد", ShadowToast.getTextOfLatestToast());

        // The ADM package is installed before its button is tapped. The hand-over is an
        // ACTION_VIEW intent aimed at that package, carrying the MP4 URL.
        install("com.dv.adm");
        click(download.findViewById(R.id.adm));
        Intent handOver = next();
        assertEquals(Intent.ACTION_VIEW, handOver.getAction());
        assertEquals("com.dv.adm", handOver.getPackage());
        assertEquals(upload("m1.mp4"), handOver.getDataString());
        assertEquals("application/vnd.android.package-archive", handOver.getType());
    }

    @Test
    public void shareSendsTheTitleWithItsLink() throws Exception {
        DetailsActivity details = open("movie", "1");
        // Visibility is checked first, so a hidden button fails here rather than as a missing
        // chooser.
        assertTrue(details.findViewById(R.id.share_iv2).isShown());
        click(details.findViewById(R.id.share_iv2));
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its text has one field per
        // line: name, year, IMDb rating, length, country, genres joined by " , ", description and
        // the share link.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("نام فیلم : سفر به شمال\nسال ساخت : 2020\nامتیاز IMDB : 7.5\nمدت زمان : 95 دقیقه\n"
                + "محصول : ایران\nژانر : درام , اکشن\nدرباره فیلم : دو دوست راهی سفری کوتاه به شمال می‌شوند.\n"
                + "مشاهده فیلم : https://app.example/share/movie/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sliderShareSendsTheAppLink() throws Exception {
        // The first slide is awaited by its title. The slider then advances by idling the main
        // looper 10 seconds at a time, at most 11 times, until the app-sharing slide is shown.
        Activity screen = AppRun.launchToHome();
        View slider = screen.findViewById(R.id.imageSlider);
        AppRun.idleUntil(() -> withText(slider, "سفر به شمال") != null);
        for (int i = 0; i < 11 && withText(slider, "معرفی به دوستان") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // That slide's image opens a chooser whose inner intent shares two blank lines, one line
        // of text and the page.html upload link.
        click(slider.findViewById(R.id.iv_auto_image_slider));
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("\n\nبرنامه را از این لینک دریافت کنید:\n" + upload("page.html"), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
