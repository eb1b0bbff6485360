/*
 * Shows a list of folders behind a header row, as a RecyclerView adapter. The constructor and
 * swapDataSet insert the header marker into the caller's list. getItemViewType sends position 0 to
 * the header layout and every other position to the layout passed in. Tapping a folder row opens
 * it through NavigationUtil, and tapping the header calls the registered Callback. setCallBack
 * must therefore run before the header can be tapped.
 */
package sydato.mp3musicplayer.playmusicapps.adapter.folder;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kabouzeid.appthemehelper.ThemeStore;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.base.MediaEntryViewHolder;
import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.util.MusicUtil;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<Folder> dataSet;
    /**
     * Layout inflated for folder rows only; the header row uses its own fixed layout.
     */
    private int layoutresource = 0;
    private int mAccentColor;
    protected static final int FOLDER = 1;
    protected static final int DIRECTORY = 0;
    private Callback callback;

    public FolderAdapter(Activity activity, ArrayList<Folder> list, @LayoutRes int layoutres) {
        mActivity = activity;
        this.dataSet = list;
        mAccentColor = ThemeStore.accentColor(mActivity);
        layoutresource = layoutres;
        // A null entry at position 0 stands for the "directories" header row
        if (dataSet != null && dataSet.size() > 0 && dataSet.get(0) != null) {
            // This changes the caller's list in place; for example [A, B] becomes [null, A, B]
            // with an item count of 3. Checking for a non-null first entry keeps a list that
            // already starts with null from getting a second header.
            dataSet.add(0, null);
        }
    }

    public ArrayList<Folder> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public int getItemViewType(int id) {
        // The type depends only on the position, so whatever sits at index 0 is drawn as the
        // header.
        return id == 0 ? DIRECTORY : FOLDER;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        if (getItemViewType(i) == FOLDER) {
            Folder folder = dataSet.get(i);
            if (folder != null) {
                holder.title.setText(folder.getName());
                // Prints the raw count, then the text MusicUtil builds from that same count.
                holder.text.setText(folder.getCount() + " " + MusicUtil.getFolderInfoString(mActivity, folder.count));
            }
            holder.image.setImageResource(R.drawable.ic_folder_white_24dp);
        } else {
            holder.image.setImageResource(R.drawable.ic_directory_24dp);
            holder.title.setText(R.string.directories);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder;
        switch (getItemViewType(i)) {
            case DIRECTORY:
                holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_directories, null));
                break;
            default:
                holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutresource, null));
                break;
        }
        return holder;
    }

    public interface Callback {
        void navigateToDirectory();
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public class ViewHolder extends MediaEntryViewHolder {
        public ViewHolder(View view) {
            super(view);
            // The accent color is read once in the adapter constructor and tints each row icon.
            image.setColorFilter(mAccentColor);
            if (menu != null) {
                menu.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (getItemViewType() == FOLDER) {
                // The adapter position can index dataSet directly because the header occupies
                // index 0 in both.
                NavigationUtil.goToFolder(mActivity, dataSet.get(getAdapterPosition()));
            } else if (getItemViewType() == DIRECTORY) {
                // No null check here, so a tap on the header with no callback set throws.
                callback.navigateToDirectory();
            }
        }
    }

    public void swapDataSet(ArrayList<Folder> dataSet) {
        this.dataSet = dataSet;
        if (dataSet != null && dataSet.size() > 0 && dataSet.get(0) != null) {
            dataSet.add(0, null);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }
}
