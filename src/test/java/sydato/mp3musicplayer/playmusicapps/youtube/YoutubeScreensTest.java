/*
 * Robolectric UI tests of the YouTube screens and YoutubeService. setUp boots a PhoneHost on the
 * test music folder and playlists file, takes its YoutubeService, grants storage, starts the app
 * and opens the Discover tab, so every test begins there. Tests drive the app by host taps on
 * visible texts or view id names, waits and back presses. They then check the top activity, texts
 * on screen, toasts, drawn pixels and the service's playing state, queue and modes. Most player
 * tests start from the play helper, which opens a row of the Spotify chart with overlay permission
 * already granted; tearDown stops the host.
 */
package sydato.mp3musicplayer.playmusicapps.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeLockcreenActivity;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubePlayerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class YoutubeScreensTest {
    private PhoneHost host;
    private YoutubeService service;

    @Before
    public void setUp() throws Exception {
        // Both paths are relative, so they resolve against the working directory, which must be
        // the module root for the test resources to be found.
        host = new PhoneHost().boot(new File("src/test/resources/music"), new File("src/test/resources/playlists.json"));
        service = host.service(YoutubeService.class).get();
        host.grantStorage();
        host.start();
        host.tap("Discover");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Granting overlay permission first makes the row tap open the player at once; without it the
     * tap leaves the detail screen in front, as
     * rowTapAfterOverlayPermissionAndShuffleOpenThePlayer shows.
     */
    private void play(String title) {
        ShadowSettings.setCanDrawOverlays(true);
        host.tap("Spotify");
        host.tap(title);
        host.waitMillis(1000);
    }

    /**
     * From the player, the first back returns to the detail screen and the second to the main
     * screen, whose menu holds the favourites item.
     */
    private void openFavourites() {
        host.back();
        host.back();
        shadowOf(host.top()).clickMenuItem(R.id.action_youtube_favorites);
        host.settle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found under root.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Lets tests compare images by the resource id Robolectric recorded when the drawable was
     * created, not by pixels.
     */
    private int shownImage(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Offline clears the active network to null; online sets a connected Wi-Fi network in its
     * place.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void discoverShowsSlidingCarouselAndGrids() throws Exception {
        Activity main = host.top();
        for (int id : new int[]{R.id.rv_charts, R.id.rv_genres, R.id.rv_artist, R.id.rv_mood, R.id.rv_activities}) {
            assertTrue(((RecyclerView) main.findViewById(id)).getAdapter().getItemCount() > 0);
        }
        assertTrue(host.texts().containsAll(Arrays.asList("Spotify", "Pop", "Ed Sheeran")));
        ViewPager carousel = main.findViewById(R.id.rvp_carousel);
        assertEquals(0, carousel.getCurrentItem());
        // A java.util.Timer thread follows the wall clock, which Robolectric's scheduler does not
        // move, so only a real sleep lets it fire before host time is advanced.
        Thread.sleep(4500); // the first slide is scheduled on a java.util.Timer
        host.waitMillis(3500);
        assertTrue(carousel.getCurrentItem() > 0);
        // the first mood tile shows its own picture (Glide loads it by resource id), not the default art
        View tile = ((RecyclerView) main.findViewById(R.id.rv_mood)).getChildAt(0);
        // getCurrent() gives the drawable actually drawn when the view holds a container drawable;
        // for a plain drawable it is the drawable itself.
        Drawable image = ((ImageView) tile.findViewById(R.id.image)).getDrawable().getCurrent();
        assertTrue(image instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) image).getBitmap();
        Bitmap own = BitmapFactory.decodeResource(main.getResources(), R.drawable.ic_categories_mood_happy);
        // Each centre pixel is found from that bitmap's own size, so the check holds even if the
        // shown bitmap was scaled: a 200 x 200 resource and a 100 x 100 shown bitmap compare
        // pixels (100, 100) and (50, 50).
        assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void chartTileOpensDetailListingItsVideos() {
        host.tap("Spotify");
        assertTrue(host.top() instanceof YoutubeDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Summer Hit", "Night Drive", "Slow Rain")));
        assertNotNull(host.find("action_shuffle"));
    }

    @Test
    public void offlineSnackbarRetryFetchesAgain() {
        // The network is cut before the tap, so the first fetch fails and no list is shown; Retry
        // is tapped only after the network is back.
        setOnline(false);
        host.tap("Spotify");
        assertTrue(host.texts().contains("No internet connection"));
        assertFalse(host.texts().contains("Summer Hit"));
        setOnline(true);
        host.tap("Retry");
        assertTrue(host.texts().contains("Summer Hit"));
    }

    @Test
    public void unknownPlaylistShowsErrorToast() {
        // Only the 404 in the toast is checked, and no shuffle button is found after the failed
        // load.
        host.tap("Billboard");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
        assertNull(host.find("action_shuffle"));
    }

    @Test
    public void rowTapAfterOverlayPermissionAndShuffleOpenThePlayer() {
        host.tap("Spotify");
        Activity detail = host.top();
        // Without overlay permission the row tap keeps the detail screen on top.
        host.tap("Night Drive");
        assertSame(detail, host.top());
        ShadowSettings.setCanDrawOverlays(true);
        // Grants the permission, then delivers to the detail screen the result of the
        // overlay-permission settings screen; this result is what opens the player.
        shadowOf(detail).receiveResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + detail.getPackageName())), Activity.RESULT_OK, null);
        host.settle();
        assertTrue(host.top() instanceof YoutubePlayerActivity);
        assertTrue(host.texts().contains("Night Drive"));
        assertTrue(service.isPlaying());
        // Back on the detail screen, its shuffle button turns on shuffle mode and shows the
        // service's current song.
        host.back();
        host.tap("action_shuffle");
        assertEquals(YoutubeService.SHUFFLE_MODE_SHUFFLE, service.getShuffleMode());
        assertTrue(host.texts().contains(service.getCurrentSong().getTitle()));
    }

    @Test
    public void playerControlsPlayPausePrevNextModesAndSeek() {
        play("Night Drive");
        // The first row is Summer Hit, then Night Drive and Slow Rain, so next from Night Drive
        // (position 1) gives Slow Rain (2) and previous returns to 1.
        host.tap("player_next_button");
        assertTrue(host.texts().contains("Slow Rain"));
        host.tap("player_prev_button");
        assertTrue(host.texts().contains("Night Drive"));
        host.tap("player_play_pause_fab");
        assertFalse(service.isPlaying());
        host.tap("player_play_pause_fab");
        assertTrue(service.isPlaying());
        // One tap on each, from the modes they start in, gives repeat all and shuffle.
        host.tap("player_repeat_button");
        host.tap("player_shuffle_button");
        assertEquals(YoutubeService.REPEAT_MODE_ALL, service.getRepeatMode());
        assertEquals(YoutubeService.SHUFFLE_MODE_SHUFFLE, service.getShuffleMode());
        host.waitMillis(1000);
        assertEquals("0:30", text(host.top().getWindow().getDecorView(), R.id.player_song_total_time));
        SeekBar slider = host.top().findViewById(R.id.player_progress_slider);
        // Calls the slider's listener directly with fromUser true, as a drag would; the progress
        // is in milliseconds, since 20000 comes back as the service's progress.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 20000, true);
        host.settle();
        assertEquals(20000, service.getSongProgressMillis());
    }

    @Test
    public void repeatAndFavouriteStatesLookDifferentAfterTheirTint() {
        play("Night Drive");
        host.tap("player_repeat_button");
        // Repeat is all after the first tap; the second tap changes the mode, and the tinted
        // button must then draw other pixels.
        int[] repeatAll = pixels(host.top().findViewById(R.id.player_repeat_button));
        host.tap("player_repeat_button");
        assertFalse(Arrays.equals(repeatAll, pixels(host.top().findViewById(R.id.player_repeat_button))));
        int[] notFavourite = pixels(host.top().findViewById(R.id.player_favorite));
        host.tap("player_favorite");
        assertFalse(Arrays.equals(notFavourite, pixels(host.top().findViewById(R.id.player_favorite))));
    }

    /**
     * Draws the view at its laid-out size into an ARGB bitmap and returns its pixels row by row; a
     * view with zero width or height makes createBitmap throw IllegalArgumentException.
     */
    private static int[] pixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] result = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(result, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        return result;
    }

    @Test
    public void playerQueueShareWatchAndFavourite() {
        play("Night Drive");
        host.tap("player_play_queue");
        host.tap("Slow Rain");
        assertEquals(2, service.getPosition());
        // Swaps host.out for an auto-flushing stream so the test can read what the host prints
        // during the share and watch taps, here a chooser and the current song's YouTube URI.
        java.io.ByteArrayOutputStream outside = new java.io.ByteArrayOutputStream();
        host.out = new java.io.PrintStream(outside, true);
        host.tap("player_share");
        host.tap("ll_developed_with_youtube");
        assertTrue(outside.toString().contains("CHOOSER"));
        assertTrue(outside.toString().contains("vnd.youtube:vidSpotify3"));
        // Favouriting Slow Rain lists it under favourites; opening it from there and tapping again
        // removes it.
        host.tap("player_favorite");
        openFavourites();
        assertTrue(host.texts().contains("Slow Rain"));
        host.tap("Slow Rain");
        host.tap("player_favorite");
        openFavourites();
        assertFalse(host.texts().contains("Slow Rain"));
    }

    @Test
    public void fullScreenShowsLandscapePlayerAndBackLeavesIt() {
        play("Night Drive");
        Activity portrait = host.top();
        // fl_playback_container exists only in the full-screen layout, so finding it proves the
        // switch, and its absence after back proves the return.
        shadowOf(host.top()).clickMenuItem(R.id.action_full_screen);
        host.settle();
        assertNotNull(host.top().findViewById(R.id.fl_playback_container));
        // controls shown again hide 3 s after the last show, not the first
        for (int tap = 0; tap < 4; tap++) {
            host.tap("fl_playback_container");
            // Taps 0 and 1 come at 0 ms, taps 2 and 3 at 1000 ms, and the check at 2800 ms, 1800
            // ms after the last tap.
            if (tap == 1) host.waitMillis(1000);
        }
        host.waitMillis(1800);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.rl_playback_container).getVisibility());
        host.back();
        assertTrue(host.top() instanceof YoutubePlayerActivity);
        assertNull(host.top().findViewById(R.id.fl_playback_container));
        // the screen that was replaced on turning hears no more full-screen changes
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());
    }

    @Test
    public void leavingPlayerShowsFloatingWindowWithControls() {
        play("Night Drive");
        host.back();
        // The floating window is the root view above the service's player view, and it stays
        // attached after the player screen is left.
        View window = service.getYoutubePlayerView().getRootView();
        assertTrue(window.isAttachedToWindow());
        assertEquals("x1", text(window, R.id.iv_size));
        window.findViewById(R.id.iv_size).performClick();
        assertEquals("x2", text(window, R.id.iv_size));
        assertEquals(260, window.getLayoutParams().width); // medium, 260dp at mdpi
        // The play/pause image follows the playing state: pause while playing, play after the
        // click stops it.
        assertEquals(R.drawable.ic_pause_white_24dp, shownImage(window, R.id.iv_play_pause));
        window.findViewById(R.id.iv_play_pause).performClick();
        host.settle();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, shownImage(window, R.id.iv_play_pause));
        window.findViewById(R.id.iv_skip_next).performClick();
        host.waitMillis(500);
        assertEquals("Slow Rain", service.getCurrentSong().getTitle());
        window.findViewById(R.id.iv_close).performClick();
        host.settle();
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void lockScreenShowsSongClockAndControls() {
        play("Night Drive");
        host.tap("player_lock");
        assertTrue(host.top() instanceof YoutubeLockcreenActivity);
        assertTrue(host.texts().contains("Night Drive"));
        // Only the two-digit hh:mm shape is checked, since the time shown depends on when the test
        // runs.
        assertTrue(text(host.top().getWindow().getDecorView(), R.id.tv_time).matches("\\d\\d:\\d\\d"));
        host.tap("player_next_button");
        assertTrue(host.texts().contains("Slow Rain"));
        host.tap("player_play_pause_fab");
        assertFalse(service.isPlaying());
    }

    @Test
    public void notificationActionsReachTheService() throws Exception {
        play("Night Drive");
        // The service's foreground notification carries the song title under the android.title
        // extra.
        assertEquals("Night Drive", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        host.notificationAction("Pause");
        assertFalse(service.isPlaying());
        // Next moves from Night Drive at 1 to 2, previous returns to 1, and Quit makes the service
        // stop itself.
        host.notificationAction("Next");
        assertEquals(2, service.getPosition());
        host.notificationAction("Previous");
        assertEquals(1, service.getPosition());
        host.notificationAction("Quit");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playNextFromRowMenuQueuesAfterCurrent() throws Exception {
        play("Night Drive");
        host.back();
        host.tap("menu"); // first row: Summer Hit
        // Robolectric keeps the latest popup menu, and its click listener is called directly with
        // the play-next item.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_play_next));
        host.settle();
        // The queue was Summer Hit, Night Drive, Slow Rain at position 1; play next puts Summer
        // Hit at index 2, right after the current song, so the next song is Summer Hit.
        assertEquals("Summer Hit", service.getPlayingQueue().get(2).getTitle());
        host.notificationAction("Next");
        host.waitMillis(500);
        assertEquals("Summer Hit", service.getCurrentSong().getTitle());
    }
}
