/*
 * Binds SettingsActivity's toolbar and app bar by id and releases both on unbind, with no click
 * handlers. Like the other bindings it allows exactly one successful unbind.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        // The target is stored first so unbind can later tell whether this binding is still
        // active.
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target != null) {
            // Nulling target before the fields marks this binding as spent, so any repeat call
            // throws below.
            this.target = null;
            target.toolbar = null;
            target.appBarLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
