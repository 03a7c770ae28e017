// Stand-in for the game engine's JavaScript bridge (the engine is not rebuilt): logs the script it gets.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only logs the script, unlike Cocos2d-x, whose evalString runs it in the engine's
        // JavaScript context.
        Log.i("JsBridge", script);
    }
}
