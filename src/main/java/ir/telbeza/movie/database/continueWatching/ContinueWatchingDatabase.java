/*
 * Holds the Room database for continue-watching rows and hands out one shared instance for each
 * application object, rebuilding it when a different application calls.
 */
package ir.telbeza.movie.database.continueWatching;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Version 1 with no migrations; exportSchema false means Room writes no schema file.
 */
@Database(entities = {ContinueWatchingModel.class}, version = 1, exportSchema = false)
public abstract class ContinueWatchingDatabase extends RoomDatabase {

    public static final String NAME = "continue_watching.db";

    // Read and written only inside the synchronized getInstance; instanceContext records which
    // application built it.
    private static ContinueWatchingDatabase instance;
    private static Context instanceContext;

    public abstract ContinueWatchingDao continueWatchingDao();

    /**
     * One database for the application. A new application (as each Robolectric test makes) gets
     * its own, in its own files.
     */
    public static synchronized ContinueWatchingDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so a different application object forces a new build that replaces
        // the stored reference.
        if (instance == null || instanceContext != appContext) {
            instance = Room.databaseBuilder(appContext, ContinueWatchingDatabase.class, NAME).build();
            instanceContext = appContext;
        }
        return instance;
    }
}
