/*
 * Checks the home screen and the lists it leads to against the shared server. It covers the rows,
 * slides, countries, channels and message badge home shows, what each tap asks to start,
 * pull-to-refresh with and without a network, and how seen notification ids kept in Hawk lower the
 * badge. openHome launches through the splash screen and waits for genre rows, and reloadHome taps
 * the home button and waits for a new row list. settle and tapSlide move time on the main looper
 * for work that has no visible end. Requested activities are read from the shadow queue, or built
 * with AppRun.startNext when their lists must be checked.
 */
package ir.telbeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ir.telbeza.movie.nav_fragments.CountryFragment;
import ir.telbeza.movie.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {

    @Test
    public void homeShowsServerContent() throws Exception {
        MainActivity main = openHome();
        View root = main.getWindow().getDecorView();
        // The badge is filled after the rows, so the test waits for it before reading any texts.
        AppRun.idleUntil(() -> root.findViewById(R.id.unread_messages).isShown());
        List<String> texts = AppRun.visibleTexts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("سفر به شمال", "ایران", "آمریکا",
                "برگزیده‌ها", "ویژه مشترکین", "شبکه نمونه یک", "شبکه نمونه دو",
                "فیلم‌های تازه", "سریال‌های تازه", "درام", "اکشن", "کمدی", "خانه کوچک")));
        // With no ids recorded as seen, all three messages count toward the badge.
        assertEquals("3", text(root, R.id.unread_messages));
        assertFalse(root.findViewById(R.id.update_layout).isShown());
    }

    @Test
    public void notificationDialogRecordsSeenIdsForTheBadge() throws Exception {
        MainActivity main = openHome();
        // Marks id 1 as seen under the key the app reads. After the reload, 3 messages minus 1
        // seen leaves 2.
        Hawk.put("notofocation_watch", Collections.singletonList("1"));
        View root = reloadHome(main);
        AppRun.idleUntil(() -> root.findViewById(R.id.unread_messages).isShown());
        assertEquals("2", text(root, R.id.unread_messages));

        // Opening the dialog is expected to hide the badge and to record every listed id as seen.
        root.findViewById(R.id.notif_btn).performClick();
        // Waits until the dialog shows more than three texts, so its list has loaded and not just
        // its frame.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 3);
        assertFalse(root.findViewById(R.id.unread_messages).isShown());
        List<String> listed = AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("قسمت تازه سریال روزهای روشن",
                "فیلم تازه: سفر به شمال", "اشتراک ویژه را ببینید")));
        List<String> seen = Hawk.get("notofocation_watch");
        // The recorded ids keep 1 first and append 2 and 3 after it, with no duplicate of 1.
        assertEquals(Arrays.asList("1", "2", "3"), seen);

        ShadowDialog.getLatestDialog().dismiss();
        View again = reloadHome(main);
        // Nothing visible changes when the badge stays hidden, so settle gives the count time to
        // arrive before the check.
        settle();
        assertFalse(again.findViewById(R.id.unread_messages).isShown());
    }

    @Test
    public void offlinePullShowsErrorAndOnlinePullReloads() throws Exception {
        MainActivity main = openHome();
        View root = main.getWindow().getDecorView();
        // The online network info is kept so it can be restored; setting null makes the app see no
        // connection.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A pull while offline is expected to swap the content for the error panel and its
        // no-internet text.
        pullDown(root.findViewById(R.id.swipe_layout));
        assertTrue(root.findViewById(R.id.coordinator_lyt).isShown());
        assertFalse(root.findViewById(R.id.scrollView).isShown());
        assertEquals(main.getString(R.string.no_internet), text(root, R.id.tv_noitem));

        shadowOf(cm).setActiveNetworkInfo(online);
        pullDown(root.findViewById(R.id.swipe_layout));
        // Once back online, a pull brings the content back.
        AppRun.idleUntil(() -> root.findViewById(R.id.scrollView).isShown());
        settle();
        assertFalse(root.findViewById(R.id.coordinator_lyt).isShown());
        List<String> texts = AppRun.visibleTexts(root);
        // Each name must appear exactly once, so a reload replaces the rows rather than adding to
        // them.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "ایران"));
        assertEquals(1, Collections.frequency(texts, "درام"));
    }

    @Test
    public void genreMoreOpensItsListAndAGridTapOpensDetails() throws Exception {
        View root = openHome().getWindow().getDecorView();
        row(root, "فیلم‌های تازه").findViewById(R.id.btn_more).performClick();
        // Only the intent is read here, so it is consumed before the next tap records its own.
        Intent movies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("movie", movies.getStringExtra("type"));

        // A genre row's more button asks for type genrehome with that genre's id, and startNext
        // builds that list for real.
        row(root, "درام").findViewById(R.id.btn_more).performClick();
        Activity list = AppRun.startNext();
        assertEquals(ItemMovieActivity.class, list.getClass());
        assertEquals("genrehome", list.getIntent().getStringExtra("type"));
        assertEquals("1", list.getIntent().getStringExtra("id"));
        // The whole screen is read, so the genre's own name is expected among the titles.
        List<String> titles = gridTexts(list, 4);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("درام", "شهر بی‌خواب", "روزهای روشن",
                "خانه کوچک", "سفر به شمال")));
        // A title outside the genre must be absent.
        assertFalse(titles.contains("شب طولانی"));

        // Tapping a series item asks for DetailsActivity with vType tvseries and the item's id.
        clickText(list.findViewById(R.id.item_movie_rv), "روزهای روشن");
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("4", details.getStringExtra("id"));
    }

    @Test
    public void countriesMoreListsCountriesAndACountryListsItsTitles() throws Exception {
        View root = openHome().getWindow().getDecorView();
        root.findViewById(R.id.more_countrys).performClick();
        Activity countries = AppRun.startNext();
        // startNext builds whatever class the intent names, and this pins which one that is.
        assertEquals(CountryFragment.class, countries.getClass());
        RecyclerView grid = countries.findViewById(R.id.country_grid_rv);
        // The server lists two countries, so the wait ends once both are bound.
        AppRun.idleUntil(() -> grid.getChildCount() == 2);
        assertTrue(AppRun.visibleTexts(grid).containsAll(Arrays.asList("ایران", "آمریکا")));

        clickText(grid, "آمریکا");
        Activity list = AppRun.startNext();
        assertEquals("country", list.getIntent().getStringExtra("type"));
        // The country list is typed country, and at least two titles are expected for it.
        List<String> titles = gridTexts(list, 2);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("شهر بی‌خواب", "شب طولانی")));
    }

    @Test
    public void liveTvListsChannelsAndATapOpensTheStream() throws Exception {
        View root = openHome().getWindow().getDecorView();
        root.findViewById(R.id.more_livetv).performClick();
        Activity live = AppRun.startNext();
        RecyclerView grid = live.findViewById(R.id.live_tv_rv);
        // The server lists two channels, so the wait ends once both are bound.
        AppRun.idleUntil(() -> grid.getChildCount() == 2);
        assertTrue(AppRun.visibleTexts(grid).containsAll(Arrays.asList("شبکه نمونه یک", "شبکه نمونه دو")));

        // A channel opens in WebViewActivity with its stream address as the url extra.
        clickText(grid, "شبکه نمونه دو");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.base() + "uploads/live2.mp4", web.getStringExtra("url"));
    }

    @Test
    public void slidesOpenTheGenreListTheStorePageAndLoginWhenItIsMandatory() throws Exception {
        // Slides change on a timer, so tapSlide advances time until the wanted slide shows.
        View slider = openHome().findViewById(R.id.imageSlider);
        tapSlide(slider, "درام");
        Activity list = AppRun.startNext();
        assertEquals("genre", list.getIntent().getStringExtra("type"));
        List<String> titles = gridTexts(list, 4);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("شهر بی‌خواب", "خانه کوچک")));

        tapSlide(slider, "به ما امتیاز دهید");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rating slide is expected to open the store page for this app's own package.
        assertEquals("market://details?id=ir.telbeza.movie", store.getDataString());

        // With log-in mandatory and no one signed in, a title slide asks for LoginActivity instead
        // of the title.
        new PrefManager(RuntimeEnvironment.getApplication()).setBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", true);
        tapSlide(slider, "سفر به شمال");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    private static void tapSlide(View slider, String title) {
        // At most 11 steps of 10 s of looper time (110 s). If the title never shows, the current
        // slide is tapped anyway and the caller's asserts fail.
        for (int i = 0; i < 11 && !title.equals(text(slider, R.id.textView)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // The image takes the tap, and it opens whichever slide is currently shown.
        slider.findViewById(R.id.iv_auto_image_slider).performClick();
    }

    private static MainActivity openHome() throws Exception {
        MainActivity screen = AppRun.launchToHome();
        assertNotNull(screen);
        RecyclerView rows = screen.findViewById(R.id.recyclerView_by_genre);
        // Rows arrive after the screen is shown, so the test waits for at least one before
        // returning.
        AppRun.idleUntil(() -> rows.getChildCount() > 0);
        return screen;
    }

    private static View reloadHome(MainActivity main) throws Exception {
        // The current list is kept so the reloaded one can be told apart from it.
        View old = main.findViewById(R.id.recyclerView_by_genre);
        main.findViewById(R.id.main_home_btn).performClick();
        AppRun.idleUntil(() -> {
            RecyclerView rows = main.findViewById(R.id.recyclerView_by_genre);
            // The identity check matters: the old list still has children, so testing children
            // alone would end the wait before the reload.
            return rows != old && rows.getChildCount() > 0;
        });
        return main.getWindow().getDecorView();
    }

    private static void settle() throws InterruptedException {
        // Half a second of real time, with the looper idling throughout, for work that has no
        // visible end to wait on.
        long end = System.currentTimeMillis() + 500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static List<String> gridTexts(Activity list, int count) throws Exception {
        RecyclerView grid = list.findViewById(R.id.item_movie_rv);
        // At least count items are required, because the grid may bind more than that.
        AppRun.idleUntil(() -> grid.getChildCount() >= count);
        return AppRun.visibleTexts(list.getWindow().getDecorView());
    }

    private static View row(View root, String name) {
        RecyclerView rows = root.findViewById(R.id.recyclerView_by_genre);
        // Only rows bound as children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.tv_name))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child item is matched on any shown text inside it, and the item itself is
            // tapped.
            if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A pull gesture; Robolectric draws no frames, so the spinner's end, which calls the listener, is played here. */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The gesture presses near the top of the view, at x half the width and y 10.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 80 px over 200 ms drag from y 10 down to 810. For example, i = 10 gives
            // y 10 + 800 = 810 at t + 200.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        }
        // The finger lifts at the last drag point, 20 ms after the final move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 810, 0));
        // The drag alone must have started the spinner; if it did not, the pull failed before the
        // listener call.
        assertTrue(view.isRefreshing());
        // The listener is private, so it is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        // One second of looper time lets the work posted by the reload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
