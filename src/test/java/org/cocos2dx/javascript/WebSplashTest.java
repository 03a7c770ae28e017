/*
 * Robolectric tests of the WebSplash consent screen. On a first launch the policy page is loaded
 * into its web view. Agreeing stores xieyi as true in the setting preferences and starts
 * AppActivity. A later launch hides weblayout and goes straight on. Disagreeing finishes the
 * screen and neither stores anything nor starts an activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.sdlm.bbly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSplashTest {
    /**
     * getNextStartedActivity takes the intent from Robolectric's queue and returns null when none
     * is left, which the disagree test relies on.
     */
    private static String started(WebSplash splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchGoesStraightOn() {
        WebSplash splash = Robolectric.setupActivity(WebSplash.class);
        WebView policy = splash.findViewById(R.id.yisiwebview);
        assertEquals("http://www.app-site.example/appapi/page/news?id=165", shadowOf(policy).getLastLoadedUrl());
        splash.findViewById(R.id.btnAgree1).performClick();
        assertTrue(splash.getSharedPreferences("setting", WebSplash.MODE_PRIVATE).getBoolean("xieyi", false));
        assertEquals(AppActivity.class.getName(), started(splash));

        // A second activity in the same test sees the preferences the first one stored.
        WebSplash later = Robolectric.setupActivity(WebSplash.class);
        assertEquals(View.GONE, later.findViewById(R.id.weblayout).getVisibility());
        assertEquals(AppActivity.class.getName(), started(later));
    }

    @Test
    public void disagreeClosesAndStoresNothing() {
        WebSplash splash = Robolectric.setupActivity(WebSplash.class);
        splash.findViewById(R.id.btnDiss1).performClick();
        assertTrue(splash.isFinishing());
        // contains rather than getBoolean, so even a stored false would fail the test.
        assertFalse(splash.getSharedPreferences("setting", WebSplash.MODE_PRIVATE).contains("xieyi"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
