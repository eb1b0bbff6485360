package sydato.mp3musicplayer.playmusicapps.ui.activities.base;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.helper.PlayPauseButtonOnClickHandler;
import sydato.mp3musicplayer.playmusicapps.model.Song;

/**
 * Puts the subclass's layout above a mini player bar that shows the playing local song.
 */
public abstract class AbsSlidingMusicPanelActivity extends AbsMusicServiceActivity {

    @BindView(R.id.mini_player)
    View miniPlayer;
    @BindView(R.id.mini_player_title)
    TextView miniPlayerTitle;
    @BindView(R.id.mini_player_text)
    TextView miniPlayerText;
    @BindView(R.id.mini_player_play_pause_button)
    ImageView miniPlayerPlayPauseButton;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ViewGroup wrapper = (ViewGroup) getLayoutInflater().inflate(R.layout.sliding_music_panel_layout, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) wrapper.findViewById(R.id.content_container), true);
        super.setContentView(wrapper);
        ButterKnife.bind(this);

        miniPlayerPlayPauseButton.setOnClickListener(new PlayPauseButtonOnClickHandler());
        updateMiniPlayer();
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        updateMiniPlayer();
    }

    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
        updateMiniPlayer();
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        updateMiniPlayer();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        updateMiniPlayer();
    }

    private void updateMiniPlayer() {
        if (miniPlayer == null) {
            return;
        }
        if (MusicPlayerRemote.getPlayingQueue().isEmpty()) {
            miniPlayer.setVisibility(View.GONE);
            return;
        }
        miniPlayer.setVisibility(View.VISIBLE);
        Song song = MusicPlayerRemote.getCurrentSong();
        miniPlayerTitle.setText(song.title);
        miniPlayerText.setText(song.artistName);
        miniPlayerPlayPauseButton.setImageResource(MusicPlayerRemote.isPlaying()
                ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
    }
}
