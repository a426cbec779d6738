/*
 * Opens the owner centre in MainActivity and taps its menu rows to check the about and agreement
 * screens, the version check against the server's appversion row, the hand-off of the update
 * download, and the share intent. The installed version is set on Robolectric's package info
 * before a check, so the comparison has a known installed side. One MainActivity controller is
 * built on the first tap and reused by later taps in the same test, and each test destroys it at
 * its end.
 */
package com.melbebex.wyy_ov.owner;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.AboutActivity;
import com.melbebex.wyy_ov.ui.communitycenter.ArgeenActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4 to E6 from the owner centre's menu: about, the agreement, the version check and sharing the app. */
public class AboutUpdateShareTest extends AppTestBase {
    /**
     * Adapter positions of the menu rows in the owner centre.
     */
    private static final int ABOUT = 4, AGREEMENT = 5, UPDATE = 7, SHARE = 8;

    private ActivityController<MainActivity> main;

    private void tapMenu(int position) throws Exception {
        // Built and opened once per test; later taps reuse the same screen, so their started
        // intents are read from one shadow.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class);
            OwnerCentreTest.openOwnerCentre(main);
        }
        ListView menu = main.get().findViewById(R.id.recyclerView2);
        // The position doubles as the row id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static boolean offered(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // True only for the latest alert dialog, still showing, with exactly this title.
        return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
    }

    private static void setInstalledVersion(String version) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the versionName the app reads from its own package info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    @Test
    public void aboutAndTheAgreementShowTheirTexts() throws Exception {
        tapMenu(ABOUT);
        // Each screen is built from the intent the menu tap started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertTrue(shownTexts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
        tapMenu(AGREEMENT);
        ArgeenActivity agreement = Robolectric.buildActivity(ArgeenActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertTrue(shownTexts(agreement.getWindow().getDecorView()).contains(agreement.getString(R.string.user_agreement_text)));
        main.pause().stop().destroy();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadHandedToTheDownloadManager() throws Exception {
        setInstalledVersion("1.0");
        tapMenu(UPDATE);
        // Server version 2.0 against installed 1.0: the offer appears once the server has
        // answered.
        waitFor(() -> offered("是否更新到2.0?"));
        // The negative button is the one that starts the download in this dialog; idling the
        // looper runs the work it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The download id is kept in the default shared preferences; -1 means none was stored, and
        // then no request would be found.
        long id = PreferenceManager.getDefaultSharedPreferences(main.get()).getLong("DOWNLOAD_APK_ID_PREFS", -1);
        DownloadManager downloads = (DownloadManager) main.get().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse("http://www.app-updates.example/Upload/wyy_ov.apk"), shadowOf(request).getUri());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        main.pause().stop().destroy();
    }

    @Test
    public void versionsAreComparedByTheirNumbers() throws Exception {
        // Server 1.10 against installed 1.9: taken part by part, 10 is greater than 9, so an
        // update is offered, where a plain string comparison would rank 1.10 lower.
        server.row("appversion", "Name", "物业通").addProperty("Version", "1.10");
        setInstalledVersion("1.9");
        tapMenu(UPDATE);
        waitFor(() -> offered("是否更新到1.10?"));
        main.pause().stop().destroy();
    }

    @Test
    public void theSameOrAnOlderServerVersionIsNoUpdate() throws Exception {
        // An equal version (2.0) and a newer installed one (2.1) must both give the up-to-date
        // toast.
        for (String installed : new String[]{"2.0", "2.1"}) {
            setInstalledVersion(installed);
            // Clears the previous toast, so on the second pass the wait sees only the one from
            // this tap.
            ShadowToast.reset();
            tapMenu(UPDATE);
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // The up-to-date answer comes without an offer dialog.
            assertTrue(!offered("是否更新到2.0?"));
        }
        main.pause().stop().destroy();
    }

    @Test
    public void sharingSendsTheAppsNameAndPackageFileThroughTheFileProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).sourceDir);
        // Creates an empty file at the package's source path so there is a file to share.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        tapMenu(SHARE);
        Intent sent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("物业通", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The package goes out as a content URI of the app's file provider rather than as a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.melbebex.wyy_ov.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(apk.getName()));
        main.pause().stop().destroy();
    }
}
