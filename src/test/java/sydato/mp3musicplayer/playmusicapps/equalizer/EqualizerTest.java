package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.app.Activity;
import android.content.ComponentName;
import android.media.audiofx.*;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;
import sydato.mp3musicplayer.playmusicapps.ui.activities.MainActivity;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.views.croller.Croller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.PhoneEffect.class, EqualizerTest.PhoneEqualizer.class})
public class EqualizerTest {
    /** The phone's effects keep their session (Robolectric's shadow does not on SDK 35). */
    @Implements(AudioEffect.class)
    public static class PhoneEffect extends ShadowAudioEffect {
        static final Map<AudioEffect, Integer> SESSIONS = new LinkedHashMap<>();
        @RealObject AudioEffect self;

        @Implementation
        protected int native_setup(Object t, String type, String uuid, int priority, int session, int device,
                                   String address, int[] id, Object[] desc, Parcel source, boolean probe) {
            SESSIONS.put(self, session);
            return 0;
        }

        @Implementation
        protected void native_release() {
            SESSIONS.remove(self);
        }
    }

    /** The phone's equalizer has 3 bands and 3 presets. */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends PhoneEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            int id = param.order(ByteOrder.nativeOrder()).getInt(0);
            if (id == Equalizer.PARAM_GET_PRESET_NAME) return Optional.of(ByteBuffer.wrap(Arrays.copyOf(new String[]{"Normal", "Jazz", "Rock"}[param.getInt(4)].getBytes(), 32)));
            if (id == Equalizer.PARAM_NUM_BANDS || id == Equalizer.PARAM_GET_NUM_OF_PRESETS) return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 3));
            return super.getDefaultParameter(param);
        }
    }

    private PhoneHost host;

    @Before
    public void freshProcess() throws Exception {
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

    private <T extends AudioEffect> T effect(Class<T> type) {
        T found = null;
        for (Map.Entry<AudioEffect, Integer> e : PhoneEffect.SESSIONS.entrySet()) {
            if (type.isInstance(e.getKey()) && e.getValue() == MusicPlayerRemote.getAudioSessionId()) found = type.cast(e.getKey());
        }
        return found;
    }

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
        assertEquals(3, tabs.getTabCount());
        assertEquals("Jazz", tabs.getTabAt(1).getText());
    }

    @Test
    public void switchingOffDisablesControlsAndEffects() {
        Activity eq = openPlaying();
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
        assertEquals(830, effect(BassBoost.class).getRoundedStrength());
        assertEquals(830, effect(Virtualizer.class).getRoundedStrength());
        assertEquals(PresetReverb.PRESET_SMALLROOM, effect(PresetReverb.class).getPreset());

        host.tap("iv_back");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(effect(Equalizer.class).getEnabled());
        assertEquals(830, effect(BassBoost.class).getRoundedStrength());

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
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, MusicService.class));
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean(PreferenceUtil.APP_EQUALIZER, false).apply();
        host.start();
        openFromMenu();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.no_audio_ID), ShadowToast.getTextOfLatestToast());
    }
}
