// Stand-in for the ad network (not rebuilt): a placeholder banner bar, and logs of ads asked for.
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Ads {
    private static TextView banner;

    public static void showBanner(Activity activity) {
        hideBanner();
        banner = new TextView(activity);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150, Gravity.BOTTOM));
    }

    public static void hideBanner() {
        if (banner != null && banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
        banner = null;
    }

    public static void show(String kind, String adsId) {
        Log.i("Ads", kind + " " + adsId);
    }
}
