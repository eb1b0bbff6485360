/*
 * Builds the library screen: a ViewPager with three pages (suggested, folders and discover) whose
 * titles drive a TabLayout. TITLES sets the page count and the offscreen limit, so its length must
 * match the cases in getItem. When the fragment is attached, onMediaStoreChanged passes the event
 * to each child page that extends AbsLibraryPagerFragment and has a view.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.MainActivity;
import sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager.AbsLibraryPagerFragment;
import sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager.FoldersFragment;
import sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager.SuggestedFragment;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.fragment.DiscoverFragment;

/**
 * Tabs over the library pages: suggested, folders and discover.
 */
public class LibraryFragment extends Fragment {

    /**
     * Index order matches getItem: 0 is suggested, 1 is folders and 2 is discover. A new entry
     * here also needs a case there, or it gets another DiscoverFragment.
     */
    private static final int[] TITLES = {R.string.tab_suggested, R.string.tab_folders, R.string.tab_discover};

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    /**
     * Gives null when detached, and the cast fails if another activity hosts this fragment.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ViewPager pager = view.findViewById(R.id.pager);
        // Every page stays alive, so each can take onMediaStoreChanged with its views in place.
        pager.setOffscreenPageLimit(TITLES.length - 1);
        // The pages go into the child fragment manager, so a page's getParentFragment returns this
        // fragment and onMediaStoreChanged can find them.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return SuggestedFragment.newInstance();
                    case 1:
                        return FoldersFragment.newInstance();
                    // Any position past 1 creates a DiscoverFragment; getCount keeps the position
                    // at most 2.
                    default:
                        return new DiscoverFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The pager asks only for positions 0 to getCount() - 1, which are all valid
                // indexes into TITLES.
                return getString(TITLES[position]);
            }
        });
        TabLayout tabs = view.findViewById(R.id.tabs);
        // Builds the tabs from the adapter's page titles and keeps the selected tab and page in
        // step.
        tabs.setupWithViewPager(pager);
        return view;
    }

    public void onMediaStoreChanged() {
        // A detached fragment has no pages to update, so the event is dropped.
        if (!isAdded()) {
            return;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Only pages that extend AbsLibraryPagerFragment get the event, and only once their
            // view exists, since a reload works on their views.
            if (fragment instanceof AbsLibraryPagerFragment && fragment.getView() != null) {
                ((AbsLibraryPagerFragment) fragment).onMediaStoreChanged();
            }
        }
    }
}
