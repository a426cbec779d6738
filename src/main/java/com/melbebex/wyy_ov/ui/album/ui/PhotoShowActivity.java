/*
 * Shows one folder's images in a grid and builds the selection that goes back to
 * PhotoAlbumActivity. The selected-path list from the intent is shared with the grid adapter, so
 * each tap changes the list first and then asks the adapter to flip that cell. In single mode, one
 * tap ends the screen with only that path. Otherwise, taps toggle paths up to maxCount, and the
 * submit button returns the list.
 */
package com.melbebex.wyy_ov.ui.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.model.ImageGroup;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;

public class PhotoShowActivity extends BaseActivity {
	private Toolbar toolbar;
	private ArrayList<String> selectedPaths;
	private ImageGroup imageGroup;
	private GridView gridView;
	private PhotoGridAdapter gridAdapter;
	private BootstrapButton submitButton;
	private int maxCount;
	boolean singleSelect = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoshow);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		imageGroup = (ImageGroup) getIntent().getSerializableExtra("image");
		// Must be present, because its size is read a few lines below.
		selectedPaths = getIntent().getStringArrayListExtra("data");
		singleSelect = getIntent().getBooleanExtra("isSingle", false);
		// Falls back to 5 when no count extra is given.
		maxCount = getIntent().getIntExtra("count", 5);
		toolbar.setTitle(imageGroup.getDirName());
		submitButton = (BootstrapButton) findViewById(R.id.photo_submit);
		// With nothing preselected, the button keeps its label from the layout.
		if (selectedPaths.size() > 0) {
			submitButton.setText(getString(R.string.photo_select_submit,
					selectedPaths.size()));
		}
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("data", selectedPaths);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.photo_show_grid);
		gridAdapter = new PhotoGridAdapter(this, imageGroup, selectedPaths,
				gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				String selectPath = imageGroup.getImages().get(position);
				if (singleSelect) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("data", selectedPaths);
					// The shared list is emptied and refilled with only the tapped path before the
					// result is set and the screen closes.
					selectedPaths.clear();
					selectedPaths.add(selectPath);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Removing a path is always allowed. Adding is refused with a toast once the
					// list holds maxCount paths: with maxCount 5 and five chosen, a sixth tap
					// returns before the grid changes.
					if (selectedPaths.contains(selectPath)) {
						selectedPaths.remove(selectPath);
					} else {
						if (selectedPaths.size() >= maxCount) {
							ToastUtils.showToast(PhotoShowActivity.this,
									String.format(
											getString(R.string.photo_select_exceed),
											maxCount));
							return;
						} else {
							selectedPaths.add(selectPath);
						}
					}
					// indexOf gives the first position holding this path, which is the tapped
					// position unless the folder lists the same path twice.
					int realPosition = imageGroup.getImages().indexOf(
							selectPath);
					gridAdapter.toggleItem(realPosition);
					if (selectedPaths.size() > 0) {
						submitButton.setText(getString(
								R.string.photo_select_submit,
								selectedPaths.size()));
					} else {
						// Returns to the fixed label when the selection is empty.
						submitButton.setText("确定");
					}
				}
			}
		});
	}
}
