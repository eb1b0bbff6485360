/*
 * Recolours a toolbar's contents in one call: the title and subtitle text, the navigation and
 * overflow icons, and the icons of the menu items present at that moment. Items added to the menu
 * later keep their own colour, so the call belongs after the menu has been inflated.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class ToolbarContentTintHelper {

    /**
     * Tints the toolbar's title, navigation and overflow icons and menu item icons.
     */
    public static void colorizeToolbar(Toolbar toolbar, @ColorInt int color, Activity activity) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(tint(toolbar.getNavigationIcon(), color));
        }
        if (toolbar.getOverflowIcon() != null) {
            toolbar.setOverflowIcon(tint(toolbar.getOverflowIcon(), color));
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                item.setIcon(tint(item.getIcon(), color));
            }
        }
    }

    private static Drawable tint(Drawable drawable, @ColorInt int color) {
        // mutate() gives the drawable its own state before tinting, so other users of the same
        // resource keep their colour; the wrapped drawable must be set back on the view, and each
        // call site in colorizeToolbar does so.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
