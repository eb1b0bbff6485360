/*
 * No-op versions of all three YouTubePlayerListener callbacks, so subclasses override only what
 * they need.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onCurrentSecond(float second) {
    }
}
