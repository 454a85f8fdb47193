/*
 * Declares the Room operations on the continue_watching table, and Room generates the
 * implementation. All three calls block, so by default Room refuses them on the main thread;
 * ContinueWatchingViewModel runs them on its writer thread.
 */
package ir.telbeza.movie.database.continueWatching;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

@Dao
public interface ContinueWatchingDao {

    /** A title started again replaces its old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContinueWatchingModel model);

    /**
     * Finds the row by contentId; if no row matches, nothing changes.
     */
    @Update
    void update(ContinueWatchingModel model);

    /**
     * Removes the row whose contentId matches; the model's other fields do not matter.
     */
    @Delete
    void delete(ContinueWatchingModel model);
}
