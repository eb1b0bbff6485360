/*
 * Inflates the equalizer layout, binds views with ButterKnife, attaches audio effects to the
 * player's current session and then builds the preset tabs, two knobs, reverb list and on/off
 * switch from saved preferences. Each control writes one key to the EqualizerSettings preferences
 * and then calls applySettings, which pushes all saved values onto whichever effects exist, so the
 * preferences are what the effects are set from. openEffects must run before applySettings and the
 * tab setup, since both do nothing while equalizer is null.
 */
package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.views.croller.Croller;

/**
 * Equalizer screen on the music service's audio session. The effects are kept in static fields,
 * so they stay on the session after the screen closes; the choices are kept in EqualizerSettings.
 */
public class EqualizerFragment extends Fragment implements EqReverbAdapter.Callback {
    @BindView(R.id.sw_eq_toggle)
    SwitchCompat switchCompat;
    @BindView(R.id.eqContainer)
    View eqContainer;
    @BindView(R.id.control_bassboost)
    Croller baseBoostSeekbar;
    @BindView(R.id.control_virtualizer)
    Croller virtualizerSeekbar;
    @BindView(R.id.tl_eq_preset)
    TabLayout mEqPresetTabLayout;
    @BindView(R.id.rv_eq_reverb)
    RecyclerView mReverbRecyclerView;

    private Unbinder unbinder;

    /**
     * ERROR_BAD_VALUE marks no session; openEffects compares against this to avoid rebuilding
     * effects for the same session.
     */
    private static int sessionId = AudioEffect.ERROR_BAD_VALUE;
    private static Equalizer equalizer;
    private static BassBoost bassBoost;
    private static Virtualizer virtualizer;
    private static PresetReverb presetReverb;

    /**
     * PRESET holds a tab index (-1 for none), BASS_BOOST and VIRTUALIZER strengths in 0..1000,
     * REVERB the value passed to PresetReverb.setPreset.
     */
    static final class EqualizerSettings {
        static final String NAME = "equalizer_settings";
        static final String ENABLED = "eq_enabled";
        static final String PRESET = "eq_preset";
        static final String BASS_BOOST = "eq_bass_boost";
        static final String VIRTUALIZER = "eq_virtualizer";
        static final String REVERB = "eq_reverb";

        static SharedPreferences get(Context context) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        unbinder = ButterKnife.bind(this, view);
        SharedPreferences prefs = EqualizerSettings.get(getContext());
        // If the service is not bound yet this gets ERROR_BAD_VALUE and openEffects keeps any
        // effects already open, so the screen then works on the previous session's effects.
        openEffects(MusicPlayerRemote.getAudioSessionId());
        applySettings(getContext());

        if (equalizer != null) {
            // The saved index (-1 when none) marks which tab is added selected; the listener is
            // attached only afterwards, so this restore saves nothing.
            int savedPreset = prefs.getInt(EqualizerSettings.PRESET, -1);
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                mEqPresetTabLayout.addTab(mEqPresetTabLayout.newTab().setText(equalizer.getPresetName(i)), i == savedPreset);
            }
        } else {
            Toast.makeText(getContext(), R.string.no_audio_ID, Toast.LENGTH_SHORT).show();
        }
        mEqPresetTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                save(EqualizerSettings.PRESET, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the active tab saves and applies it again, which resets the bands to
                // that preset.
                save(EqualizerSettings.PRESET, tab.getPosition());
            }
        });

        baseBoostSeekbar.setLabel(getString(R.string.bass_boost));
        setUpKnob(baseBoostSeekbar, EqualizerSettings.BASS_BOOST, prefs);
        virtualizerSeekbar.setLabel(getString(R.string.virtualizer));
        setUpKnob(virtualizerSeekbar, EqualizerSettings.VIRTUALIZER, prefs);

        EqReverbAdapter reverbAdapter = new EqReverbAdapter(getContext(), this);
        reverbAdapter.updatePreset(prefs.getInt(EqualizerSettings.REVERB, PresetReverb.PRESET_NONE));
        mReverbRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mReverbRecyclerView.setAdapter(reverbAdapter);
        mReverbRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true while the list is disabled swallows the touch before any item
                // sees it, so reverb choices are blocked while the equalizer is off.
                return !rv.isEnabled();
            }
        });

        boolean enabled = prefs.getBoolean(EqualizerSettings.ENABLED, false);
        switchCompat.setChecked(enabled);
        // Done before the listener is set, so restoring the saved state does not write it back.
        setControlsEnabled(enabled);
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saved here rather than through save(), which stores int values only.
            EqualizerSettings.get(getContext()).edit().putBoolean(EqualizerSettings.ENABLED, isChecked).apply();
            setControlsEnabled(isChecked);
            applySettings(getContext());
        });
        return view;
    }

    @Override
    public void onPresetSelected(int presetPosition) {
        save(EqualizerSettings.REVERB, presetPosition);
    }

    @OnClick(R.id.iv_back)
    void onClick(View view) {
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each int control goes through here: the value is written with apply(), which updates the
     * in-memory preferences at once, and all effects are then refreshed from them.
     */
    private void save(String key, int value) {
        EqualizerSettings.get(getContext()).edit().putInt(key, value).apply();
        applySettings(getContext());
    }

    /** Knob progress is kept as an effect strength, 0..1000. */
    private void setUpKnob(Croller knob, String key, SharedPreferences prefs) {
        // The stored strength is scaled to the knob's range and back; with getMax() 100 a stored
        // 650 shows 65 and knob 65 saves 650. Integer division drops remainders, so with getMax()
        // 30 a stored 650 shows 19 and saving 19 stores 633.
        knob.setProgress(prefs.getInt(key, 0) * knob.getMax() / 1000);
        knob.setOnProgressChangedListener(progress -> save(key, progress * 1000 / knob.getMax()));
    }

    private void setControlsEnabled(boolean enabled) {
        setEnabledDeep(eqContainer, enabled);
        eqContainer.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Recurses into every descendant, because disabling a ViewGroup leaves its children enabled.
     */
    private static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }

    private static void openEffects(int session) {
        // Returns early when there is no session, or when effects already exist for this same
        // session, so reopening the screen keeps the running effects.
        if (session == AudioEffect.ERROR_BAD_VALUE || (equalizer != null && session == sessionId)) return;
        releaseEffects();
        try {
            // Priority 0 is the normal priority; if any of these three constructors throws, all
            // effects are released and equalizer stays null, which makes applySettings and the
            // preset tabs no-ops.
            equalizer = new Equalizer(0, session);
            bassBoost = new BassBoost(0, session);
            virtualizer = new Virtualizer(0, session);
            sessionId = session;
        } catch (RuntimeException e) {
            releaseEffects();
            return;
        }
        try {
            // A failure here leaves presetReverb null but keeps the other three effects.
            presetReverb = new PresetReverb(0, session);
        } catch (RuntimeException ignored) {
            // some devices offer the preset reverb only on the output mix (session 0)
        }
    }

    private static void releaseEffects() {
        for (AudioEffect effect : new AudioEffect[]{equalizer, bassBoost, virtualizer, presetReverb}) {
            if (effect != null) effect.release();
        }
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        presetReverb = null;
        sessionId = AudioEffect.ERROR_BAD_VALUE;
    }

    private static void applySettings(Context context) {
        // A failed or missing open leaves all effects null, so there is nothing to apply.
        if (equalizer == null) return;
        SharedPreferences prefs = EqualizerSettings.get(context);
        boolean enabled = prefs.getBoolean(EqualizerSettings.ENABLED, false);
        int preset = prefs.getInt(EqualizerSettings.PRESET, -1);
        // With -1 no preset was chosen, and the equalizer's current band levels are left alone.
        if (preset >= 0) safely(() -> equalizer.usePreset((short) preset));
        safely(() -> bassBoost.setStrength((short) prefs.getInt(EqualizerSettings.BASS_BOOST, 0)));
        safely(() -> virtualizer.setStrength((short) prefs.getInt(EqualizerSettings.VIRTUALIZER, 0)));
        if (presetReverb != null) {
            safely(() -> presetReverb.setPreset((short) prefs.getInt(EqualizerSettings.REVERB, PresetReverb.PRESET_NONE)));
        }
        // Enabled last, after the values are set, for each effect that exists; switching off
        // disables them but keeps the saved values.
        for (AudioEffect effect : new AudioEffect[]{equalizer, bassBoost, virtualizer, presetReverb}) {
            if (effect != null) safely(() -> effect.setEnabled(enabled));
        }
    }

    /** An effect the device does not support, or whose control another app holds, is skipped. */
    private static void safely(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException ignored) {
        }
    }
}
