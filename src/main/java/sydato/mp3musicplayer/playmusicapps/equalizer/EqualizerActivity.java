/*
 * Opens the equalizer screen: lock-screen mode is set before the base onCreate runs, then it draws
 * under the status bar, inflates the layout, logs the equalizer event and sets the container and
 * window backgrounds.
 */
package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.os.Bundle;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class EqualizerActivity extends AbsMusicServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.lockScreen(true);
        super.onCreate(savedInstanceState);
        setDrawUnderStatusbar();
        setContentView(R.layout.activity_equalizer);
        Event.logEvent(Event.BEATS_EQUALIZER);

        findViewById(R.id.fl_container).setBackgroundResource(R.drawable.theme_bg_1_expresso);
        getWindow().setBackgroundDrawableResource(R.drawable.square_window);
    }
}
