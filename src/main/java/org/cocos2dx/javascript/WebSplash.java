/*
 * Shows a consent page in a WebView on first start and moves on to AppActivity once a stored flag
 * says it was accepted. onCreate reads the "xieyi" boolean from the "setting" preferences. When it
 * is false, it loads the page and wires the two buttons. When it is true, it hides the web layout
 * and goes straight to AppActivity. Agreeing stores the flag so later starts skip the page, while
 * declining just closes the activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdlm.bbly.R;

public class WebSplash extends Activity {
    private static boolean isFirstLaunch = true;
    public static WebSplash mActivity;

    /**
     * Finishes and removes this activity's task first, then launches AppActivity, so the splash is
     * not left behind once the game opens.
     */
    private void toGameActivity() {
        this.finishAndRemoveTask();
        Intent mIntent=new Intent();
        mIntent.setClass(WebSplash.this,AppActivity.class);
        startActivity(mIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView;
        // The agree listener captures this same preferences instance, which is why it is final.
        final SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);

        boolean enable = prefs.getBoolean("xieyi", false);

        mActivity = this;
        if (!enable){
            webView = findViewById(R.id.yisiwebview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            // 设置webView支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            // 设置webView页面中图片可用
            webSettings.setBlockNetworkImage(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(false);
            // Keeps every navigation inside this WebView instead of handing links to another app;
            // returning true marks the load as handled here.
            webView.setWebViewClient(new WebViewClient(){


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }});
            webView.loadUrl("http://www.app-site.example/appapi/page/news?id=165");
            TextView btnAgree = findViewById(R.id.btnAgree1);
            TextView btnDiss = findViewById(R.id.btnDiss1);
            btnAgree.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // This is the only place the flag is written; commit writes synchronously, so
                    // the flag is stored before the game activity starts.
                    if (isFirstLaunch)
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("xieyi", true);
                        editor.commit();
                    }
                    toGameActivity();
                }
            });
            btnDiss.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Declining closes only the splash and leaves the flag false, so the page
                    // shows again on the next start.
                    finish();
                }
            });
        }else{
            findViewById(R.id.weblayout).setVisibility(View.GONE);
            toGameActivity();
        }
    }
}
