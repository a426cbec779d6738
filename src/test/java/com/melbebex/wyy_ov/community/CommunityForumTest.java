/*
 * Walks the owners' forum end to end. It lists themes, opens a theme's posts and pages past the
 * end, and publishes a post with a photo and a cut title. It then opens a post with its comments,
 * zooms a comment picture, sends a comment, and deletes the new post from my posts. The title read
 * back after publishing ties the later store, list and delete checks together. A second test shows
 * that a post whose row has no picture path field still opens.
 */
package com.melbebex.wyy_ov.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.ui.communitylife.BBSDetailsActivity;
import com.melbebex.wyy_ov.ui.communitylife.BBSListActivity;
import com.melbebex.wyy_ov.ui.communitylife.BBSPublishActivity;
import com.melbebex.wyy_ov.ui.communitylife.MyPublishActivity;
import com.melbebex.wyy_ov.ui.communitylife.OwnerBBSActivity;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: the owners' forum, from its themes to a post, its comments, publishing and my posts. */
public class CommunityForumTest extends CommunityTestBase {

    @Test
    public void themesPostsCommentsPublishingAndMyPosts() throws Exception {
        // The themes of the project, each with its latest post.
        OwnerBBSActivity forum = Robolectric.buildActivity(OwnerBBSActivity.class).setup().get();
        ListView themes = forum.findViewById(R.id.listView);
        // The project has two themes.
        waitFor(() -> themes.getAdapter().getCount() == 2);
        assertEquals("邻里闲聊", rowText(themes, 0, R.id.title));
        assertEquals("宠物天地", rowText(themes, 1, R.id.title));
        // A theme row shows its latest post's title as its content.
        assertEquals("寻找走失的小猫", rowText(themes, 1, R.id.content));

        // A theme's posts, newest first; dragging at the bottom asks for the next page, which is empty.
        tapRow(themes, 1);
        BBSListActivity list = Robolectric.buildActivity(BBSListActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        ListView posts = list.findViewById(R.id.listView);
        waitFor(() -> posts.getAdapter().getCount() == 1);
        assertEquals("寻找走失的小猫", rowText(posts, 0, R.id.title));
        // Dragging up asks for the next page, and loadingShown reports the popup shown while it
        // loads.
        dragUp(list.findViewById(R.id.refreshLayout));
        assertTrue(loadingShown());
        // The footer goes once the page arrives, then the loading popup closes. The count stays at
        // 1 because that page was empty.
        waitFor(() -> posts.getFooterViewsCount() == 0);
        waitFor(() -> !loadingShown());
        assertEquals(1, posts.getAdapter().getCount());

        // Publishing in that theme: an empty title is refused, a long one is cut to 20 signs.
        shadowOf(list).clickMenuItem(R.id.action_publish);
        BBSPublishActivity publish = Robolectric.buildActivity(BBSPublishActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText title = publish.findViewById(R.id.title);
        EditText content = publish.findViewById(R.id.content);
        content.setText("在七栋楼下找到了一只小狗");
        publish.findViewById(R.id.publish).performClick();
        // Only the content is filled, so the title check refuses the post first.
        assertEquals("请输入帖子标题", toast());
        title.setText("捡到小狗一只，请失主联系，谢谢大家帮忙转发一下");
        // The typed title is longer than 20 signs, and the field keeps only the first 20.
        assertEquals(20, title.getText().length());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView photos = publish.findViewById(R.id.image_grid);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        chooseInAlbum(publish, photoOnPhone("dog.png"));
        publish.findViewById(R.id.publish).performClick();
        waitFor(publish::isFinishing);
        // The title is read back from the field, so the cut title is the one looked up in the
        // store and in my posts.
        String published = title.getText().toString();
        // The stored path must be /Upload/, then one or more digits, then _dog.png, as in
        // /Upload/123_dog.png.
        assertTrue(stored("posts", "FTB_BT", published).get("FTB_TPLJ").getAsString().matches("/Upload/\\d+_dog.png"));

        // A post with its comments; a comment's picture opens full screen.
        themesOpen(forum, themes, 0);
        BBSListActivity neighbours = Robolectric.buildActivity(BBSListActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        ListView neighbourPosts = neighbours.findViewById(R.id.listView);
        waitFor(() -> neighbourPosts.getAdapter().getCount() >= 2);
        // The market post is the last row, at count minus one: with two rows that is index 1.
        int market = neighbourPosts.getAdapter().getCount() - 1;
        assertEquals("周末小区集市", rowText(neighbourPosts, market, R.id.title));
        tapRow(neighbourPosts, market);
        Intent opened = shadowOf(neighbours).getNextStartedActivity();
        BBSDetailsActivity details = Robolectric.buildActivity(BBSDetailsActivity.class, opened).setup().get();
        ListView comments = details.findViewById(R.id.listView);
        // Row 0 holds the post's own text, and rows 1 and 2 are its two comments.
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("一定去！", rowText(comments, 1, R.id.content));
        assertEquals("有卖水果的吗？", rowText(comments, 2, R.id.content));
        // getView builds a fresh row for index 2, and clicking its first picture must open the
        // zoom at position 0.
        comments.getAdapter().getView(2, null, comments).findViewById(R.id.img0).performClick();
        Intent zoom = shadowOf(details).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(0, zoom.getIntExtra("position", -1));
        assertEquals("/Upload/notice2.png", zoom.getStringArrayListExtra("img").get(0));
        // Building the zoom screen from that intent checks that it opens with it.
        Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup();
        // Dragging at the last comment asks for more, and there are none.
        comments.setSelection(comments.getAdapter().getCount() - 1);
        // The list is moved to its last row and the main looper is idled, so the list has settled
        // at its end before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(details.findViewById(R.id.refreshLayout));
        assertTrue(loadingShown());
        waitFor(() -> !loadingShown());
        // The empty next page leaves three rows.
        assertEquals(3, comments.getAdapter().getCount());

        // A comment sent, then shown when the post is opened again.
        ((EditText) details.findViewById(R.id.comments)).setText("我带两箱橘子去");
        details.findViewById(R.id.send).performClick();
        // The 提交成功 toast marks the comment as saved.
        waitFor(() -> "提交成功".equals(toast()));
        // Reusing the same intent reopens the same post, which is loaded again from the server.
        BBSDetailsActivity again = Robolectric.buildActivity(BBSDetailsActivity.class, opened).setup().get();
        ListView commentsAgain = again.findViewById(R.id.listView);
        waitFor(() -> commentsAgain.getAdapter().getCount() == 4);
        assertEquals("我带两箱橘子去", rowText(commentsAgain, 3, R.id.content));

        // My posts, and deleting the one just published.
        shadowOf(forum).clickMenuItem(R.id.my_publish);
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        RecyclerView minePosts = mine.findViewById(R.id.recyclerView);
        waitFor(() -> minePosts.getAdapter().getItemCount() == 2);
        // A RecyclerView binds its rows only after measure and layout, and
        // findViewHolderForAdapterPosition needs them bound. 1000 by 2000 leaves room for both
        // rows.
        minePosts.measure(1000, 2000);
        minePosts.layout(0, 0, 1000, 2000);
        dragUp(mine.findViewById(R.id.refreshLayout));
        assertTrue(loadingShown());
        waitFor(() -> !loadingShown());
        // The empty next page leaves both posts.
        assertEquals(2, minePosts.getAdapter().getItemCount());
        RecyclerView.ViewHolder newest = minePosts.findViewHolderForAdapterPosition(0);
        assertEquals(published, ((android.widget.TextView) newest.itemView.findViewById(R.id.title)).getText().toString());
        // Delete opens a dialog whose negative button carries out the deletion, as the toast and
        // store checks after it show.
        newest.itemView.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, minePosts.getAdapter().getItemCount());
        // Only the newly published post is gone, and P2 remains in the store.
        assertNull(stored("posts", "FTB_BT", published));
        assertNotNull(stored("posts", "FTB_ZJ", "P2"));
    }

    @Test
    public void aPostWithoutAPicturePathOpens() throws Exception {
        // Removing FTB_TPLJ from P3's server row leaves that post with no picture path field at
        // all.
        server.row("posts", "FTB_ZJ", "P3").remove("FTB_TPLJ");
        // The theme is given by hand as T2. Gson's fromJson reads leniently, so the unquoted keys
        // and single quotes parse.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSListActivity.class)
                .putExtra("data", new Gson().fromJson("{LTBK_ZJ:'T2',LTBK_MC:'宠物天地'}", BBSThemesBean.class));
        BBSListActivity list = Robolectric.buildActivity(BBSListActivity.class, intent).setup().get();
        ListView posts = list.findViewById(R.id.listView);
        waitFor(() -> posts.getAdapter().getCount() == 1);
        tapRow(posts, 0);
        BBSDetailsActivity details = Robolectric.buildActivity(BBSDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Row 0 shows the post's text, which proves the details screen opened.
        assertEquals("橘色小猫，脖子上有铃铛。", rowText((ListView) details.findViewById(R.id.listView), 0, R.id.content));
    }

    /** Whether the loading sign that a drag for more shows is on screen. */
    private static boolean loadingShown() {
        // This is the application's latest popup window, or null if none has been shown yet.
        android.widget.PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return latest != null && latest.isShowing();
    }

    private static void themesOpen(OwnerBBSActivity forum, ListView themes, int position) {
        tapRow(themes, position);
    }
}
