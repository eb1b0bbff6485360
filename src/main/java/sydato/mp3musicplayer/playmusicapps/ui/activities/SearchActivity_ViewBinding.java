/*
 * Binds SearchActivity's views by id under a root view and attaches the voice-search click
 * handler. Unlike the other bindings it has no superclass binding, so it implements Unbinder
 * directly. The mic view is kept in view2131296804 so unbind can detach the listener. A single
 * unbind call releases every field, and any later call throws.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    /**
     * Holds the view carrying the click listener so unbind can remove that listener. It is
     * non-null only between construction and unbind.
     */
    private View view2131296804;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        // The mic field is typed as a plain View, so the lookup casts nothing.
        View view = Utils.findRequiredView(source, R.id.voice_search, "field 'micIcon' and method 'searchImageView'");
        target.micIcon = view;
        this.view2131296804 = view;
        // The debouncing listener drops rapid repeat taps, so searchImageView is not triggered
        // twice by one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.searchImageView();
            }
        });
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.llSearchOnYoutube = Utils.findRequiredViewAsType(source, R.id.ll_search_on_youtube, "field 'llSearchOnYoutube'", LinearLayout.class);
        target.tvSearchOnYoutube = Utils.findRequiredViewAsType(source, R.id.tv_search_on_youtube, "field 'tvSearchOnYoutube'", TextView.class);
    }

    /**
     * There is no superclass binding to call, since this class implements Unbinder directly.
     */
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.toolbar = null;
            target.empty = null;
            target.micIcon = null;
            target.mSearchView = null;
            target.llSearchOnYoutube = null;
            target.tvSearchOnYoutube = null;
            // The anonymous listener captures the activity, so it is removed here to stop the view
            // keeping the activity reachable after unbind.
            this.view2131296804.setOnClickListener(null);
            this.view2131296804 = null;
            return;
        }
        // Reached only when unbind is called again after target has already been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
