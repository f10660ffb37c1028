/*
 * Contract for turning a Cursor into MediaItems, with config access and Bundle state restore.
 */
package app.data;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;

import app.loader.MediaItem;

public interface CursorConverter {
    ArrayList<MediaItem> parseCursor(Cursor cursor);

    AsyncActions getConfig();

    void restoreState(Bundle bundle);
}
