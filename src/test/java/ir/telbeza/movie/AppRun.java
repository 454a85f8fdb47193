/*
 * Base for the Robolectric tests. Each test class gets one StubServer, started on a free port from
 * the data file and stopped after the class, and AppConfig.laist points the app at it. Before each
 * test the list is re-pointed and androidx's cached view-model factory is cleared, so every test
 * behaves like a fresh process. The helpers drive the app as the system would: launch the splash
 * screen by its launcher intent, poll the main looper until a condition holds, start whatever
 * activity the app asked for next, and collect the texts a user would see.
 */
package ir.telbeza.movie;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Runs the app as Android would under Robolectric, against the replacement server. */
public class AppRun {
    /**
     * Set by startServer and read by base(), so base() works only after a server has started. Any
     * state a test changes on it, such as an activated plan, stays for the later tests in the same
     * class.
     */
    public static StubServer server;

    /**
     * Runs once per class, so every test in the class shares one server and its data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new process: its own Application, pointed at the server. */
    @Before
    public void newProcess() throws Exception {
        // Re-pointing is needed because serverWith may have left the list aimed at another server
        // in an earlier test.
        pointAppAtServer();
        // androidx keeps the first Application in this static (one per process on a device), so a
        // later test's view models would write to that test's database instead of this one's.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The field is private, so its access must be opened before it can be cleared.
        factory.setAccessible(true);
        // The target is null because the field is static.
        factory.set(null, null);
    }

    /** Starts the replacement server on the port (0: a free one) and points the app's server list at it. */
    public static void startServer(int port) throws Exception {
        // The data path is relative, so tests must run with the project directory as the working
        // directory.
        server = new StubServer(port, "stubs/server/data.json");
        server.start();
        pointAppAtServer();
    }

    /** Starts a server on a copy of the data file changed by edit, and points the app at it alone. */
    public static StubServer serverWith(Consumer<JsonObject> edit) throws Exception {
        // Parses a fresh copy of the shared data file, so edit never touches the file that the
        // shared server uses.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8)).getAsJsonObject();
        edit.accept(data);
        // Each call makes a new temporary directory, so several edited servers can exist side by
        // side without clashing.
        Path file = Files.createTempDirectory("edited").resolve("data.json");
        Files.write(file, data.toString().getBytes(UTF_8));
        // The directory is registered before the file. deleteOnExit deletes in reverse order of
        // registration, so the file is removed first and the now-empty directory after it.
        file.getParent().toFile().deleteOnExit();
        file.toFile().deleteOnExit();
        StubServer other = new StubServer(0, file.toString());
        other.start();
        // Only the edited server is listed; base() still names the shared server. The next test's
        // @Before restores the list.
        AppConfig.laist = new ArrayList<>(Collections.singletonList("http://127.0.0.1:" + other.port() + "/"));
        return other;
    }

    public static void pointAppAtServer() {
        // A new ArrayList is created each time, so nothing added to it during one test stays for
        // the next.
        AppConfig.laist = new ArrayList<>(Collections.singletonList(base()));
    }

    /** Runs the main looper until cond holds, at most about 10 seconds. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // At most 1000 rounds with about 10 ms of sleep each. The sleep gives other threads time
        // to post their results, and idle runs what they posted. If cond never holds, the method
        // returns quietly and the caller's own asserts report the failure.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One final idle runs any work posted just as cond turned true, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the app asked to start next, with the intent it sent, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes one intent off the shadow's queue, so repeated calls see the later
        // requests in turn.
        Intent next = shadowOf(app).getNextStartedActivity();
        // This is null when the app asked to start nothing, for example while a screen is still
        // waiting on the server.
        if (next == null) return null;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup carries the activity through create, start and resume and makes it visible, so the
        // returned screen is fully shown.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server's base, as the splash screen stores it in SERVER_URL. */
    public static String base() {
        // The address is rebuilt from the port on each call, so it follows the current shared
        // server. For example, port 43210 gives the loopback address with :43210 and a trailing
        // slash, to which callers append paths such as uploads/.
        return "http://127.0.0.1:" + server.port() + "/";
    }

    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Launches the app by its launcher intent. */
    public static Activity launch() {
        return launch(launcherIntent());
    }

    /** Starts the splash screen with the intent, its permissions granted. */
    public static Activity launch(Intent intent) {
        // Granted before the screen is built, so both permissions already hold when it is created.
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** Launches the app and starts each screen it asks for until the home screen shows. */
    public static MainActivity launchToHome() throws Exception {
        Activity screen = launch();
        // Each round waits for the current screen to finish, then starts what it asked for; after
        // five rounds the cast fails if home was not reached. If a screen finishes without
        // starting anything, startNext gives null, and the next round's screen::isFinishing throws
        // on it.
        for (int i = 0; i < 5 && !(screen instanceof MainActivity); i++) {
            idleUntil(screen::isFinishing);
            screen = startNext();
        }
        return (MainActivity) screen;
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so a hidden view and its whole subtree contribute
        // nothing.
        if (!view.isShown()) return texts;
        // Empty texts are skipped. Collection is depth-first with the parent before its children,
        // and repeated texts stay as separate entries, which tests count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
