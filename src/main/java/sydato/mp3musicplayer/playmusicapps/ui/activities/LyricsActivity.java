package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.FileUtil;

/** The playing song's lyrics from a .lrc or .txt file beside its audio file. */
public class LyricsActivity extends AbsMusicServiceActivity {

    private TextView lyricsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lyrics);
        lyricsView = findViewById(R.id.lyrics);
        showLyrics();
    }

    private void showLyrics() {
        Song song = MusicPlayerRemote.getCurrentSong();
        if (song.title != null && !song.title.isEmpty()) getSupportActionBar().setTitle(song.title);
        String lyrics = readLyrics(song.data);
        lyricsView.setText(lyrics != null ? lyrics : getString(R.string.no_lyrics_found));
    }

    private static String readLyrics(String songPath) {
        if (songPath == null || songPath.isEmpty()) return null;
        String base = FileUtil.stripExtension(songPath);
        for (String ext : new String[]{".lrc", ".txt"}) {
            File file = new File(base + ext);
            if (!file.isFile()) continue;
            try {
                String text = FileUtil.read(file);
                // .lrc lines carry [mm:ss.xx] time tags and [ar:...] style tags; only the text is shown.
                if (ext.equals(".lrc")) text = text.replaceAll("\\[[^\\]\\n]*\\]", "");
                text = text.trim();
                if (!text.isEmpty()) return text;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        showLyrics();
    }

    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
        showLyrics();
    }
}
