/*
 * Stand-in for the YouTube player page inside PlayoYoutubePlayerView's WebView, which cannot
 * reach YouTube here. It answers the view's commands (loadVideo, playVideo, pauseVideo, seekTo)
 * through the view's JavaScript bridge as the IFrame player would: ready, state changes, the
 * duration, a current-second tick every 500 ms while playing, and the end of the video.
 */
package phone.standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sydato.mp3musicplayer.playmusicapps.youtube.player.PlayoYoutubePlayerView;

/**
 * Shadows WebView so that each loadUrl from the player view lands here; the position and playing
 * flag belong to each shadow instance, so every WebView has its own video.
 */
@Implements(WebView.class)
public class YoutubePageStandIn extends ShadowWebView {
    /** Every video of the stand-in lasts this long. */
    public static final float VIDEO_SECONDS = 30f;
    /**
     * Matches a URL such as "javascript:seekTo(12.5)": group 1 is the function name and group 2
     * the raw argument text, which is split on commas below.
     */
    private static final Pattern CALL = Pattern.compile("javascript:(\\w+)\\((.*)\\)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private float current;
    private boolean playing;
    /**
     * Advances half a second every 500 ms; from 29.5 it reaches 30, sends the time and then state
     * 0 (ended) without rescheduling. The playing check makes a tick that was already queued
     * before a pause do nothing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            current = Math.min(VIDEO_SECONDS, current + 0.5f);
            send("sendVideoCurrentTime", current);
            if (current >= VIDEO_SECONDS) {
                playing = false;
                send("sendStateChange", 0);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (PlayoYoutubePlayerView.PAGE_URL.equals(url)) {
            // Posted rather than sent directly, so ready reaches the bridge on a later turn of the
            // main looper, after loadUrl has returned.
            handler.post(() -> send("sendReady"));
            return;
        }
        Matcher m = CALL.matcher(url);
        if (!m.matches()) return;
        // For "loadVideo('id', 12)", args[1] is " 12" and playback starts at second 12; with only
        // one argument it starts at 0.
        String[] args = m.group(2).split(",");
        switch (m.group(1)) {
            case "loadVideo":
                current = args.length > 1 ? Float.parseFloat(args[1].trim()) : 0;
                // Sends unstarted (-1), then the duration, then playing (1) from play().
                send("sendStateChange", -1);
                send("sendVideoDuration", VIDEO_SECONDS);
                play();
                break;
            case "playVideo":
                if (!playing) play();
                break;
            case "pauseVideo":
                playing = false;
                handler.removeCallbacks(tick);
                // State 2 means paused.
                send("sendStateChange", 2);
                break;
            case "seekTo":
                // Changes only the position, so a running tick keeps counting from the new second.
                current = Float.parseFloat(args[0].trim());
                send("sendVideoCurrentTime", current);
                break;
            default:
        }
    }

    private void play() {
        playing = true;
        send("sendStateChange", 1);
        // Removing the tick before posting it means repeated play calls never queue two ticks.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 500);
    }

    /**
     * Calls each bridge method whose name and argument count match, found by reflection. A single
     * number is passed as a float or an int, depending on the method's parameter type. If no
     * bridge is registered, nothing is sent.
     */
    private void send(String event, Object... args) {
        Object bridge = getJavascriptInterface(PlayoYoutubePlayerView.BRIDGE_NAME);
        if (bridge == null) return;
        try {
            for (Method method : bridge.getClass().getDeclaredMethods()) {
                if (method.getName().equals(event) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    if (args.length == 1 && method.getParameterTypes()[0] == float.class) {
                        method.invoke(bridge, ((Number) args[0]).floatValue());
                    } else if (args.length == 1) {
                        method.invoke(bridge, ((Number) args[0]).intValue());
                    } else {
                        method.invoke(bridge);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
