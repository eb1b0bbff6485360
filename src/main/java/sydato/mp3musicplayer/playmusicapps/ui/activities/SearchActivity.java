package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;

/** Songs whose title, artist or album holds the typed text; the mic searches what it hears. */
public class SearchActivity extends AbsMusicServiceActivity implements SearchView.OnQueryTextListener {
    private static final int REQUEST_SPEECH = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.voice_search)
    View micIcon;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.ll_search_on_youtube)
    LinearLayout llSearchOnYoutube;
    @BindView(R.id.tv_search_on_youtube)
    TextView tvSearchOnYoutube;

    private Unbinder unbinder;
    private SongAdapter adapter;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        Event.logEvent(Event.SEARCH_ACTIVITY);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new SongAdapter(this, new ArrayList<Song>(), R.layout.item_list, false, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mSearchView.setOnQueryTextListener(this);
        llSearchOnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query))));
            }
        });
        search("");
    }

    private void search(String text) {
        query = text.trim();
        ArrayList<Song> songs = new ArrayList<>();
        if (!query.isEmpty()) {
            String like = "%" + query.replaceAll("([\\\\%_])", "\\\\$1") + "%";
            songs = SongLoader.getSongs(this, MediaStore.Audio.AudioColumns.TITLE + " LIKE ? ESCAPE '\\' OR "
                            + MediaStore.Audio.AudioColumns.ARTIST + " LIKE ? ESCAPE '\\' OR "
                            + MediaStore.Audio.AudioColumns.ALBUM + " LIKE ? ESCAPE '\\'",
                    new String[]{like, like, like});
        }
        adapter.swapDataSet(songs);
        empty.setVisibility(!query.isEmpty() && songs.isEmpty() ? View.VISIBLE : View.GONE);
        llSearchOnYoutube.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        tvSearchOnYoutube.setText(getString(R.string.search_on_youtube, query));
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        search(text);
        mSearchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        search(text);
        return true;
    }

    @OnClick(R.id.voice_search)
    void searchImageView() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.speech_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) mSearchView.setQuery(results.get(0), true);
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
