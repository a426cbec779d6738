/*
 * Shows one forum post with its paged comments and lets the user reply with text and up to four
 * pictures. The post arrives as a serialized extra, and the header, comment list and paging
 * listeners are all built from it in initViews. loadComments posts a page request; its callback
 * sends a `what` code to messageHandler, which replaces or appends the list on the main thread.
 * pageIndex is shared by the refresh and load listeners and by both callbacks, so they must keep
 * it in step. Picked pictures live in selectedImages, which the grid adapter, dialog, activity
 * results and submit all read or change.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.BBSCommentsBean;
import com.melbebex.wyy_ov.data.bean.BBSPostBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.SubmitCommentsBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.DateTimeUtils;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.JsonUtils;
import com.melbebex.wyy_ov.utils.LoadingDialog;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.PhotoCompressor;
import com.melbebex.wyy_ov.utils.SoftInputUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情界面
 */
public class BBSDetailsActivity extends BaseActivity {
	/**
	 * Created lazily in loadComments, which onCreate calls before any submit can run; submit uses
	 * it without a null check.
	 */
	private HttpService requestSender;
	/**
	 * Built on the first submit with the post key and user identifiers, then reused; later submits
	 * only overwrite the comment text.
	 */
	private SubmitCommentsBean submitComments;
	private RefreshLayout refreshLayout;
	private EditText commentInput;
	private GridView photoGrid;
	private ImageView toggleButton;
	private PictureGridAdapter photoAdapter;
	/**
	 * Paths of the pictures attached to the reply. The grid adapter is pointed at the same list,
	 * so changes here show after notifyDataSetChanged.
	 */
	private ArrayList<String> selectedImages;
	private List<BBSCommentsBean> comments;
	private BBSPostBean post;
	private CommonAdapter<BBSCommentsBean> commentAdapter;
	private View headerView;
	/**
	 * Zero-based comment page. The load listener raises it before a request, and the callbacks
	 * lower it again when a page comes back empty or fails.
	 */
	private int pageIndex = 0;
	/**
	 * Becomes true after the first successful response; from then on requests pass an empty
	 * progress message.
	 */
	private boolean loaded;
	private final int ALBUM_REQUEST_CODE = 1;
	private final int CAMERA_REQUEST_CODE = 2;
	private ListView listView;
	private String capturedImagePath = "";
	private Toolbar toolbar;
	/**
	 * Created once with the post key; only its page is changed on each request.
	 */
	private RequestBean request;

	/**
	 * 选中的图片的 position
	 */
	private int selectedImageIndex = -1;
	/**
	 * 输入法和图片面板的状态。默认隐藏面板
	 */
	private boolean panelHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing or of the wrong type, the error is logged and toasted, and
		// initViews still runs with post left null.
		try {
			Intent intent = getIntent();
			post = (BBSPostBean) intent.getExtras().getSerializable("data");
		} catch (Exception e) {
			LogUtils.logError("intent = null");
			ToastUtils.showToast(this, "数据错误");
		}
		initViews();
		loadComments();
	}

	private void initViews() {
		setContentView(R.layout.activity_bbsdetails);
		commentInput = (EditText) findViewById(R.id.comments);
		toggleButton = (ImageView) findViewById(R.id.state_change);
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.listView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(post.getFTB_BT());

		headerView = getLayoutInflater().inflate(R.layout.bbsdetails_header,
				null);

		selectedImages = new ArrayList<String>();
		photoAdapter = new PictureGridAdapter(selectedImages, this);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With fewer than four pictures, position 0 is treated as a cell with no picture:
				// index -1 and no delete option. Later positions shift down by one, so with two
				// pictures, tapping position 2 selects index 1. With four pictures, positions map
				// directly to indices.
				if (selectedImages.size() < 4) {
					selectedImageIndex = position - 1;
					if (position == 0) {
						showImageOptionsDialog(false);
					} else {
						showImageOptionsDialog(true);
					}
				} else {
					selectedImageIndex = position;
					showImageOptionsDialog(true);
				}
			}
		});
		// Focusing the text field always closes the picture grid, so the keyboard and grid are
		// never open together.
		commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					photoGrid.setVisibility(View.GONE);
					toggleButton
							.setImageResource(R.drawable.shape213);
					panelHidden = true;
				}
			}
		});
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// panelHidden true means the grid is closed. Opening it hides the keyboard;
				// closing it refocuses the field and shows the keyboard after a 200 ms delay.
				if (panelHidden) {
					photoGrid.setVisibility(View.VISIBLE);
					toggleButton
							.setImageResource(R.drawable.photocamera_small);
					SoftInputUtils.hideSoftInput(BBSDetailsActivity.this,
							commentInput);
					commentInput.clearFocus();
					panelHidden = false;
				} else {
					photoGrid.setVisibility(View.GONE);
					toggleButton
							.setImageResource(R.drawable.shape213);
					commentInput.requestFocus();
					SoftInputUtils.showSoftInputDelayed(
							BBSDetailsActivity.this, commentInput, 200L);
					panelHidden = true;
				}
			}
		});

		ImageLoader.loadImage(post.getWYKHDA_TXLJ(),
				(ImageView) headerView.findViewById(R.id.header), this);
		((TextView) headerView.findViewById(R.id.nick_name))
				.setText(StringUtils.nullToEmpty(post.getWYKHDA_LC()));
		((TextView) headerView.findViewById(R.id.content))
				.setText(StringUtils.nullToEmpty(post.getFTB_LR()));
		((TextView) headerView.findViewById(R.id.time)).setText(DateTimeUtils
				.formatDateToMinutes(post.getFTB_FTSJ()));

		// 当前帖子所有图片的地址
		final String[] photoUrls = StringUtils.nullToEmpty(post.getFTB_TPLJ()).split(",");
		// 无图片
		if (StringUtils.isEmpty(post.getFTB_TPLJ()) || photoUrls == null
				|| photoUrls.length <= 0) {
			headerView.findViewById(R.id.imgs).setVisibility(View.GONE);
		} else {
			// 分别为控件加载图片

			for (int i = 0; i < 4; i++) {
				int imgResId = getResources().getIdentifier("img" + i, "id",
						getPackageName());

				if (i < photoUrls.length) {
					headerView.findViewById(imgResId).setVisibility(
							View.VISIBLE);
					// 加载图片
					ImageLoader.loadImage(photoUrls[i],
							(ImageView) headerView.findViewById(imgResId), this);

					// 点击图片跳转到放大界面
					final int index = i;
					headerView.findViewById(imgResId).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The zoom screen gets every URL of the post, even beyond
									// four, plus the index of the tapped slot.
									Intent intent = new Intent(
											BBSDetailsActivity.this,
											ZoomImageActivity.class);
									ArrayList<String> list = new ArrayList<>();
									for (int i = 0; i < photoUrls.length; i++) {
										list.add(photoUrls[i]);
									}
									intent.putStringArrayListExtra("img", list);
									intent.putExtra("position", index);
									startActivity(intent);
								}
							});
				} else {
					// 当前 imaegView 没有显示 图片。隐藏此 imageView
					headerView.findViewById(imgResId).setVisibility(View.INVISIBLE);
				}
			}
		}
		// The header is added before setAdapter, so it sits at list position 0, above the
		// comments.
		listView.addHeaderView(headerView);

		comments = new ArrayList<BBSCommentsBean>();
		commentAdapter = new CommonAdapter<BBSCommentsBean>(this, comments,
				R.layout.bbsdetails_item) {
			@Override
			public void bindItemView(CommonViewHolder holder, BBSCommentsBean item) {
				holder.setText(
						R.id.nick_name,
						StringUtils.isEmpty(item.getWYKHDA_LC()) ? "匿名" : item
								.getWYKHDA_LC());
				holder.setText(R.id.time,
						DateTimeUtils.formatDateToSeconds(item.getGTB_FBSJ()));
				holder.setText(R.id.content,
						StringUtils.nullToEmpty(item.getGTB_LR()));
				holder.loadImage(R.id.header, item.getWYKHDA_TXLJ());

				((LinearLayout)holder.findView(R.id.imgs)).setVisibility(StringUtils.isEmpty(item.getGTP_TPLJ()) ? View.GONE : View.VISIBLE);
				
				if (!StringUtils.isEmpty(item.getGTP_TPLJ())) {
					// Comment pictures use the same img0 to img3 names inside the row layout and
					// the same rules as the header: extra slots turn INVISIBLE, and the zoom
					// screen receives all paths.
					final String[] imagePaths = item.getGTP_TPLJ().split(",");
					for (int i = 0; i < 4; i++) {
						int imgResId = getResources().getIdentifier("img" + i, "id",
								getPackageName());
						if (i < imagePaths.length) {
							holder.findView(imgResId).setVisibility(View.VISIBLE);
							holder.loadImage(imgResId, imagePaths[i]);
							final int position = i;
							holder.findView(imgResId).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													BBSDetailsActivity.this,
													ZoomImageActivity.class);
											ArrayList<String> list = new ArrayList<>();
											for (int i = 0; i < imagePaths.length; i++) {
												list.add(imagePaths[i]);
											}
											intent.putStringArrayListExtra("img", list);
											intent.putExtra("position", position);
											startActivity(intent);
										}
									});
						} else {
							// 当前 imaegView 没有显示 图片。隐藏此 imageView
							holder.findView(imgResId).setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		};

		listView.setAdapter(commentAdapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 0, so a successful response replaces the
				// list (code 2) instead of appending to it.
				pageIndex = 0;
				refreshLayout.setRefreshing(true);
				loadComments();
			}
		});
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				LoadingDialog.show(BBSDetailsActivity.this);
				// The load indicator is only shown for pages after the first; the increment
				// happens before the request, and the callbacks undo it on failure or on an empty
				// page.
				if (pageIndex > 0) {
					refreshLayout.setLoading(true);
				}
				pageIndex++;
				loadComments();
			}
		});
	}

	private void loadComments() {
		if (requestSender == null) {
			requestSender = new XUtilsHttpService();
		}
		if (request == null) {
			request = new RequestBean();
			request.setGTB_FTBWJ(post.getFTB_ZJ());
		}

		request.setPage(pageIndex);
		// Only the first request, before any success, shows the "loading" text.
		String msg = loaded ? "" : "正在加载...";
		requestSender.postJson(this, "/CommentsList", request, msg,
				new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						// An empty body means no data. On page 0 that is "no comments" (code 0);
						// on a later page the index steps back so the same page is asked for again
						// next time (code 1).
						if (StringUtils.isEmpty(result)) {
							if (pageIndex == 0)
								messageHandler.sendEmptyMessage(0);//暂无评论
							else {
								pageIndex--;
								messageHandler.sendEmptyMessage(1);// 没有更多评论
							}
						} else {
							Message message = messageHandler.obtainMessage();
							Gson gson = new Gson();
							List<BBSCommentsBean> items = gson.fromJson(
									result,
									new TypeToken<List<BBSCommentsBean>>() {
									}.getType());
							// Codes sent to messageHandler: 2 replaces the list with page 0, 3
							// appends a later page, 0 and 1 only stop the indicators. A parsed
							// empty list is handled like an empty body.
							if (pageIndex == 0) {
								if (items != null && items.size() > 0) {
									message.what = 2;
									message.obj = items;
								} else {
									message.what = 0;
								}
							} else {
								if (items != null && items.size() > 0) {
									message.what = 3;
									message.obj = items;
								} else {
									message.what = 1;// 没有更多评论
									pageIndex--;
								}
							}
							messageHandler.sendMessage(message);
						}
						LoadingDialog.dismiss();
						loaded = true;
					}

					@Override
					public void onError(String errorMsg) {
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						LoadingDialog.dismiss();
						// An error on page 0 leaves pageIndex at -1; the next load raises it to 0,
						// so page 0 is requested again.
						if (pageIndex >= 0)
							pageIndex--;
					}
				});
	}

	/**
	 * Runs on the main thread, so adapter and indicator updates made here are allowed. Every case
	 * stops both the refresh and load indicators.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(BBSDetailsActivity.this, "暂无评论");
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;
			case 1:
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;
			case 2:
				// The parsed list becomes the backing list, so code 3 later appends to this same
				// object.
				comments = (List<BBSCommentsBean>) msg.obj;
				commentAdapter.list = comments;
				commentAdapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;
			case 3:
				comments.addAll((List<BBSCommentsBean>) msg.obj);
				commentAdapter.list = comments;
				commentAdapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;

			}
		}
	};

	/**
	 * Item order sets `which`: 0 opens the album, 1 opens the camera, 2 deletes the picture at
	 * selectedImageIndex. Delete is offered only when an existing picture was tapped.
	 */
	private void showImageOptionsDialog(boolean isShowDeleteOption) {
		String[] options = isShowDeleteOption ? new String[] { "从相册中选择",
				"拍照", "删除" } : new String[] { "从相册中选择", "拍照" };
		new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							selectImg();
						} else if (which == 2) {
							selectedImages.remove(selectedImageIndex);
							photoAdapter.pictures = selectedImages;
							photoAdapter.notifyDataSetChanged();
						} else {
							Intent action = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(action, CAMERA_REQUEST_CODE);
						}
						dialog.dismiss();
					}
				}).show();
	}

	private void selectImg() {
		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		// The album screen gets the current picks and a limit of four, and returns the full list,
		// which replaces selectedImages.
		intent.putStringArrayListExtra("data", selectedImages);
		intent.putExtra("count", 4);
		startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ALBUM_REQUEST_CODE) {
				selectedImages = data.getStringArrayListExtra("data");
				photoAdapter.pictures = selectedImages;
				photoAdapter.notifyDataSetChanged();
			} else if (requestCode == CAMERA_REQUEST_CODE) {
				// With no output file given, the camera returns only a small bitmap in the "data"
				// extra. It is saved to a file and passed to the media scanner before its path is
				// stored.
				Bitmap photo = data.getParcelableExtra("data");
				File file = FileUtils.saveBitmapToCamera(photo);
				FileUtils.notifyMediaScan(this, file);
				capturedImagePath = file.getAbsolutePath();
				// Index -1 (the cell with no picture was tapped) appends the photo; any other
				// index replaces the tapped picture in place.
				if (selectedImageIndex == -1) {
					selectedImages.add(capturedImagePath);
				} else {
					selectedImages.set(selectedImageIndex, capturedImagePath);
				}
				photoAdapter.pictures = selectedImages;
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	public void submit(View v) {
		// User type 2 may post only with a permission named "业主论坛", type 3 never may, and every
		// other type always may.
		if (getUserInfo().getUserType() == 2) {
			for (PermissionsBean bean : this.getPermissions()) {
				if (bean.getYKQX_GNMC().equals("业主论坛")) {
					// A reply needs at least one picture or some non-blank text; text made only of
					// spaces counts as empty.
					if (selectedImages.size() < 1
							&& StringUtils.isEmpty(commentInput.getText()
									.toString().trim())) {
						ToastUtils.showToast(this, "没有内容需要发送");
						return;
					} else if (submitComments == null) {
						submitComments = new SubmitCommentsBean();
						submitComments.setGTB_FTBWJ(post.getFTB_ZJ());
						submitComments.setXMBS(getUserInfo().getXMBS());
						submitComments.setGTB_KHWJ(getUserInfo().getWYKHDA_ZJ());
					}

					submitComments
							.setGTB_LR(commentInput.getText().toString());
					RequestParams params = new RequestParams();
					// The multipart body carries the comment as JSON under "Comments", plus each
					// compressed picture under its own file name. A picture whose compressed file
					// does not exist is left out.
					params.addBodyParameter("Comments", JsonUtils.toJson(submitComments));
					for (int i = 0; i < selectedImages.size(); i++) {
						File file = new File(
								PhotoCompressor
										.compressToPhotoDir(selectedImages.get(i)));
						if (file.exists()) {
							params.addBodyParameter(file.getName(), file);
						}
					}

					requestSender.postForm(this, "/CommentsSubmit", params,
							"正在请求...", new RequestCallback() {
								@Override
								public void onSuccess(String response) {
									ToastUtils.showToast(
											BBSDetailsActivity.this, "提交成功");
									// On success the input is cleared and the grid closed, the
									// same way the toggle closes it; the comment list is not
									// reloaded.
									commentInput.setText("");
									selectedImages.clear();
									photoAdapter.notifyDataSetChanged();
									photoGrid.setVisibility(View.GONE);
									toggleButton
											.setImageResource(R.drawable.shape213);
									SoftInputUtils.hideSoftInput(
											BBSDetailsActivity.this,
											commentInput);
									commentInput.clearFocus();
									panelHidden = true;
								}

								@Override
								public void onError(String errorMsg) {
								}
							});
					// Returns so the "no permission" toast below is shown only when no matching
					// permission was found.
					return;
				}
			}

			ToastUtils.showToast(this, "您的权限不能进行此操作");
		} else if (getUserInfo().getUserType() == 3) {
			ToastUtils.showToast(this, "您的权限不能进行此操作");
		} else {
			// Same checks, request and reset as the type 2 branch, without the permission check.
			if (selectedImages.size() < 1
					&& StringUtils.isEmpty(commentInput.getText().toString()
							.trim())) {
				ToastUtils.showToast(this, "没有内容需要发送");
				return;
			} else if (submitComments == null) {
				submitComments = new SubmitCommentsBean();
				submitComments.setGTB_FTBWJ(post.getFTB_ZJ());
				submitComments.setXMBS(getUserInfo().getXMBS());
				submitComments.setGTB_KHWJ(getUserInfo().getWYKHDA_ZJ());
			}

			submitComments.setGTB_LR(commentInput.getText().toString());
			RequestParams params = new RequestParams();
			params.addBodyParameter("Comments", JsonUtils.toJson(submitComments));
			for (int i = 0; i < selectedImages.size(); i++) {
				File file = new File(PhotoCompressor
						.compressToPhotoDir(selectedImages.get(i)));
				if (file.exists()) {
					params.addBodyParameter(file.getName(), file);
				}
			}

			requestSender.postForm(this, "/CommentsSubmit", params, "正在请求...",
					new RequestCallback() {
						@Override
						public void onSuccess(String response) {
							ToastUtils.showToast(BBSDetailsActivity.this,
									"提交成功");
							commentInput.setText("");
							selectedImages.clear();
							photoAdapter.notifyDataSetChanged();
							photoGrid.setVisibility(View.GONE);
							toggleButton
									.setImageResource(R.drawable.shape213);
							SoftInputUtils.hideSoftInput(
									BBSDetailsActivity.this, commentInput);
							commentInput.clearFocus();
							panelHidden = true;
						}

						@Override
						public void onError(String errorMsg) {
						}
					});
		}

	}

}
