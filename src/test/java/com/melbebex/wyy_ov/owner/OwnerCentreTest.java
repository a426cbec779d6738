/*
 * Checks the owner centre, the third page of MainActivity's view pager. It verifies the signed-in
 * owner's name, address and photo, the screen each icon and menu row opens, and the refusal a
 * visitor gets. openOwnerCentre is shared with MyMessagesTest: it sets up the activity, turns the
 * pager, and waits until a CommunityCenterFragment exists and has a view. Opened screens are read
 * from the Robolectric shadow's queue of started activities, one entry per click. Every click is
 * therefore followed by exactly one read, which keeps the queue aligned with the expected screens.
 */
package com.melbebex.wyy_ov.owner;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.AboutActivity;
import com.melbebex.wyy_ov.ui.communitycenter.ArgeenActivity;
import com.melbebex.wyy_ov.ui.communitycenter.CommunityCenterFragment;
import com.melbebex.wyy_ov.ui.communitycenter.MyFleaMarketRecordActivity;
import com.melbebex.wyy_ov.ui.communitycenter.MyMessageActivity;
import com.melbebex.wyy_ov.ui.communitycenter.MyRentalRecordActivity;
import com.melbebex.wyy_ov.ui.communitycenter.MyenshrineActivity;
import com.melbebex.wyy_ov.ui.communitycenter.PaythefeesActivity;
import com.melbebex.wyy_ov.ui.home.FeedbackActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyRecordActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The owner centre, the third tab of the main screen: the owner, the icon row and the menu. */
public class OwnerCentreTest extends AppTestBase {

    /** The main screen (whose licence check refuses and shows its dialog) turned to the owner centre tab. */
    static CommunityCenterFragment openOwnerCentre(ActivityController<MainActivity> controller) throws Exception {
        // setup() runs the full create, start and resume sequence; the caller keeps the controller
        // and must destroy it itself.
        MainActivity main = controller.setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Both conditions are needed because the fragment can be attached before its view has been
        // created.
        waitFor(() -> centre(main) != null && centre(main).getView() != null);
        return centre(main);
    }

    /**
     * Returns the first CommunityCenterFragment attached to the activity, or null when there is
     * none yet; openOwnerCentre keeps polling while this is null.
     */
    private static CommunityCenterFragment centre(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityCenterFragment) {
                return (CommunityCenterFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void showsTheOwnerAndOpensEachScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        CommunityCenterFragment centre = openOwnerCentre(controller);
        View view = centre.getView();
        // The expected name is read from the server's R101 room row rather than written as a
        // literal, so the check follows the fixture data.
        String name = server.row("rooms", "WYFJDA_ZJ", "R101").get("WYKHDA_LC").getAsString();
        assertEquals(name, ((TextView) view.findViewById(R.id.userName)).getText().toString());
        assertEquals("阳光花园101", ((TextView) view.findViewById(R.id.address)).getText().toString());
        ImageView photo = view.findViewById(R.id.photo);
        // The head photo comes from the server, cut to 200 by 200.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200);

        // recyclerView1 is the icon row; positions 0 to 3 map in order onto the four screens
        // listed below.
        RecyclerView icons = view.findViewById(R.id.recyclerView1);
        Class<?>[] iconScreens = {MyOrderActivity.class, MyMessageActivity.class, MyenshrineActivity.class, PaythefeesActivity.class};
        for (int i = 0; i < iconScreens.length; i++) {
            icons.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(iconScreens[i].getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // Despite its id, recyclerView2 is a ListView; each row is clicked through
        // performItemClick with a freshly built row view, and i is passed as both position and id.
        ListView menu = view.findViewById(R.id.recyclerView2);
        Class<?>[] menuScreens = {DecorationApplyRecordActivity.class, EngagedServiceRecordActivity.class, MyRentalRecordActivity.class,
                MyFleaMarketRecordActivity.class, AboutActivity.class, ArgeenActivity.class, FeedbackActivity.class};
        for (int i = 0; i < menuScreens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            assertEquals(menuScreens[i].getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void aVisitorIsRefusedTheOwnersOwnScreens() throws Exception {
        // The stored roomInfo JSON is rewritten from UserType 1 to UserType 3 before MainActivity
        // is built, so the owner centre opens with the visitor role. If the text has no exact
        // "UserType":1, replace changes nothing and the toast check fails.
        String room = PrefsUtils.getString(RuntimeEnvironment.getApplication(), "roomInfo", "");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfo", room.replace("\"UserType\":1", "\"UserType\":3"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        View view = openOwnerCentre(controller).getView();
        // Drops the activities started while the screen opened, so the null check below sees only
        // what the userinfo click started.
        shadowOf(controller.get()).clearNextStartedActivities();

        view.findViewById(R.id.userinfo).performClick();
        assertEquals("您的权限不能进行此操作", ShadowToast.getTextOfLatestToast());
        // A refusal consists of the toast alone: no activity is started.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
