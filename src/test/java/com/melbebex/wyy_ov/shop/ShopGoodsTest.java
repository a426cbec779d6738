/*
 * Opens a product screen with the start extras a store page would send, then checks three things:
 * the details loaded from the server, the picture slider handing a picture to the full-screen
 * viewer, and the quantity picker feeding a cart line. A second test loads the same product with
 * the server down and checks that the screen is left usable. dragUp turns a row count into a
 * sequence of touch events on the Picker.
 */
package com.melbebex.wyy_ov.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.onlishop.GoodsDetailActivity;
import com.melbebex.wyy_ov.ui.view.Picker;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** C4: a product's details and pictures, a picture full screen, a chosen quantity into the cart. */
public class ShopGoodsTest extends ShopTestBase {

    @Test
    public void productShowsItsDetailsAndPicturesAndAddsTheChosenQuantityToTheCart() throws Exception {
        // Clears any cart line for goods 101, so the stored count checked at the end comes only
        // from this add.
        synchronized (server) {
            stored("cart", "GoodsID", "101").forEach(line -> server.table("cart").remove(line));
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("storeId", "1").putExtra("goodsId", "101")
                .putExtra("goodsName", "红富士苹果").putExtra("price", "12.5");
        // Built through a controller rather than open, so the test can pause, stop and destroy the
        // activity itself at the end.
        ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class, start).setup();
        GoodsDetailActivity product = controller.get();
        TextView storeName = product.findViewById(R.id.store_name);
        waitFor(() -> "鲜果坊".equals(storeName.getText().toString()));
        // The price extra 12.5 is shown with two decimals.
        assertEquals("12.50", product.<TextView>findViewById(R.id.price).getText().toString());
        assertEquals("山东烟台红富士，每份2斤", product.<TextView>findViewById(R.id.goods_note).getText().toString());
        assertEquals("30", product.<TextView>findViewById(R.id.sales).getText().toString());

        // The user swipes to the second picture and taps it.
        ViewPager pictures = (ViewPager) ((android.view.ViewGroup) product.findViewById(R.id.slider)).getChildAt(0);
        // The slider's first child is the pager holding the pictures. It jumps one page without
        // smooth scrolling, and the main looper is then idled so the pager lays out the new page.
        pictures.setCurrentItem(pictures.getCurrentItem() + 1, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            View page = pictures.getChildAt(i);
            // Pages sit side by side, so the page whose left edge equals the pager's scroll offset
            // is the one on screen.
            if (page.getLeft() == pictures.getScrollX()) {
                shown = page;
            }
        }
        assertNotNull(shown);
        shown.performClick();
        Intent zoom = next(product);
        // Position 1 is the second picture, and the full-screen viewer opens on it.
        assertEquals(1, zoom.getIntExtra("position", -1));
        assertEquals(Arrays.asList("/Upload/notice1.png", "/Upload/notice2.png"), zoom.getStringArrayListExtra("img"));
        ZoomImageActivity full = open(ZoomImageActivity.class, zoom);
        assertEquals(1, full.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());

        product.findViewById(R.id.add_gouwuche).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Picker picker = dialog.findViewById(R.id.picker);
        // Drags 2.3 rows; the test then expects the picker to have settled so that the stored
        // count is 3.
        dragUp(picker, 2.3f);
        dialog.findViewById(R.id.add_shopcar).performClick();
        waitFor(() -> !stored("cart", "GoodsID", "101").isEmpty());
        assertEquals(3, stored("cart", "GoodsID", "101").get(0).get("Count").getAsInt());
        assertEquals("K1", stored("cart", "GoodsID", "101").get(0).get("CustomerID").getAsString());
        // Tears down the activity that was built by hand.
        controller.pause().stop().destroy();
    }

    @Test
    public void aProductThatFailedToLoadLeavesNoLoadingCoverAndItsCallButtonDoesNothing() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("storeId", "1").putExtra("goodsId", "101")
                .putExtra("goodsName", "红富士苹果").putExtra("price", "12.5");
        // With the server unreachable the load fails, yet the loading cover must end up hidden,
        // and tapping the call button opens no dialog and does not close the screen.
        GoodsDetailActivity product = withServerDown(() -> open(GoodsDetailActivity.class, start));
        assertEquals(View.GONE, product.findViewById(R.id.loading_lay).getVisibility());
        product.findViewById(R.id.tel).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(product.isFinishing());
    }

    /** Drags the picker up by the given number of rows and lets it settle. */
    private static void dragUp(Picker picker, float rows) throws Exception {
        // Measured and laid out at a fixed 600 x 400, so the picker has a height to turn distances
        // into rows.
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 600, 400);
        // One row is the 400 height divided by 4, halved, then scaled by Picker.MARGIN_ALPHA; this
        // distance times rows gives the whole drag.
        float row = 400 / 4.0f / 2f * Picker.MARGIN_ALPHA;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // Ten moves spread the drag over ten one-millisecond steps, and the last one ends where
        // the up event lands.
        for (int i = 1; i <= 10; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 300, 300 - row * rows * i / 10, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 300, 300 - row * rows, 0));
        // Real time passes twice, so settling that runs on the clock can finish before the caller
        // reads the result.
        Thread.sleep(600);
        waitFor(() -> true);
        Thread.sleep(600);
        waitFor(() -> true);
    }
}
