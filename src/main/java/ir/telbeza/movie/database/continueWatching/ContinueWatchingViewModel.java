/*
 * Offers insert, update and delete methods, each of which queues one DAO call on a shared
 * single-thread executor and returns at once. The executor is static, so every instance in the
 * process writes through the same thread and calls keep their order across screens.
 */
package ir.telbeza.movie.database.continueWatching;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Writes continue-watching rows off the main thread, one after another in the order asked. The
 * writer stays usable after the screen is destroyed, since DetailsActivity saves its position in
 * onDestroy.
 */
public class ContinueWatchingViewModel extends AndroidViewModel {

    // A daemon thread, so that it never keeps a JVM host from exiting.
    private static final Executor WRITER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "continue-watching");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Taken from the shared database when the view model is created, for the application passed
     * in.
     */
    private final ContinueWatchingDao dao;

    public ContinueWatchingViewModel(@NonNull Application application) {
        super(application);
        dao = ContinueWatchingDatabase.getInstance(application).continueWatchingDao();
    }

    public void insert(ContinueWatchingModel model) {
        // Returns before the write runs; if the DAO call fails, the error stays on the writer
        // thread and the caller is not told.
        WRITER.execute(() -> dao.insert(model));
    }

    public void update(ContinueWatchingModel model) {
        WRITER.execute(() -> dao.update(model));
    }

    public void delete(ContinueWatchingModel model) {
        WRITER.execute(() -> dao.delete(model));
    }
}
