// Stand-in for an outside library's browser view (no registry serves it): a WebView over the activity, with a close button.
package c.c.a.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

public class BrowserView extends FrameLayout {
    private final Activity activity;
    private final WebView webView;
    private final Button closeButton;

    public BrowserView(Activity activity) {
        super(activity);
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        addView(webView);
        closeButton = new Button(activity);
        closeButton.setText("Close");
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public WebView getWebView() {
        return webView;
    }

    public void setCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        if (getParent() == null) activity.addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
    }

    public void close() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
