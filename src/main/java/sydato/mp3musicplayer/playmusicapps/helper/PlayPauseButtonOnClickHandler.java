/*
 * Toggles playback on click: pauses the song when MusicPlayerRemote reports it playing, otherwise
 * asks MusicPlayerRemote to resume.
 */
package sydato.mp3musicplayer.playmusicapps.helper;

import android.view.View;

public class PlayPauseButtonOnClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (MusicPlayerRemote.isPlaying()) {
            MusicPlayerRemote.pauseSong();
        } else {
            MusicPlayerRemote.resumePlaying();
        }
    }
}
