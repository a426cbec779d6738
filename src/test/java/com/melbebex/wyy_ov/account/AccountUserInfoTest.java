/*
 * Signs in as the owner of room R104 before each test by storing that room's server row as
 * roomInfo and roomInfos. The tests then edit the nickname through the owner centre and upload a
 * head photo. One photo test succeeds, and the other fails because the server is stopped. Both
 * photo tests share chooseTheHeadPhotoInTheAlbum, which answers the album and returns the crop
 * request the activity makes next. Results between screens are handed over by hand with
 * receiveResult.
 */
package com.melbebex.wyy_ov.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.ui.communitycenter.UserInfoActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9: the owner edits the nickname from the owner centre and uploads a head photo. */
public class AccountUserInfoTest extends AccountTestBase {

    @Before
    public void signInAsTheOwnerOfR104() {
        // The R104 row, serialised unchanged, becomes the signed-in room, and roomInfos holds it
        // as a one-element JSON array.
        String room = new Gson().toJson(server.row("rooms", "WYFJDA_ZJ", "R104"));
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfo", room);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfos", "[" + room + "]");
    }

    @Test
    public void anEditedNicknameIsStoredAndShownInTheOwnerCentre() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the pager is the owner centre, and its userinfo view may appear only after the
        // page is shown, so the test waits for it before clicking.
        waitFor(() -> main.findViewById(R.id.userinfo) != null);
        main.findViewById(R.id.userinfo).performClick();
        // The centre opens UserInfoActivity for a result. The same intent builds the info screen
        // here and is answered back to main later.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), request.intent.getComponent().getClassName());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, request.intent).setup().get();
        assertEquals("13800000006", ((EditText) info.findViewById(R.id.WYKHDA_SJ)).getText().toString());
        // A suffix of nanoTime mod 1000 (0 to 999) makes the nickname differ between runs, so a
        // value stored by an earlier run cannot pass the check.
        String nickname = "老孙" + System.nanoTime() % 1000;
        ((EditText) info.findViewById(R.id.WYKHDA_LC)).setText(nickname);
        ((EditText) info.findViewById(R.id.WYKHDA_WXH)).setText("sun_wx");
        tap(info, "保存");
        // Saving finishes the screen once the server has accepted the change.
        waitFor(info::isFinishing);

        assertEquals("资料已更新成功", ShadowToast.getTextOfLatestToast());
        // The server's own row is checked, not only what the screen shows.
        assertEquals(nickname, server.row("rooms", "WYFJDA_ZJ", "R104").get("WYKHDA_LC").getAsString());
        assertEquals("sun_wx", server.row("rooms", "WYFJDA_ZJ", "R104").get("WYKHDA_WXH").getAsString());
        // Handing RESULT_OK back to main is what makes it show the new nickname in its name label.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(nickname, ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // Taking main through pause, stop and destroy ends its lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aHeadPhotoFromTheAlbumIsUploadedAndStored() throws Exception {
        // With READ_EXTERNAL_STORAGE granted, the album choice goes ahead without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity.IntentForResult crop = chooseTheHeadPhotoInTheAlbum(info);
        // After the album, the activity asks for the system crop action, and the test answers with
        // a 30x30 bitmap in the data extra.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        // /Upload/head1.png is the starting head path. Waiting until roomInfo's WYKHDA_TXLJ
        // differs from it shows that the upload's reply has been saved.
        waitFor(() -> !"/Upload/head1.png".equals(JsonUtils.fromJson(PrefsUtils.getString(info, "roomInfo", ""), RoomInfoBean.class).getWYKHDA_TXLJ()));
        String path = JsonUtils.fromJson(PrefsUtils.getString(info, "roomInfo", ""), RoomInfoBean.class).getWYKHDA_TXLJ();
        // The new path must sit under /Upload/ and equal the server row, so the local and server
        // copies agree.
        assertTrue(path, path.startsWith("/Upload/"));
        assertEquals(path, server.row("rooms", "WYFJDA_ZJ", "R104").get("WYKHDA_TXLJ").getAsString());
    }

    @Test
    public void aHeadPhotoThatCannotBeSentForNoNetworkIsNotShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity.IntentForResult crop = chooseTheHeadPhotoInTheAlbum(info);

        // The network is gone while the cropped photo is sent.
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The port is what follows the last colon of the url, for example 8080 from a url ending
        // in :8080. It lets the server restart on the address the app already uses.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        // The finally block restarts the server even if the wait fails, so the tests after this
        // one can still reach it.
        server.stop();
        try {
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            // The network_error toast marks that the send failed.
            waitFor(() -> info.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start(port);
        }
        Drawable shown = ((ImageView) info.findViewById(R.id.WYKHDA_TXLJ)).getDrawable();
        // This is an identity check: the ImageView must not hold the very bitmap handed in as the
        // crop.
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == cropped);
        // No reply came back, so roomInfo keeps the starting head path.
        assertEquals("/Upload/head1.png", JsonUtils.fromJson(PrefsUtils.getString(info, "roomInfo", ""), RoomInfoBean.class).getWYKHDA_TXLJ());
    }

    /** Taps the head photo, picks the album, chooses head1.png there and gives back the crop it asks for. */
    private static ShadowActivity.IntentForResult chooseTheHeadPhotoInTheAlbum(UserInfoActivity info) throws Exception {
        ((android.view.View) info.findViewById(R.id.WYKHDA_TXLJ).getParent()).performClick();
        // Tapping the photo's parent opens a choice dialog, and item 0 is taken as the album.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // createTempFile already creates an empty file, so the copy needs REPLACE_EXISTING to
        // overwrite it. The app is given this copy's path, not the source picture.
        File photo = File.createTempFile("head", ".png");
        Files.copy(new File("stubs/standin/pictures/head1.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // The album hands back its choice as a string list under the data extra.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        return crop;
    }
}
