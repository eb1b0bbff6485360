/*
 * Binds EqualizerFragment's view fields to views found by id under a source view, and sends
 * back-button clicks to the fragment's onClick through a debouncing listener. The constructor
 * fills each field and stores the back view; unbind later nulls those fields and detaches the
 * listener, and works only once per binding.
 */
package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.views.croller.Croller;

public class EqualizerFragment_ViewBinding implements Unbinder {
  private EqualizerFragment target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View ivBackView;

  @UiThread
  public EqualizerFragment_ViewBinding(final EqualizerFragment target, View source) {
    this.target = target;

    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sw_eq_toggle, "field 'switchCompat'", SwitchCompat.class);
    target.eqContainer = Utils.findRequiredView(source, R.id.eqContainer, "field 'eqContainer'");
    target.baseBoostSeekbar = Utils.findRequiredViewAsType(source, R.id.control_bassboost, "field 'baseBoostSeekbar'", Croller.class);
    target.virtualizerSeekbar = Utils.findRequiredViewAsType(source, R.id.control_virtualizer, "field 'virtualizerSeekbar'", Croller.class);
    target.mEqPresetTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_eq_preset, "field 'mEqPresetTabLayout'", TabLayout.class);
    target.mReverbRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_eq_reverb, "field 'mReverbRecyclerView'", RecyclerView.class);
    View view;
    // The description string names the bound method, for the error raised if this required view is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EqualizerFragment target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
    target.eqContainer = null;
    target.baseBoostSeekbar = null;
    target.virtualizerSeekbar = null;
    target.mEqPresetTabLayout = null;
    target.mReverbRecyclerView = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
