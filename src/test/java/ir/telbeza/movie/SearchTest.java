/*
 * Robolectric tests for the search screen opened from home. They cover text hits, the genre and
 * country pickers, the year and IMDb range bars, paging of empty-text results, and the offline
 * toast. A class-wide stub server serves a copy of the shipped data with 25 extra movies, so
 * results run past one page. Each test opens search with openSearch, sets filters through the real
 * widgets (spinner dialogs, touch drags on the bars), presses search, and reads titles back with
 * hits.
 */
package ir.telbeza.movie;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    /** The shipped data plus 25 movies "نمونه 1".."نمونه 25" (2000, IMDb 5), so that hits span two pages. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Parses stubs/server/data.json from the working directory and appends the extra titles to
        // its titles array in place.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8))
                .getAsJsonObject();
        JsonArray titles = data.getAsJsonArray("titles");
        for (int i = 1; i <= 25; i++) {
            JsonObject t = new JsonObject();
            // The extra titles get ids 101 to 125, all from 2000 and rated 5.0, with no genre or
            // country set. They show up in the empty-text search that pages.
            t.addProperty("videos_id", String.valueOf(100 + i));
            t.addProperty("is_tvseries", "0");
            t.addProperty("title", "نمونه " + i);
            t.addProperty("release", "2000");
            t.addProperty("imdb_rating", "5.0");
            titles.add(t);
        }
        Path file = Files.createTempDirectory("search-data").resolve("data.json");
        Files.write(file, data.toString().getBytes(UTF_8));
        // Port 0 and the temp path are passed to StubServer, and AppRun.server is replaced for
        // this class. The file and its directory are deleted before start() is called.
        AppRun.server = new StubServer(0, file.toString());
        Files.delete(file);
        Files.delete(file.getParent());
        AppRun.server.start();
    }

    @Test
    public void typingAndTheSearchButtonShowHitsAndAHitOpensDetails() throws Exception {
        View search = openSearch();
        EditText text = search.findViewById(R.id.search_text);
        // Setting the text alone runs a search. This single letter matches four shipped titles.
        text.setText("ش");
        assertEquals(set("سفر به شمال", "شب طولانی", "روزهای روشن", "شهر بی‌خواب"), hits(search));

        // A query with no hits shows text_nofind. The next query, sent with the button, hides it
        // again.
        text.setText("zzz");
        assertEquals(set(), hits(search));
        assertTrue(search.findViewById(R.id.text_nofind).isShown());

        text.setText("خانه");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(set("خانه کوچک"), hits(search));
        assertFalse(search.findViewById(R.id.text_nofind).isShown());

        RecyclerView rv = search.findViewById(R.id.movie_rv);
        // Tapping the first hit starts DetailsActivity with vType movie and id 3 as extras.
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("3", details.getStringExtra("id"));
    }

    @Test
    public void genreAndCountryPickersFilterTheHits() throws Exception {
        View search = openSearch();
        EditText text = search.findViewById(R.id.search_text);
        // A text search runs and is awaited first. Then the text is cleared so the filter searches
        // below match on filters alone.
        text.setText("ش");
        hits(search);
        text.setText("");
        search.findViewById(R.id.filters).performClick();
        // Three filtered searches follow: genre alone, then genre plus country, then all genres
        // with the country kept. This shows the country choice survives a genre change.
        pick(search.findViewById(R.id.genre_spinner), "کمدی");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(set("خانه کوچک", "شهر بی‌خواب"), hits(search));

        pick(search.findViewById(R.id.country_spinner), "آمریکا");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(set("شهر بی‌خواب"), hits(search));

        pick(search.findViewById(R.id.genre_spinner), "همه ژانر ها");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(set("شب طولانی", "شهر بی‌خواب"), hits(search));
    }

    @Test
    public void yearAndImdbBarsFilterTheHits() throws Exception {
        View search = openSearch();
        search.findViewById(R.id.filters).performClick();
        AppRun.idleUntil(() -> search.findViewById(R.id.range_seek_bar).getWidth() > 0);
        // The drags raise the minimum year to 2010 and the minimum IMDb to 8, while the year
        // maximum stays 2026, leaving one shipped title.
        dragMinThumb(search.findViewById(R.id.range_seek_bar), search.findViewById(R.id.year_min), 2010);
        dragMinThumb(search.findViewById(R.id.range_seek_bar1), search.findViewById(R.id.year_min1), 8);
        assertEquals("2026", ((TextView) search.findViewById(R.id.year_max)).getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(set("روزهای روشن"), hits(search));
    }

    @Test
    public void emptyTextSearchesAllTypesAndScrollingPagesUntilAnEmptyPage() throws Exception {
        View search = openSearch();
        RecyclerView rv = search.findViewById(R.id.movie_rv);
        search.findViewById(R.id.search_btn).performClick();
        // An empty-text search shows no toast and fills 20 rows. One scroll adds 10 more (20 + 10
        // = 30). The next page is empty, so later scrolls leave 30 rows and no progress bar.
        hits(search);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(20, rv.getAdapter().getItemCount());

        scrollToEnd(rv);
        AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 30);
        assertEquals(30, rv.getAdapter().getItemCount());
        View progress = search.findViewById(R.id.item_progress_bar);
        scrollToEnd(rv);
        AppRun.idleUntil(() -> !progress.isShown());
        scrollToEnd(rv);
        assertFalse(progress.isShown());
        assertEquals(30, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineSearchShowsTheNoInternetToast() throws Exception {
        View search = openSearch();
        ConnectivityManager cm = (ConnectivityManager) search.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection. With no UI change to wait
        // on, the test idles 500 ms of wall time, then expects the no_internet toast and an empty
        // list.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) search.findViewById(R.id.search_text)).setText("ش");
        search.findViewById(R.id.search_btn).performClick();
        long end = System.currentTimeMillis() + 500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(search.getContext().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.movie_rv)).getChildCount());
    }

    /**
     * Launches to home and taps the search button. Once search_text exists, it returns the
     * fragment container that holds the search views.
     */
    private static View openSearch() throws Exception {
        Activity main = AppRun.launchToHome();
        assertNotNull(main);
        main.findViewById(R.id.main_search_btn).performClick();
        AppRun.idleUntil(() -> main.findViewById(R.id.search_text) != null);
        return main.findViewById(R.id.main_fragment_container);
    }

    /** The titles on screen once the search request has been answered. */
    private static Set<String> hits(View search) throws Exception {
        // Waits for the progress bar to hide before reading anything. Only attached rows are read,
        // so titles scrolled off screen are left out, and repeated titles collapse into one set
        // entry.
        View progress = search.findViewById(R.id.item_progress_bar);
        AppRun.idleUntil(() -> !progress.isShown());
        RecyclerView rv = search.findViewById(R.id.movie_rv);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.search_hit_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the spinner's dialog, clicks the entry whose adapter item equals name, and waits for
     * the dialog to close. The final check proves the spinner's own text shows the choice.
     */
    private static void pick(View spinner, String name) throws Exception {
        spinner.performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        AppRun.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(name, ((TextView) spinner).getText().toString());
    }

    /** Presses the bar's left end and drags right until the label shows at least target. */
    private static void dragMinThumb(View bar, TextView label, int target) {
        // Every event reuses one down time t. x moves one pixel per move event from 0, and the
        // loop also stops at the bar's width, so a target the label never reaches ends the drag at
        // the right edge.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = 0;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (Integer.parseInt(label.getText().toString()) < target && x < bar.getWidth()) {
            x++;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Scrolls to the current last item, then idles the main looper 3 seconds so the smooth scroll
     * and any page load it triggers can run.
     */
    private static void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Builds a HashSet so that comparisons with hits ignore order.
     */
    private static Set<String> set(String... titles) {
        return new HashSet<>(Arrays.asList(titles));
    }
}
