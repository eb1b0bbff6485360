/*
 * Told each time the player view's full-screen flag flips.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.player;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
