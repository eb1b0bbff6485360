/*
 * Switches the activity's decor view into sticky immersive full screen by adding layout and hide
 * flags to its current system UI visibility. On exit, it restores the flags it saved on entry.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars, and restores the flags the decor view had before.
 */
public class FullScreenManager {
    private final Activity activity;
    private int savedFlags;

    public FullScreenManager(Activity activity) {
        this.activity = activity;
    }

    public void enterFullScreen() {
        View decorView = activity.getWindow().getDecorView();
        // Enter and exit must alternate: a second enter would save the full-screen flags, and exit
        // would then restore those.
        savedFlags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(savedFlags
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitFullScreen() {
        activity.getWindow().getDecorView().setSystemUiVisibility(savedFlags);
    }
}
