/*
 * Checks the notice list against the server's /Notice endpoint. The test fetches page 0 itself and
 * starts the list with it as the home tab would. It then scrolls to the end to load the next page
 * and opens the first notice. scrollForMore lets the paging run its course and returns the final
 * row count, so extra or missing rows show up in the assertion. The opened notice must load the
 * server's page for that notice's key.
 */
package com.melbebex.wyy_ov.screens;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.NoticeBean;
import com.melbebex.wyy_ov.ui.home.NoticeListActivity;
import com.melbebex.wyy_ov.ui.home.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.xui.ArrayView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notice list pages through the project's notices from /Notice, and a notice opens its page. */
public class NoticeScreensTest extends AppTestBase {

    @Test
    public void noticeListPagesThroughTheProjectsNoticesAndOpensOne() throws Exception {
        // The home tab hands on the first page of /Notice that it loaded.
        ArrayList<NoticeBean> firstPage = new ArrayList<>(JsonUtils.fromJsonArray(
                server.post("/Notice", "{\"XMBS\":1,\"Page\":0}"), NoticeBean.class));
        // The first page travels as a serializable list under the "NoticeBean" extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)
                .putExtra("NoticeBean", firstPage);
        NoticeListActivity screen = Robolectric.buildActivity(NoticeListActivity.class, start).setup().get();
        RecyclerView list = ((ArrayView) screen.findViewById(R.id.arrayView)).getRecyclerView();
        // Ten rows is the size of the page handed in.
        assertEquals(10, list.getAdapter().getItemCount());

        // The second page holds the project's last two notices, and none of another project.
        assertEquals(12, scrollForMore(list, 12));

        // The list is at its end after paging, and findViewHolderForAdapterPosition gives null for
        // a row with no view, so the list scrolls back and the main looper lays it out first.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("停水通知", ((TextView) first.itemView.findViewById(R.id.GG_bt)).getText().toString());
        first.itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The tapped notice's key reaches the next screen as the GG_ZJ extra.
        assertEquals("N01", opened.getStringExtra("GG_ZJ"));

        NotificationActivity notice = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        String page = shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl();
        // The web page URL is the server's base plus the notice path with the key as its id.
        assertEquals(server.url() + "/InformationRelease/notice?id=N01", page);
    }

    /** Scrolls the list as a user reaching its end does, and waits for the rows that the next page brings. */
    private static int scrollForMore(RecyclerView list, int expected) throws Exception {
        // An oversized scroll moves the list to its end, as a user reaching the last row does.
        list.scrollBy(0, 100000);
        // The main looper is advanced by 600 ms so that delayed work posted by the scroll gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> list.getAdapter().getItemCount() >= expected);
        // After the expected count is reached, a short sleep and one more idle let any extra rows
        // land, so the returned count would show more than expected if they did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getItemCount();
    }
}
