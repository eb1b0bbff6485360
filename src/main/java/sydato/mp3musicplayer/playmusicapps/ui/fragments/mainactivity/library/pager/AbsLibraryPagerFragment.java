package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager;

import android.support.v4.app.Fragment;

import sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.LibraryFragment;

/**
 * A page of the library's ViewPager.
 */
public abstract class AbsLibraryPagerFragment extends Fragment {

    public LibraryFragment getLibraryFragment() {
        return (LibraryFragment) getParentFragment();
    }

    /**
     * Called by the library when the media store changes; pages that show media reload here.
     */
    public void onMediaStoreChanged() {
    }
}
