package sydato.mp3musicplayer.playmusicapps.youtube.player;

/**
 * Commands to the player page. Times are in seconds. Safe to call from any thread.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float seconds);

    void addListener(YouTubePlayerListener listener);

    void removeListener(YouTubePlayerListener listener);
}
