/*
 * Phone stand-in: the phone's audio effects (android.media.audiofx) for a playback session. Robolectric's
 * effects keep their parameters but not their session on SDK 35, and its equalizer has no bands or
 * presets; these keep the session and give the equalizer 3 bands and the presets Normal, Jazz and Rock.
 * Registered for all runs in robolectric.properties.
 */
package phone.standin;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class PhoneAudioEffects {
    private PhoneAudioEffects() {
    }

    /** Every effect (bass boost, virtualizer, reverb, equalizer) keeps its session while alive. */
    @Implements(AudioEffect.class)
    public static class Effect extends ShadowAudioEffect {
        /** Live effects and their audio session ids. */
        public static final Map<AudioEffect, Integer> SESSIONS = new LinkedHashMap<>();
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

    /** The equalizer has 3 bands and 3 presets. */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends Effect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            int id = param.order(ByteOrder.nativeOrder()).getInt(0);
            if (id == Equalizer.PARAM_GET_PRESET_NAME) return Optional.of(ByteBuffer.wrap(Arrays.copyOf(new String[]{"Normal", "Jazz", "Rock"}[param.getInt(4)].getBytes(), 32)));
            if (id == Equalizer.PARAM_NUM_BANDS || id == Equalizer.PARAM_GET_NUM_OF_PRESETS) return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 3));
            return super.getDefaultParameter(param);
        }
    }
}
