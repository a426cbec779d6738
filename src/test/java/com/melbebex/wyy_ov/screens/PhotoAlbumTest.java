/*
 * Tests the album picker against a content provider registered under MediaStore's authority.
 * PictureStore serves four image paths: three under DCIM/Camera and one under Pictures. The album
 * therefore shows two folders, and the first folder holds three pictures. With a limit of 2, a
 * third tap is refused with a toast and the submit label reads 2. The folder screen's result is
 * then delivered to the album, which finishes and hands back the picked paths in the order tapped.
 */
package com.melbebex.wyy_ov.screens;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.ui.album.ui.PhotoShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album picker: folders of the phone's pictures, a folder's pictures picked up to the limit, handed back. */
public class PhotoAlbumTest extends AppTestBase {

    /** The phone's picture store: its rows, with the one check of SQLite that the query meets (every ? bound). */
    public static class PictureStore extends ContentProvider {
        /**
         * Serves the same four rows for any query, after the placeholder check that SQLite would
         * make.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Splitting with a limit of -1 keeps trailing empty pieces, so "a=? AND b=?" yields
            // three pieces and two placeholders, which must equal args.length.
            if (selection.split("\\?", -1).length - 1 != args.length) {
                throw new IllegalArgumentException("bind arguments do not match the selection");
            }
            // Only the DATA column is returned, holding each file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : new String[]{"/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/d.jpg"}) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The other operations change nothing and return empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picturesArePickedFromAFolderUpToTheLimitAndHandedBack() throws Exception {
        // Registering under MediaStore.AUTHORITY makes media queries from the content resolver
        // reach PictureStore.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class)
                .putStringArrayListExtra("data", new ArrayList<String>()).putExtra("count", 2);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, start).setup().get();
        ListView folders = (ListView) album.findViewById(R.id.album_list);
        waitFor(() -> folders.getAdapter() != null);
        // Two folders come from the four paths, DCIM/Camera and Pictures.
        assertEquals(2, folders.getAdapter().getCount());

        // Position 0 is the folder with three pictures, and clicking it starts the folder screen
        // for a result.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        PhotoShowActivity folder = Robolectric.buildActivity(PhotoShowActivity.class, opened.intent).setup().get();
        GridView grid = (GridView) folder.findViewById(R.id.photo_show_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Positions 0, 1 and 2 are tapped: the first two are chosen and the third exceeds the
        // limit.
        for (int position = 0; position < 3; position++) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        assertEquals(String.format(album.getString(R.string.photo_select_exceed), 2), ShadowToast.getTextOfLatestToast());
        // The submit label shows the count chosen, 2.
        assertEquals(album.getString(R.string.photo_select_submit, 2), ((TextView) folder.findViewById(R.id.photo_submit)).getText().toString());
        folder.findViewById(R.id.photo_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());

        // The folder's result is delivered to the album as the system would, and the album must
        // then finish with it.
        shadowOf(album).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        assertTrue(album.isFinishing());
        // The picked paths come back in tap order under "data", leaving out the third tapped
        // picture.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/c.jpg"),
                shadowOf(album).getResultIntent().getStringArrayListExtra("data"));
    }
}
