/*
 * Shows the device's music folders in a vertical list backed by FolderAdapter, whose callback
 * opens the folder directory screen. The list is built in onViewCreated and reloaded when the
 * library passes on a media store change. Both paths go through loadFolders, which gives an empty
 * list while reading storage is not granted. The folders therefore appear only on a view creation
 * or reload that runs after the grant.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.folder.FolderAdapter;
import sydato.mp3musicplayer.playmusicapps.loader.FolderLoader;
import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;

/**
 * Lists the device's music folders under a header row that opens the folder directory.
 */
public class FoldersFragment extends AbsLibraryPagerFragment {

    /**
     * Stays null until onViewCreated, which is why onMediaStoreChanged checks it and ignores an
     * early event.
     */
    private FolderAdapter adapter;

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FolderAdapter(getActivity(), loadFolders(), R.layout.item_folder);
        // The callback calls getActivity when it fires, not when it is set.
        adapter.setCallBack(() -> NavigationUtil.gotoFolderDirectory(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMediaStoreChanged() {
        // Both checks matter: adapter is null before the view is built, and loadFolders passes
        // getActivity to the permission check and to the loader.
        if (adapter != null && getActivity() != null) {
            adapter.swapDataSet(loadFolders());
        }
    }

    /**
     * Empty until storage may be read.
     */
    private ArrayList<Folder> loadFolders() {
        // Without the read permission this returns a new empty list instead of querying, so the
        // adapter shows no folders until a later reload after the grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        return FolderLoader.getFolders(getActivity());
    }
}
