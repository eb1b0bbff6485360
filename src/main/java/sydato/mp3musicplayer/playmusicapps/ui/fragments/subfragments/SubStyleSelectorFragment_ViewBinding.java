/*
 * Connects the fragment's annotated fields to views in its inflated layout: the constructor looks
 * up six views by id and assigns them, and unbind nulls the same six fields and forgets the
 * fragment.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.subfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;

public class SubStyleSelectorFragment_ViewBinding implements Unbinder {
  private SubStyleSelectorFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or has another view type; the quoted
   * field name is used in that error message.
   */
  @UiThread
  public SubStyleSelectorFragment_ViewBinding(SubStyleSelectorFragment target, View source) {
    this.target = target;

    target.styleName = Utils.findRequiredViewAsType(source, R.id.title, "field 'styleName'", TextView.class);
    target.styleNumber = Utils.findRequiredViewAsType(source, R.id.page, "field 'styleNumber'", TextView.class);
    target.styleImage = Utils.findRequiredViewAsType(source, R.id.style_image, "field 'styleImage'", ImageView.class);
    target.currentStyle = Utils.findRequiredViewAsType(source, R.id.currentStyle, "field 'currentStyle'", LinearLayout.class);
    target.foreground = Utils.findRequiredView(source, R.id.foreground, "field 'foreground'");
    target.styleLock = Utils.findRequiredViewAsType(source, R.id.iv_pro_lock, "field 'styleLock'", ImageView.class);
  }

  /**
   * The target is cleared on the first call, so a second call throws IllegalStateException instead
   * of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubStyleSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleName = null;
    target.styleNumber = null;
    target.styleImage = null;
    target.currentStyle = null;
    target.foreground = null;
    target.styleLock = null;
  }
}
