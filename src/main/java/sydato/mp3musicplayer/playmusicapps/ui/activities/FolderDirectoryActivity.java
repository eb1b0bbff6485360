package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.base.MediaEntryViewHolder;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsSlidingMusicPanelActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;
import sydato.mp3musicplayer.playmusicapps.util.FileUtil;

/** Browses storage directories; a folder tap enters it, an audio file tap plays the folder's songs from it. */
public class FolderDirectoryActivity extends AbsSlidingMusicPanelActivity {

    private static final FileFilter FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden() && (file.isDirectory()
                    || FileUtil.fileIsMimeType(file, "audio/*", MimeTypeMap.getSingleton()));
        }
    };

    private File root;
    private File currentDir;
    private final List<File> files = new ArrayList<>();
    private RecyclerView.Adapter<MediaEntryViewHolder> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        Event.logEvent(Event.FOLDER_DIRECTORY_DETAIL);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        empty = findViewById(android.R.id.empty);
        empty.setText(R.string.empty_directory);

        adapter = new RecyclerView.Adapter<MediaEntryViewHolder>() {
            @Override
            public MediaEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
                return new MediaEntryViewHolder(view) {
                    @Override
                    public void onClick(View v) {
                        onFileClick(files.get(getAdapterPosition()));
                    }
                };
            }

            @Override
            public void onBindViewHolder(MediaEntryViewHolder holder, int position) {
                File file = files.get(position);
                holder.title.setText(file.getName());
                holder.text.setVisibility(View.GONE);
                holder.image.setImageResource(file.isDirectory() ? R.drawable.ic_folder_white_24dp : R.drawable.screens_ic_audio_file);
                if (holder.menu != null) holder.menu.setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        root = Environment.getExternalStorageDirectory();
        showDirectory(root);
    }

    private void showDirectory(File dir) {
        currentDir = dir;
        getSupportActionBar().setTitle(dir.equals(root) ? getString(R.string.directories) : dir.getName());
        files.clear();
        files.addAll(FileUtil.listFiles(dir, FILTER));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.notifyDataSetChanged();
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            showDirectory(file);
            return;
        }
        List<File> audioFiles = new ArrayList<>();
        for (File f : files) {
            if (!f.isDirectory()) audioFiles.add(f);
        }
        ArrayList<Song> songs = FileUtil.matchFilesWithMediaStore(this, audioFiles);
        String path = FileUtil.safeGetCanonicalPath(file);
        for (int i = 0; i < songs.size(); i++) {
            if (path.equals(FileUtil.safeGetCanonicalPath(new File(songs.get(i).data)))) {
                MusicPlayerRemote.openQueue(songs, i, true);
                return;
            }
        }
        Toast.makeText(this, R.string.file_not_in_media_store, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        File parent = currentDir.getParentFile();
        if (!currentDir.equals(root) && parent != null) {
            showDirectory(parent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
