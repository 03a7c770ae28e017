/*
 * Android activity whose static methods are the entry points the game engine's JavaScript calls:
 * they pass game download, unzip, launch, delete and ad requests to the shared WebViewUtil
 * instance and send events back to the engine through CallJs. onCreate must run first, since it
 * calls WebViewUtil.init, which the static methods rely on through WebViewUtil.Instance. Calls
 * that touch views are posted to the UI thread. The others run on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import ads.Ads;

public class AppActivity extends Activity {
    /**
     * Set by both startDownload and startUnzip, so it holds a URL or a local zip path, whichever
     * call came last.
     */
    public static String lastUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The games folder path ends with a slash, so a game id can be appended directly, as in
        // games/g1/index.html.
        WebViewUtil.init(this, getFilesDir().getAbsolutePath() + "/games/");
    }

    /**
     * Builds a one-argument call with the argument in single quotes, e.g. ("onDownloadSuccess",
     * "205,") gives onDownloadSuccess('205,').
     */
    public static void CallJs(String function, String arg) {
        Cocos2dxJavascriptJavaBridge.evalString(function + "('" + arg + "')");
    }

    public static void onWebViewClose() {
        CallJs("onWebViewClose", "");
    }

    public static void startDownload(String url, String gameId) {
        lastUrl = url;
        WebViewUtil.Instance.startDownload(url, gameId);
    }

    public static void startUnzip(String path, String gameId) {
        lastUrl = path;
        WebViewUtil.Instance.startUnzip(path, gameId);
    }

    public static void launcherGame(String gameId) {
        WebViewUtil.ctx1.runOnUiThread(() -> WebViewUtil.Instance.launcherGame(gameId));
    }

    public static void DeleteFold(String gameId) {
        WebViewUtil.Instance.DeleteFold(gameId);
    }

    /**
     * The tests show this returns the URL or zip path recorded when the game was installed, and an
     * empty string for a game never installed.
     */
    public static String getGameAddr(String gameId) {
        return WebViewUtil.Instance.ReadFile(WebViewUtil.Instance.getFileAddr(gameId));
    }

    public static void playInterstitialAd(String adsId) {
        WebViewUtil.ctx1.runOnUiThread(() -> Ads.show("interstitial", adsId));
    }

    public static void showBannerAd() {
        WebViewUtil.ctx1.runOnUiThread(() -> Ads.showBanner(WebViewUtil.ctx1));
    }

    public static void hideBannerAd() {
        WebViewUtil.ctx1.runOnUiThread(Ads::hideBanner);
    }

    public static void showRewardVideo(String adsId) {
        WebViewUtil.ctx1.runOnUiThread(() -> Ads.show("reward video", adsId));
    }
}
