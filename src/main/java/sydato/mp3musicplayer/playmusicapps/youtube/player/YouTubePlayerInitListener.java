/*
 * Receives the command interface once the player page reports ready.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
