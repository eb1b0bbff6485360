/*
 * Robolectric tests drive the equalizer screen on a simulated phone built by PhoneHost, which each
 * test boots with the music in src/test/resources/music and storage permission granted.
 * openPlaying starts playback with shuffle-all before opening the screen from MainActivity's menu,
 * while openFromMenu only clicks the menu item on the top activity and settles. Effects are
 * checked through PhoneAudioEffects.Effect.SESSIONS, which pairs each created AudioEffect with a
 * session id and is filtered to the current player's session. The tests cover the menu entry, the
 * on/off switch, choices that persist after closing, and the toast shown when there is no session.
 */
package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.app.Activity;
import android.content.ComponentName;
import android.media.audiofx.*;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

import phone.standin.PhoneAudioEffects;
import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;
import sydato.mp3musicplayer.playmusicapps.ui.activities.MainActivity;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.views.croller.Croller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private PhoneHost host;

    @Before
    public void freshProcess() throws Exception {
        // The field is static, so each test clears it and does not start with the previous test's
        // service.
        MusicPlayerRemote.musicService = null;
        host = new PhoneHost().boot(new File("src/test/resources/music"), null);
        host.grantStorage();
    }

    private Activity openPlaying() {
        host.start();
        host.tap("iv_shuffle_all");
        return openFromMenu();
    }

    private Activity openFromMenu() {
        shadowOf(host.top()).clickMenuItem(R.id.action_equalizer);
        host.settle();
        return host.top();
    }

    /**
     * Returns the last matching effect in map order for the playing session, or null if no effect
     * of that type is attached to it.
     */
    private <T extends AudioEffect> T effect(Class<T> type) {
        T found = null;
        for (Map.Entry<AudioEffect, Integer> e : PhoneAudioEffects.Effect.SESSIONS.entrySet()) {
            if (type.isInstance(e.getKey()) && e.getValue() == MusicPlayerRemote.getAudioSessionId()) found = type.cast(e.getKey());
        }
        return found;
    }

    /**
     * A down and up touch at the right edge, halfway up the knob; the tests expect this to set
     * progress 83, which is applied as strength 830.
     */
    private void turnToRight(Croller knob) {
        float x = knob.getWidth() - 1, y = knob.getHeight() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    @Test
    public void menuOpensEqualizerOnPlayingSession() {
        Activity eq = openPlaying();
        assertTrue(eq instanceof EqualizerActivity);
        assertTrue(MusicPlayerRemote.isPlaying());
        assertNotNull(effect(Equalizer.class));
        TabLayout tabs = eq.findViewById(R.id.tl_eq_preset);
        // The three tabs are presets, and Jazz at tab 1 becomes equalizer preset 1 in the next
        // test.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Jazz", tabs.getTabAt(1).getText());
        // from a caller without an Activity, such as the application
        host.back();
        // Called with the application rather than an activity, so the navigation must work without
        // an activity.
        NavigationUtil.navigateToEqualizer(host.app);
        host.settle();
        assertTrue(host.top() instanceof EqualizerActivity);
    }

    @Test
    public void switchingOffDisablesControlsAndEffects() {
        Activity eq = openPlaying();
        // The first tap turns the switch on and the second turns it off; the off state must
        // disable the knob, the reverb list and every effect.
        host.tap("sw_eq_toggle");
        assertTrue(eq.findViewById(R.id.control_bassboost).isEnabled());
        assertTrue(effect(Equalizer.class).getEnabled());
        host.tap("sw_eq_toggle");
        assertFalse(eq.findViewById(R.id.control_bassboost).isEnabled());
        assertFalse(eq.findViewById(R.id.rv_eq_reverb).isEnabled());
        assertFalse(effect(Equalizer.class).getEnabled());
        assertFalse(effect(BassBoost.class).getEnabled());
    }

    @Test
    public void choicesChangeEffectsStayAfterCloseAndShowOnReopen() {
        Activity eq = openPlaying();
        host.tap("sw_eq_toggle");
        host.tap("Jazz");
        turnToRight(eq.findViewById(R.id.control_bassboost));
        turnToRight(eq.findViewById(R.id.control_virtualizer));
        host.tap("Small Room");
        assertEquals(1, effect(Equalizer.class).getCurrentPreset());
        // Knob progress 83 is applied as strength 830, ten times the knob value.
        assertEquals(830, effect(BassBoost.class).getRoundedStrength());
        assertEquals(830, effect(Virtualizer.class).getRoundedStrength());
        assertEquals(PresetReverb.PRESET_SMALLROOM, effect(PresetReverb.class).getPreset());

        host.tap("iv_back");
        // Leaving the screen must leave the effects as they were set, because they belong to the
        // playing session and not to the activity.
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(effect(Equalizer.class).getEnabled());
        assertEquals(830, effect(BassBoost.class).getRoundedStrength());

        // On reopening, the screen must show the stored switch, tab, knob values and the Small
        // Room button drawn in yellow.
        eq = openFromMenu();
        assertTrue(((SwitchCompat) eq.findViewById(R.id.sw_eq_toggle)).isChecked());
        assertEquals(1, ((TabLayout) eq.findViewById(R.id.tl_eq_preset)).getSelectedTabPosition());
        assertEquals(83, ((Croller) eq.findViewById(R.id.control_bassboost)).getProgress());
        assertEquals(83, ((Croller) eq.findViewById(R.id.control_virtualizer)).getProgress());
        assertEquals(R.drawable.curved_background_button_yellow,
                shadowOf(host.find("Small Room").getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutSessionTheToastShows() {
        // With MusicService unbindable there is no audio session. With
        // PreferenceUtil.APP_EQUALIZER set to false, the menu stays on MainActivity and shows the
        // no_audio_ID toast.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, MusicService.class));
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean(PreferenceUtil.APP_EQUALIZER, false).apply();
        host.start();
        openFromMenu();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.no_audio_ID), ShadowToast.getTextOfLatestToast());
    }
}
