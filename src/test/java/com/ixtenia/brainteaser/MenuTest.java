/*
 * Tests the four shared menu items from the guess tab. Settings must change the guess page's size
 * after a pause and resume. About must show the readme with one link at the stored text size.
 * Update is checked against a local HTTP server: with no network it only shows a toast. With a
 * network, a downloaded archive that does not match the installed package is kept but not
 * installed; one of the same version only shows a toast; and one with a higher version starts the
 * installer.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.jaldalio.g.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    ActivityController<MainActivity> controller;
    GuessActivity guess;

    @Before
    public void start() throws Exception {
        // Each test starts from the full start-up chain and works on tab 0, the guess tab.
        controller = App.main();
        guess = App.tab(controller.get(), 0);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /**
     * The return value is null when the item started no activity.
     */
    Intent menu(int item) {
        shadowOf(guess).clickMenuItem(item);
        return shadowOf(guess).getNextStartedActivity();
    }

    @Test
    public void settingsPageSizeChangesTheGuessPage() {
        // The settings screen is built from the intent the menu started. Setting the page size to
        // 10 there turns 40 riddles into 4 pages.
        Intent intent = menu(BaseActivity.MENU_SETTING);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditTextPreference) settings.findPreference("countPerPage")).setText("10");
        // Pausing and resuming MainActivity reaches the tab activity, which rereads the page size.
        controller.pause().resume();
        App.idle();
        assertEquals("第1/4页", ((TextView) guess.findViewById(R.id.pageInfo)).getText().toString());
        assertEquals(10, GuessActivity.riddleList.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheReadmeAtTheStoredSize() {
        // About reads textSizeForQuestion as a string, so "21" becomes a text size of 21. The HTML
        // readme must contain the expected text and exactly one URLSpan.
        guess.getSharedPreferences(guess.getPackageName() + "_preferences", 0).edit()
                .putString("textSizeForQuestion", "21").commit();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, menu(BaseActivity.MENU_ABOUT)).setup().get();
        TextView content = about.findViewById(R.id.about_content);
        assertTrue(content.getText().toString().contains("收藏"));
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length);
        assertEquals(21f, content.getTextSize(), 0f);
        assertEquals(about.getString(R.string.aboutTitle), about.getTitle().toString());
    }

    @Test
    public void updateWarnsOfflineKeepsAForeignArchiveAndInstallsOnlyNewer() throws Exception {
        // The online network info is saved so it can be restored after the offline check.
        ConnectivityManager network = (ConnectivityManager) guess.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, an update check only shows a toast and opens no dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        menu(BaseActivity.MENU_UPDATE);
        assertEquals("请检查网络是否可用！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // These bytes do not form a valid package archive.
        byte[] archive = "not an android package".getBytes();
        Uri url = Uri.parse(guess.getString(R.string.autoUpdateURL));
        // The server listens on the port and path taken from the autoUpdateURL resource, so the
        // app's download reaches it. It is stopped in the finally block so the port is released
        // even when an assertion fails.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, archive.length);
            exchange.getResponseBody().write(archive);
            exchange.close();
        });
        server.start();
        try {
            shadowOf(network).setActiveNetworkInfo(online);
            menu(BaseActivity.MENU_UPDATE);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle();
            // The download runs on another thread. The test polls for up to 5 s until three lines
            // are logged under the "AutoUpdate" tag, and the third must report a mismatch.
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("AutoUpdate").size() < 3; i++) {
                Thread.sleep(25);
            }
            assertTrue(ShadowLog.getLogsForTag("AutoUpdate").get(2).msg.contains("does not match"));
            // The archive is still saved as the package name plus ".apk" in the files folder, byte
            // for byte, but no install is started.
            File apk = new File(guess.getFilesDir(), guess.getPackageName() + ".apk");
            assertArrayEquals(archive, Files.readAllBytes(apk.toPath()));
            assertNull(shadowOf(guess).getNextStartedActivity());

            // The installed package is given a signature. The archive then reports the same
            // package, signature and version code, so the check should report that the app is
            // already up to date.
            PackageInfo installed = shadowOf(guess.getPackageManager()).getInternalMutablePackageInfo(guess.getPackageName());
            installed.signatures = new Signature[] {new Signature("0102")};
            PackageInfo same = new PackageInfo();
            same.packageName = installed.packageName;
            same.signatures = installed.signatures;
            same.versionCode = installed.versionCode;
            shadowOf(guess.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), same);
            menu(BaseActivity.MENU_UPDATE);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && !"当前即为最新版本！".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(25);
                App.idle();
            }
            assertEquals("当前即为最新版本！", ShadowToast.getTextOfLatestToast());

            // Raising the archive's version code by one makes the check start an install intent
            // with the package-archive MIME type.
            same.versionCode++;
            shadowOf(guess.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), same);
            menu(BaseActivity.MENU_UPDATE);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = App.nextStarted(guess);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // stop(0) shuts the server down without waiting.
            server.stop(0);
        }
    }
}
