/*
 * Drives a first launch. It clears the first-install and project prefs, starts the launcher
 * activity, lets the main looper run two simulated seconds, then follows each started intent by
 * hand, since Robolectric does not launch the next activity itself. On the guide it moves to the
 * fourth page and clicks whichever page's guide button is visible, then checks that the
 * first-install flag was saved as false and that project setup opens. show prints each screen's
 * visible text and returns the screen, so calls can be chained.
 */
package com.melbebex.wyy_ov;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melbebex.wyy_ov.ui.guide.GuideActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it (MyApp, then the launcher activity), printing each screen it reaches
 * and what it shows: on a first start the guide, then project setup, where the licence server's
 * refusal leaves the list empty. The README's start command runs this.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenProjectSetup() throws Exception {
        // Removing both keys makes the app see a first start with no chosen project, whatever an
        // earlier test stored.
        PrefsUtils.remove(RuntimeEnvironment.getApplication(), "firstInstall");
        PrefsUtils.remove(RuntimeEnvironment.getApplication(), "SelectProject");
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = show(Robolectric.buildActivity(StartActivity.class, launcher).setup().get());
        // Idling two seconds of simulated time lets anything the start screen posted with a delay
        // up to that long run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = show(Robolectric.buildActivity(GuideActivity.class, next).setup().get());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
        // Index 3 is the fourth page, and idling afterwards lets the pager lay out the pages
        // around it.
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager's children are not kept in page order, so every child is searched for a
        // visible button, with the first child's button used if none is visible.
        View button = pages.getChildAt(0).findViewById(R.id.guide_button);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.guide_button).getVisibility() == View.VISIBLE) {
                button = pages.getChildAt(i).findViewById(R.id.guide_button);
            }
        }
        button.performClick();
        assertFalse(PrefsUtils.getBoolean(guide, "firstInstall", true));

        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ServerSetActivity.class.getName(), next.getComponent().getClassName());
        Activity setup = Robolectric.buildActivity(ServerSetActivity.class, next).setup().get();
        // The test waits for a toast before printing, so the output shows project setup after its
        // first reply has arrived.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        show(setup);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Prints the screen's simple name, then every non-blank line of the text shownTexts collects
     * from the decor view, indented by two spaces.
     */
    private static Activity show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String line : shownTexts(screen.getWindow().getDecorView()).split("\n")) {
            if (!line.trim().isEmpty()) {
                System.out.println("  " + line);
            }
        }
        return screen;
    }
}
