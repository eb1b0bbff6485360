package sydato.mp3musicplayer.playmusicapps.youtube.player;

/**
 * Events of the player page, delivered on the main thread. Times are in seconds.
 */
public interface YouTubePlayerListener {
    /**
     * IFrame API states: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
     */
    void onStateChange(int state);

    void onVideoDuration(float duration);

    void onCurrentSecond(float second);
}
