/*
 * Robolectric tests that drive AppActivity's static bridge end to end, with the real WebViewUtil
 * and the stub library classes. They check results through files under the games folder and
 * through the scripts the bridge stub logs under tag JsBridge. setUp clears WebViewUtil.Instance
 * before creating the activity, so each test starts without an instance left over from an earlier
 * one. The download test serves a zip from a local HTTP server and polls for the asynchronous
 * results.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;
    private String folder;

    @Before
    public void setUp() {
        WebViewUtil.Instance = null;
        activity = Robolectric.setupActivity(AppActivity.class);
        folder = activity.getFilesDir().getAbsolutePath() + "/games/";
    }

    /**
     * Writes a one-entry zip holding index.html into the games folder, the smallest package that
     * installs as a launchable game.
     */
    private File gameZip() throws IOException {
        File file = new File(folder, "local.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html></html>".getBytes());
        }
        return file;
    }

    /**
     * Matches by prefix, so a test can check just the start of a script, e.g.
     * "onDownloadSuccess('206," ignores whatever follows the code.
     */
    private static boolean engineGot(String scriptStart) {
        return ShadowLog.getLogsForTag("JsBridge").stream().anyMatch(log -> log.msg.startsWith(scriptStart));
    }

    /**
     * Polls at most 100 times at 50 ms, about five seconds, then asserts once more so that a
     * timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void downloadInstallsGameRecordsItsAddressAndDeleteRemovesIt() throws Exception {
        byte[] zip = Files.readAllBytes(gameZip().toPath());
        // Port 0 lets the system pick a free port, read back below. Only /g1.zip has a handler, so
        // none.zip gets the server's default 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/g1.zip", exchange -> {
            // Sending the real length lets the downloader's total be positive, so its progress
            // percentage is computed.
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            AppActivity.startDownload(site + "none.zip", "g0");
            // Code 202 is what the engine gets for the failed download of none.zip.
            waitFor(() -> engineGot("onDownloadSuccess('202,')"));

            assertEquals("", AppActivity.getGameAddr("g1"));
            AppActivity.startDownload(site + "g1.zip", "g1");
            // The recorded address only turns into the URL once the install has finished, so this
            // wait covers both the download and the unzip.
            waitFor(() -> (site + "g1.zip").equals(AppActivity.getGameAddr("g1")));
            assertTrue(engineGot("onDownloadSuccess('201,0')") && engineGot("onDownloadSuccess('205,')"));
            assertTrue(new File(folder + "g1/index.html").isFile());

            AppActivity.DeleteFold("g1");
            assertFalse(new File(folder + "g1").exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unzipInstallsPackageOnDiskAndReportsMissingOne() throws Exception {
        String zip = gameZip().getPath();
        // Checked without waitFor, because the test expects unzipping a local file to be finished
        // when startUnzip returns.
        AppActivity.startUnzip(zip, "g3");
        assertTrue(engineGot("onDownloadSuccess('205,')"));
        // For an unzip, the recorded address is the zip path itself.
        assertEquals(zip, AppActivity.getGameAddr("g3"));
        assertTrue(new File(folder + "g3/index.html").isFile());

        // A zip that does not exist yields code 206 followed by further text, so only the prefix
        // is checked.
        AppActivity.startUnzip(folder + "absent.zip", "g4");
        assertTrue(engineGot("onDownloadSuccess('206,"));
    }

    @Test
    public void launchShowsGameAndCloseRemovesIt() {
        // The test runs on the main thread, where runOnUiThread runs the launch at once, so
        // nothing needs to be awaited.
        AppActivity.launcherGame("g1");
        WebViewUtil util = WebViewUtil.Instance;
        ShadowWebView page = shadowOf(util.webView.getWebView());
        assertTrue(util.isShowWeb);
        assertSame(activity.findViewById(android.R.id.content), util.webView.getParent());
        // The game's index.html under its own folder is loaded; BrowserView turns the absolute
        // path into a file URL.
        assertEquals("file://" + folder + "g1/index.html", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("wx") instanceof WebViewNative);

        // Child 1 is the close button, because the BrowserView constructor adds the WebView first.
        util.webView.getChildAt(1).performClick();
        assertFalse(util.isShowWeb);
        assertNull(util.webView.getParent());
        assertTrue(engineGot("onWebViewClose("));
    }

    @Test
    public void bridgeReachesEngineAndAds() {
        // Built directly rather than from a page; the banner checks use the content frame of the
        // activity created in setUp.
        WebViewNative wx = new WebViewNative();
        wx.OnLoaingFinish();
        // OnLoaingFinish tells the engine code 300.
        assertTrue(engineGot("onDownloadSuccess('300')"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        wx.showBanner();
        // The content frame is empty before this because no game view was launched in this test.
        assertEquals(1, content.getChildCount());
        wx.destroyBanner();
        assertEquals(0, content.getChildCount());
        wx.ShowInterstitialis("i1");
        wx.ShowRewardAd("r1");
        // Robolectric clears its logs between tests, so exactly these two ad requests are counted.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("", wx.GetUserInfo());
    }
}
