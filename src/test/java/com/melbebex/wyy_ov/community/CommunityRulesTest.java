/*
 * Drives the community screens through Robolectric against the shared fake server's tables to pin
 * down their rules. The forum list loads ten posts at a time and a drag at the bottom fetches the
 * rest. A tenant's publish attempt is refused, and blank forms and comments stop with a toast. An
 * item's collected mark follows the server across two openings. Every test builds its activities
 * with setup(), waits on asynchronous loads with waitFor, and reads the outcome from views, toasts
 * and the server rows it left behind.
 */
package com.melbebex.wyy_ov.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.BBSPostBean;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
import com.melbebex.wyy_ov.ui.communitylife.BBSDetailsActivity;
import com.melbebex.wyy_ov.ui.communitylife.BBSListActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleaMarketItemActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleamarkReleaseActivity;
import com.melbebex.wyy_ov.ui.communitylife.RentalinfoReleaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the community jobs rest on: paging, who may post or comment, what a form needs, collection state. */
public class CommunityRulesTest extends CommunityTestBase {
    /**
     * One Gson builds both the loose JSON rows and the beans handed to the screens in intents; it
     * holds no state between tests.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void postsComeTenToAPageAndDraggingAtTheBottomAppendsTheNext() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // The row is written in Gson's lenient syntax with single quotes, and only the title
            // varies, so the order of titles on screen shows the order the posts came back in.
            JsonObject post = GSON.fromJson("{FTB_LTBKWJ:'T9',FTB_BT:'第" + i + "帖',FTB_LR:'',FTB_TPLJ:'',FTB_KHWJ:'K1',XMBS:2}", JsonObject.class);
            // Each post gets its own key, PAGE1 to PAGE12, so no two rows are taken as the same
            // post.
            post.addProperty("FTB_ZJ", "PAGE" + i);
            server.table("posts").add(post);
        }
        // The board's key T9 matches the FTB_LTBKWJ of all twelve posts, so every one of them
        // belongs to the opened board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSListActivity.class)
                .putExtra("data", GSON.fromJson("{LTBK_ZJ:'T9',LTBK_MC:'别处的版块'}", BBSThemesBean.class));
        BBSListActivity list = Robolectric.buildActivity(BBSListActivity.class, intent).setup().get();
        ListView posts = list.findViewById(R.id.listView);
        // Twelve stored posts yet ten rows: the first load stops at one page of ten.
        waitFor(() -> posts.getAdapter().getCount() == 10);
        // The last post added heads the list, so posts come newest first.
        assertEquals("第12帖", rowText(posts, 0, R.id.title));
        // Row 9, the tenth and last loaded, puts the list at its bottom, which the drag needs
        // before it asks for more; idling the main looper lets the list settle before the gesture.
        posts.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dragUp(list.findViewById(R.id.refreshLayout));
        // The second page adds the remaining two, 10 + 2 = 12, appended after the first page
        // rather than replacing it.
        waitFor(() -> posts.getAdapter().getCount() == 12);
        assertEquals("第1帖", rowText(posts, 11, R.id.title));
    }

    @Test
    public void aTenantMayNotPostInTheForumAndAnEmptyCommentIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSListActivity.class)
                .putExtra("data", GSON.fromJson("{LTBK_ZJ:'T2',LTBK_MC:'宠物天地'}", BBSThemesBean.class));
        // Stores the room of Y301 and a permissions list with one entry; with these in the
        // preferences the list screen refuses publishing.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfo", GSON.toJson(server.row("rooms", "WYFJDA_ZJ", "Y301")));
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "permissions", "[{\"YKQX_GNMC\":\"业主论坛\"}]");
        BBSListActivity refused = Robolectric.buildActivity(BBSListActivity.class, intent).setup().get();
        shadowOf(refused).clickMenuItem(R.id.action_publish);
        assertEquals("您的权限不能进行此操作", toast());
        // No screen was started, so the refusal stops before the publish form would open.
        assertNull(shadowOf(refused).getNextStartedActivity());

        BBSPostBean post = GSON.fromJson("{FTB_ZJ:'P3',FTB_BT:'寻找走失的小猫',FTB_TPLJ:''}", BBSPostBean.class);
        BBSDetailsActivity details = Robolectric.buildActivity(BBSDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSDetailsActivity.class).putExtra("data", post)).setup().get();
        ((EditText) details.findViewById(R.id.comments)).setText("   ");
        // Three spaces in the box are treated as no content, so the send is refused with a toast.
        details.findViewById(R.id.send).performClick();
        assertEquals("没有内容需要发送", toast());
    }

    @Test
    public void aSaleNeedsItsPriceAndContacts() throws Exception {
        FleamarkReleaseActivity flea = Robolectric.buildActivity(FleamarkReleaseActivity.class).setup().get();
        ((EditText) flea.findViewById(R.id.BT)).setText("自行车");
        // Only the title is filled, so the price check is the first to fail.
        flea.findViewById(R.id.release).performClick();
        assertEquals("价格不能为空", toast());
        ((EditText) flea.findViewById(R.id.JE)).setText("80");
        ((EditText) flea.findViewById(R.id.LXDH)).setText("");
        // With a price now given, the emptied phone field is the next check to fail.
        flea.findViewById(R.id.release).performClick();
        assertEquals("联系人电话不能为空", toast());
        ((EditText) flea.findViewById(R.id.LXDH)).setText("13800000001");
        ((EditText) flea.findViewById(R.id.JE)).setText(".");
        // A lone dot is not a price: the form refuses it just as it refuses an empty field.
        flea.findViewById(R.id.release).performClick();
        assertEquals("价格不能为空", toast());

        RentalinfoReleaseActivity rental = Robolectric.buildActivity(RentalinfoReleaseActivity.class).setup().get();
        ((RadioButton) rental.findViewById(R.id.radioButton2)).setChecked(true);
        ((android.widget.TextView) rental.findViewById(R.id.propertyType)).setText("商铺");
        ((EditText) rental.findViewById(R.id.area)).setText("40");
        ((EditText) rental.findViewById(R.id.price_rental)).setText("3000");
        // With the second radio button checked the sale price is the one required, so a filled
        // rental price alone still fails the price check.
        rental.findViewById(R.id.release).performClick();
        assertEquals("价格不能为空", toast());
        ((EditText) rental.findViewById(R.id.price_sale)).setText("500000");
        ((EditText) rental.findViewById(R.id.address)).setText("阳光花园商业街5号");
        ((EditText) rental.findViewById(R.id.title)).setText("临街小铺出售");
        ((EditText) rental.findViewById(R.id.area)).setText(".");
        // Everything else is filled, so only the dot in the area field is left to be refused.
        rental.findViewById(R.id.release).performClick();
        assertEquals("面积不能为空", toast());
    }

    @Test
    public void anItemShowsWhetherItIsCollectedAndUncollectingTakesItOff() throws Exception {
        // Round-tripping the server row F2 through JSON gives the bean the item screen expects in
        // its "data" extra.
        FleaMarketInfoBean swap = GSON.fromJson(GSON.toJson(server.row("fleamarket", "TZSC_ZJ", "F2")), FleaMarketInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FleaMarketItemActivity.class).putExtra("data", swap);
        ActivityController<FleaMarketItemActivity> first = Robolectric.buildActivity(FleaMarketItemActivity.class, intent).setup();
        ImageView collect = first.get().findViewById(R.id.collect);
        collect.performClick();
        // The mark changes only once the server has answered, hence the wait.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collect_succeed);
        // The first screen is torn down so the second opening has to learn the collected state
        // anew from the server.
        first.pause().stop().destroy();

        ActivityController<FleaMarketItemActivity> again = Robolectric.buildActivity(FleaMarketItemActivity.class, intent).setup();
        ImageView collectAgain = again.get().findViewById(R.id.collect);
        // The drawable is null until the collected state has been loaded, so the wait checks for
        // that before reading its resource.
        waitFor(() -> collectAgain.getDrawable() != null
                && shadowOf(collectAgain.getDrawable()).getCreatedFromResId() == R.drawable.collect_succeed);
        collectAgain.performClick();
        waitFor(() -> shadowOf(collectAgain.getDrawable()).getCreatedFromResId() == R.drawable.collect_abolish);
        // Uncollecting removes the server row for F2 outright rather than marking it.
        assertNull(stored("collections", "WDSC_MKID", "F2"));
        again.pause().stop().destroy();
    }
}
