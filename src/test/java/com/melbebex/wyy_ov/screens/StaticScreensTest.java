/*
 * Checks two screens that render without any user input. The room information screen must show the
 * current room's project, building, unit and room number somewhere in its visible text. The coupon
 * list must hold eleven entries, and tapping one must open the coupon page with its use button
 * shown.
 */
package com.melbebex.wyy_ov.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.DiscountcouponActivity;
import com.melbebex.wyy_ov.ui.communitycenter.DiscountcouponItemActivity;
import com.melbebex.wyy_ov.ui.communitycenter.RoominformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room information and discount coupons (about and the agreement: owner.AboutUpdateShareTest). */
public class StaticScreensTest extends AppTestBase {

    @Test
    public void roomInformationShowsTheCurrentRoom() {
        Activity screen = Robolectric.buildActivity(RoominformationActivity.class).setup().get();
        // All visible texts of the window are gathered into one string, and each expected part is
        // looked for as a substring of it.
        String shown = shownTexts(screen.getWindow().getDecorView());
        for (String expected : new String[]{"阳光花园", "1栋", "1单元", "101"}) {
            assertTrue(shown + " lacks " + expected, shown.contains(expected));
        }
    }

    @Test
    public void aCouponOfTheListOpensItsPage() {
        DiscountcouponActivity coupons = Robolectric.buildActivity(DiscountcouponActivity.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.listView);
        // The list holds eleven coupons once setup ends, with no wait, so it is filled during
        // setup.
        assertEquals(11, list.getAdapter().getCount());
        // Clicking row 3 must start the coupon page, which is then built from that Intent.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent opened = shadowOf(coupons).getNextStartedActivity();
        assertEquals(DiscountcouponItemActivity.class.getName(), opened.getComponent().getClassName());
        Activity coupon = Robolectric.buildActivity(DiscountcouponItemActivity.class, opened).setup().get();
        // isShown needs the view and all its parents visible, so the use button must be actually
        // displayed.
        assertTrue(coupon.findViewById(R.id.use).isShown());
    }
}
