/*
 * Wraps a WebView that loads a local HTML page and drives it in both directions. WebViewPlayer
 * turns YouTubePlayer commands into javascript: URLs posted to the main thread. The page calls
 * back through Bridge, whose methods post each event to the main thread and pass it to the
 * registered listeners. initialize() enables JavaScript, registers the bridge and loads the page;
 * onInitSuccess fires the first time the page reports ready, and only then does the caller get the
 * player. An optional connectivity receiver reloads the page while it is not yet ready.
 * Full-screen state is a local flag that only toggleFullScreen() flips.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sydato.mp3musicplayer.playmusicapps.util.Util;

/**
 * Hosts a WebView showing assets/youtube_player.html (YouTube IFrame API). Commands run as
 * "javascript:" URLs calling the page's functions; the page answers through {@link Bridge},
 * registered as window.YouTubePlayerBridge.
 */
public class PlayoYoutubePlayerView extends FrameLayout {
    public static final String PAGE_URL = "file:///android_asset/youtube_player.html";
    public static final String BRIDGE_NAME = "YouTubePlayerBridge";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the loops in Bridge's posted runnables are not disturbed when a listener
     * adds or removes listeners while being called.
     */
    private final Set<YouTubePlayerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Insertion-ordered; toggleFullScreen iterates a copy, so listeners may unregister during
     * their callback.
     */
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private final YouTubePlayer player = new WebViewPlayer();
    private YouTubePlayerInitListener initListener;
    private boolean ready;
    private boolean fullScreen;
    private boolean networkReceiverRegistered;

    /**
     * Reloads the page when the network comes back before the page ever became ready.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity change while not ready reloads the page from the start. Once ready,
            // the receiver has already been unregistered.
            if (!ready && Util.isNetworkAvailable(context)) {
                webView.loadUrl(PAGE_URL);
            }
        }
    };

    public PlayoYoutubePlayerView(Context context) {
        this(context, null);
    }

    public PlayoYoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        this.initListener = initListener;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start playback from script without a user tap; this setter exists only
            // from API 17.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Added before loadUrl, because the interface is exposed to the page on its next load.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        if (handleNetworkEvents) {
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            networkReceiverRegistered = true;
        }
        webView.loadUrl(PAGE_URL);
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void removeFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.remove(listener);
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : new LinkedHashSet<>(fullScreenListeners)) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    private void onPageReady() {
        // Ignores repeated ready calls from the page, so the init listener fires once.
        if (!ready) {
            ready = true;
            // The flag keeps a second unregister from throwing, since unregistering a receiver
            // that is not registered raises IllegalArgumentException.
            if (networkReceiverRegistered) {
                getContext().unregisterReceiver(networkReceiver);
                networkReceiverRegistered = false;
            }
            if (initListener != null) {
                initListener.onInitSuccess(player);
            }
        }
    }

    private void runJs(final String call) {
        // Posting keeps every WebView call on the main thread, so commands may come from any
        // thread and still run in the order they were posted.
        mainHandler.post(() -> webView.loadUrl("javascript:" + call));
    }

    private class WebViewPlayer implements YouTubePlayer {
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            // JSONObject.quote makes the id a quoted, escaped JavaScript string; for example, id
            // abc with start 0 gives loadVideo("abc", 0.0).
            runJs("loadVideo(" + JSONObject.quote(videoId) + ", " + startSeconds + ")");
        }

        @Override
        public void play() {
            runJs("playVideo()");
        }

        @Override
        public void pause() {
            runJs("pauseVideo()");
        }

        @Override
        public void seekTo(float seconds) {
            runJs("seekTo(" + seconds + ")");
        }

        @Override
        public void addListener(YouTubePlayerListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(YouTubePlayerListener listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Called by the page from its JavaScript thread; every event is handed to the main thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void sendReady() {
            // JavascriptInterface methods run on a WebView background thread, so ready handling
            // waits for the main thread.
            mainHandler.post(PlayoYoutubePlayerView.this::onPageReady);
        }

        @JavascriptInterface
        public void sendStateChange(final int state) {
            mainHandler.post(() -> {
                for (YouTubePlayerListener listener : listeners) listener.onStateChange(state);
            });
        }

        @JavascriptInterface
        public void sendVideoDuration(final float seconds) {
            mainHandler.post(() -> {
                for (YouTubePlayerListener listener : listeners) listener.onVideoDuration(seconds);
            });
        }

        @JavascriptInterface
        public void sendVideoCurrentTime(final float seconds) {
            mainHandler.post(() -> {
                for (YouTubePlayerListener listener : listeners) listener.onCurrentSecond(seconds);
            });
        }
    }
}
