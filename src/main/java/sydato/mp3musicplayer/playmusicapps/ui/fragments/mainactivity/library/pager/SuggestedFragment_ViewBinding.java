/*
 * Connects a SuggestedFragment to its inflated layout. The constructor looks up eight views by id
 * and stores them in the fragment's fields, then attaches one click listener to each of five
 * buttons, all forwarding to onViewClicked. Those five button views are kept in fields so unbind
 * can detach their listeners. Unbind clears the fragment's view fields and is allowed only once
 * per binding.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;

/**
 * Returned to the fragment as its Unbinder; target stays non-null until unbind runs.
 */
public class SuggestedFragment_ViewBinding implements Unbinder {
    private SuggestedFragment target;

    /**
     * Kept only so unbind can remove the listener from the same view it was set on.
     */
    private View view2131296528;
    private View view2131296524;
    private View view2131296523;
    private View view2131296527;
    private View view2131296517;

    @UiThread
    public SuggestedFragment_ViewBinding(final SuggestedFragment target, View source) {
        this.target = target;

        View view;
        target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
        target.mRvTopTrack = Utils.findRequiredViewAsType(source, R.id.rv_top_track, "field 'mRvTopTrack'", RecyclerView.class);
        target.mRvFavourite = Utils.findRequiredViewAsType(source, R.id.rv_favourite, "field 'mRvFavourite'", RecyclerView.class);
        target.mRvLastAdded = Utils.findRequiredViewAsType(source, R.id.rv_last_added, "field 'mRvLastAdded'", RecyclerView.class);
        target.mLastAddedContainer = Utils.findRequiredViewAsType(source, R.id.ll_last_added, "field 'mLastAddedContainer'", LinearLayout.class);
        target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mHistoryContainer'", LinearLayout.class);
        target.mFavouriteContainer = Utils.findRequiredViewAsType(source, R.id.ll_favourite, "field 'mFavouriteContainer'", LinearLayout.class);
        target.mTopTracksContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_tracks, "field 'mTopTracksContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_timer, "method 'onViewClicked'");
        view2131296528 = view;
        // DebouncingOnClickListener passes rapid repeat clicks through to doClick only once, so
        // onViewClicked is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shuffle_all, "method 'onViewClicked'");
        view2131296524 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        view2131296523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_theme, "method 'onViewClicked'");
        view2131296527 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_directory, "method 'onViewClicked'");
        view2131296517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestedFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent before the fields are reset.
        this.target = null;

        // After this the fragment's view fields are null, so code in the fragment must not touch
        // them once onDestroyView has run.
        target.mRvHistory = null;
        target.mRvTopTrack = null;
        target.mRvFavourite = null;
        target.mRvLastAdded = null;
        target.mLastAddedContainer = null;
        target.mHistoryContainer = null;
        target.mFavouriteContainer = null;
        target.mTopTracksContainer = null;

        // Removing each listener drops the anonymous class's reference to the fragment held by the
        // view.
        view2131296528.setOnClickListener(null);
        view2131296528 = null;
        view2131296524.setOnClickListener(null);
        view2131296524 = null;
        view2131296523.setOnClickListener(null);
        view2131296523 = null;
        view2131296527.setOnClickListener(null);
        view2131296527 = null;
        view2131296517.setOnClickListener(null);
        view2131296517 = null;
    }
}
