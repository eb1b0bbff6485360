/*
 * Wires PlaylistDetailActivity's view fields to views looked up by resource id under a root view,
 * then clears them on unbind. The constructor first lets the superclass bind the shared
 * sliding-panel views and then fills the six fields for this screen. unbind clears those fields
 * before handing off to the superclass. It may run only once per binding instance.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;

public class PlaylistDetailActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    private PlaylistDetailActivity target;

    @UiThread
    public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set before this is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target, View source) {
        // The superclass binds its own views from the same root first, so every binding for the
        // activity comes from one lookup pass.
        super(target, source);
        this.target = target;
        // Each required lookup stops construction with an error naming the field if the id is
        // absent from the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The empty-state text uses the framework id android.R.id.empty rather than an app id, so
        // the layout must declare it with that id.
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.shuffleButton = Utils.findRequiredViewAsType(source, R.id.action_shuffle, "field 'shuffleButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before nulling the fields makes a second unbind call fail with the
        // exception below instead of silently repeating.
        PlaylistDetailActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.toolbar = null;
            target.empty = null;
            target.appBarLayout = null;
            target.toolbarLayout = null;
            target.shuffleButton = null;
            // The superclass clears its own shared fields only after this class has released the
            // fields it owns.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
