/*
 * Connects the mini player's views to fields of an activity that extends
 * AbsSlidingMusicPanelActivity, and later clears them. The constructor fills the four fields from
 * the given view tree, and unbind nulls them and drops the activity, so each binding can be
 * unbound once.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;

/**
 * Binds the mini player views that AbsSlidingMusicPanelActivity wraps around every layout.
 */
public class AbsSlidingMusicPanelActivity_ViewBinding<T extends AbsSlidingMusicPanelActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AbsSlidingMusicPanelActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required, so Butter Knife throws if the id is absent, naming the field in
        // the message. The typed lookups also check the view's class.
        target.miniPlayer = Utils.findRequiredView(source, R.id.mini_player, "field 'miniPlayer'");
        target.miniPlayerTitle = Utils.findRequiredViewAsType(source, R.id.mini_player_title, "field 'miniPlayerTitle'", TextView.class);
        target.miniPlayerText = Utils.findRequiredViewAsType(source, R.id.mini_player_text, "field 'miniPlayerText'", TextView.class);
        target.miniPlayerPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.mini_player_play_pause_button, "field 'miniPlayerPlayPauseButton'", ImageView.class);
    }

    /**
     * Subclass bindings must call this through super, or the mini player fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.miniPlayer = null;
        target.miniPlayerTitle = null;
        target.miniPlayerText = null;
        target.miniPlayerPlayPauseButton = null;
        this.target = null;
    }
}
