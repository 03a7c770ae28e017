/*
 * Exposes methods to page JavaScript, registered as "wx" by WebViewUtil, and forwards each one to
 * a static AppActivity call for ads, banners or a load-finished signal.
 */
package org.cocos2dx.javascript;

import android.webkit.JavascriptInterface;

public class WebViewNative {
    @JavascriptInterface//注入api给html
    public String GetUserInfo() {
        return "";
    }
    @JavascriptInterface//注入api给html
    public void ShowInterstitialis(String adsId) {
        AppActivity.playInterstitialAd("");

    }
    /**
     * Reports load completion through the same onDownloadSuccess callback used for download
     * status, with code 300.
     */
    @JavascriptInterface//注入api给html
    public void OnLoaingFinish() {
        //通知缓加载完成
        AppActivity.CallJs("onDownloadSuccess", "300");
    }
    @JavascriptInterface//注入api给html
    public void showBanner( ) {
        //显示广告
        AppActivity.showBannerAd( );
    }
    @JavascriptInterface//注入api给html
    public void destroyBanner( ) {
        //隐藏显示广告
        AppActivity.hideBannerAd( );
    }

    @JavascriptInterface//注入api给html
    public void ShowRewardAd( String adsId ) {
        //显示广告
        AppActivity.showRewardVideo( "" );
    }
}
