/*
 * Room entity for one continue-watching row, built through its constructor and read through
 * getters. It has no setters, so to change a row, build a new model with the same contentId and
 * pass it to insert or update.
 */
package ir.telbeza.movie.database.continueWatching;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One title the user has started watching, kept by its content id: where playback stopped
 * (position, in ms) and how far that is (progress).
 */
@Entity(tableName = "continue_watching")
public class ContinueWatchingModel {

    /**
     * The primary key, so an insert with REPLACE keeps at most one row per content id.
     */
    @PrimaryKey
    @NonNull
    private String contentId;
    private String title;
    private String imageUrl;
    /**
     * Stored as given; nothing here limits its range or ties it to position.
     */
    private float progress;
    private long position;
    /**
     * Stored with the category and server type as plain strings, so a row holds everything the
     * entity records without another table.
     */
    private String streamUrl;
    private String categoryType;
    private String serverType;

    /**
     * Room builds loaded rows through this constructor and matches parameters to fields by name,
     * so renaming one without the other breaks loading.
     */
    public ContinueWatchingModel(@NonNull String contentId, String title, String imageUrl, float progress,
                                 long position, String streamUrl, String categoryType, String serverType) {
        this.contentId = contentId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.streamUrl = streamUrl;
        this.categoryType = categoryType;
        this.serverType = serverType;
    }

    @NonNull
    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getProgress() {
        return progress;
    }

    public long getPosition() {
        return position;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getServerType() {
        return serverType;
    }
}
