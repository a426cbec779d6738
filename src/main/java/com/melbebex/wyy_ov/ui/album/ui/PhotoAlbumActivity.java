/*
 * Lets the user pick images by first choosing a folder. A background scan of the device's image
 * store groups jpeg and png files by parent directory, and the resulting folders fill a list.
 * Tapping a folder opens PhotoShowActivity for it, passing along the incoming "data" list of
 * already selected paths, the "isSingle" flag and the "count" limit. When that screen returns
 * RESULT_OK, the paths it sends back become this screen's result, so the original caller receives
 * them after both screens close.
 */
package com.melbebex.wyy_ov.ui.album.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.model.ImageGroup;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.AsyncTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity {

	private Toolbar toolbar;
	private ArrayList<String> selectedPaths;
	private List<ImageGroup> imageGroups;
	private ListView albumList;
	private AlbumListAdapter albumAdapter;
	/**
	 * Request code for the folder screen.
	 */
	private final int defaultCode = 0;
	/**
	 * Read from the isSingle extra in onCreate and forwarded unchanged to the grid screen.
	 */
	boolean singleSelect = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Null when the caller sends no "data" list. It is forwarded as is, and PhotoShowActivity
		// reads its size, so callers must supply a list, even an empty one.
		selectedPaths = getIntent().getStringArrayListExtra("data");
		singleSelect = getIntent().getBooleanExtra("isSingle", false);
		imageGroups = new ArrayList<ImageGroup>();
		albumList = (ListView) findViewById(R.id.album_list);

		// The scan starts before the click listener is set, but taps only use imageGroups, which
		// stays empty until showGroups replaces it on the UI thread.
		AsyncTaskUtils.executeAsyncTask(new ImageScanTask(), new Void[0]);
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this,
						PhotoShowActivity.class);
				// The position indexes the same list the adapter shows, because showGroups assigns
				// one list to both.
				ImageGroup group = imageGroups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("image", group);
				bundle.putStringArrayList("data", selectedPaths);
				bundle.putBoolean("isSingle", singleSelect);
				// The limit is read from this screen's own intent on each tap and defaults to 5
				// when absent.
				bundle.putInt("count", getIntent().getIntExtra("count", 5));
				intent.putExtras(bundle);
				startActivityForResult(intent, defaultCode);
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the grid screen opened with defaultCode is handled. If it ends without RESULT_OK,
		// for example through back, this folder list stays open for another choice.
		if (requestCode == defaultCode && resultCode == RESULT_OK) {
			selectedPaths = data.getStringArrayListExtra("data");
			Intent intent = new Intent();
			intent.putStringArrayListExtra("data", selectedPaths);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class ImageScanTask extends
			AsyncTask<Void, List<ImageGroup>, List<ImageGroup>> {

		@Override
		protected List<ImageGroup> doInBackground(final Void... params) {
			return loadImageGroups(params);
		}

		@Override
		protected void onPostExecute(final List<ImageGroup> result) {
			showGroups(result);
		}

		protected List<ImageGroup> loadImageGroups(final Void... params) {
			List<ImageGroup> groups = new ArrayList<ImageGroup>();

			Cursor cursor = null;
			Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver contentResolver = PhotoAlbumActivity.this
					.getContentResolver();
			StringBuilder selection = new StringBuilder();
			selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
			selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE)
					.append("=?");
			selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE)
					.append("=?");
			try {
				// Asks only for the DATA column, which holds the file path, limits the rows to the
				// three MIME types and orders them newest-modified first.
				cursor = contentResolver.query(imageUri, new String[] { MediaStore.Images.Media.DATA }, selection.toString(), new String[] { "image/jpeg", "image/png", "image/jpg" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					File imageFile = new File(path);
					// A file with no parent directory would take its own name as the folder name.
					String dirName = imageFile.getParentFile() != null ? imageFile.getParentFile().getName() : imageFile.getName();
					ImageGroup group = new ImageGroup();
					group.setDirName(dirName);
					group.setDirPath(imageFile.getParentFile().getAbsolutePath());
					// indexOf compares using ImageGroup.equals, so how files are grouped depends
					// on that method. Because rows arrive newest first, groups are ordered by
					// their newest image and paths inside each group stay newest first: rows a/1,
					// b/2, a/3 give groups [a: 1, 3] and [b: 2]. Each lookup scans every group
					// found so far.
					int index = groups.indexOf(group);
					if (index >= 0) {
						groups.get(index).addImage(path);
					} else {
						group.addImage(path);
						groups.add(group);
					}
				}
			} catch (Exception e) {
				// Any failure, including a null cursor, yields null, and showGroups then leaves
				// the list empty.
				return null;
			} finally {
				// Runs after both the normal and the failing path, so the cursor is closed in
				// either case.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return groups;
		}

		protected void showGroups(final List<ImageGroup> result) {
			super.onPostExecute(result);
			// A null result keeps the earlier empty list, and no adapter is set.
			if (result != null) {
				imageGroups = result;
				albumAdapter = new AlbumListAdapter(result,
						PhotoAlbumActivity.this);
				albumList.setAdapter(albumAdapter);
			}
		}
	}
}
