/*
 * Runs as a single test that starts the app against the stub server and prints each screen. The
 * port comes from the trailing ":port/" of the first AppConfig.laist entry; for example,
 * "...:8080/" gives 8080. The loop follows at most 10 screens: it waits for each one to finish,
 * prints it and starts the next requested activity, stopping early at MainActivity or when nothing
 * new is started. The last screen is printed after idling, and the server is stopped either way.
 */
package ir.telbeza.movie;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): starts the replacement server on the port that the app's server setting
 * names, launches the app by its launcher intent under Robolectric, starts each activity the app asks
 * for, and prints each screen's class and visible texts until the home screen shows.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        int port = Integer.parseInt(AppConfig.laist.get(0).replaceAll(".*:(\\d+)/$", "$1"));
        AppRun.startServer(port);
        try {
            Activity screen = AppRun.launch();
            for (int i = 0; i < 10 && screen != null && !(screen instanceof MainActivity); i++) {
                AppRun.idleUntil(screen::isFinishing);
                print(screen);
                screen = AppRun.startNext();
            }
            if (screen != null) {
                AppRun.idleUntil(() -> false);
                print(screen);
            }
        } finally {
            AppRun.server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppRun.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
