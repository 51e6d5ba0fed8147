/*
 * Tests the update check. On the sign-in screen the update entry first reports the latest version.
 * After the server's version is set to NEWER, the same tap offers the seed's update info, and
 * accepting downloads the package into the download folder and opens the installer. At MainAct's
 * start a newer version is offered with a cancel button; dismissing it after the check-in reply
 * arrives shows the check-in reward. packageText and readAll read the downloaded file as a zip to
 * prove its bytes came from the server.
 */
package com.belvonia.mall.account;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J8: the update check from the sign-in screen and at MainAct's start, and the download of the new package. */
public class J08UpdateTest extends AccountTest {
    /**
     * The version the server is switched to; the tests expect the app to treat it as newer than
     * its own.
     */
    private static final String NEWER = "9.2.210101";

    /** The text the downloaded package carries (the server's stand-in package is a zip naming its version). */
    private static String packageText(File apk) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // The first entry must be version.txt, and its bytes are returned as UTF-8 text.
            assertEquals("version.txt", zip.getNextEntry().getName());
            return new String(readAll(zip), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1 KB at a time and stops when read returns a value that isn't positive, such as -1
        // at the end.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void signInScreenChecksAndDownloadsTheNewerVersion() throws IOException {
        // the user allows installing updates, and the phone has its shared storage
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        LoginAct login = next(LoginAct.class);
        click(login, R.id.ll_updata);
        // Before setVersion the check ends in the already-latest dialog, which is dismissed here.
        press("已经是最新版本啦~~~", R.id.tv_right);

        server.setVersion(NEWER);
        click(login, R.id.ll_updata);
        String info = seed().getAsJsonObject("version").get("info").getAsString();
        // The offer dialog shows the seed's info text, and tv_updata starts the download.
        press(info, R.id.tv_updata);
        Intent[] install = new Intent[1];
        // Started activities are polled for an ACTION_VIEW intent, the install request sent once
        // the file is written.
        waitFor("the installer", () -> {
            install[0] = shadowOf(app()).getNextStartedActivity();
            return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file name is "mall-" plus the version plus ".apk", here mall-9.2.210101.apk, inside
        // FileManager's download folder.
        File apk = new File(FileManager.getDownloadFile(), "mall-" + NEWER + ".apk");
        assertEquals("Stand-in update package, version " + NEWER, packageText(apk));
    }

    @Test
    public void mainScreenOffersTheNewerVersionThenTheCheckInReward() {
        server.setVersion(NEWER);
        MainAct main = signIn();
        String info = seed().getAsJsonObject("version").get("info").getAsString();
        // The offer shown at start carries a visible cancel button.
        assertEquals(View.VISIBLE, waitForDialog(info).findViewById(R.id.iv_cancelUpdata).getVisibility());
        // once the check-in's reply is in, putting the offer aside shows its reward
        waitFor("the check-in reply", () -> !"".equals(signMessage(main)));
        press(info, R.id.iv_cancelUpdata);
        // 100 ms lets the reward toast post before it is read.
        pass(100);
        assertNotNull(checkInToast());
        assertNull(shownDialog(info));
    }

    private static String signMessage(MainAct main) {
        try {
            // signMessage is read by reflection; the wait above treats an empty string as no reply
            // yet.
            Field field = MainAct.class.getDeclaredField("signMessage");
            field.setAccessible(true);
            return (String) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
