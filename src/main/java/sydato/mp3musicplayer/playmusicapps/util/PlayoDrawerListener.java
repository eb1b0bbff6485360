package sydato.mp3musicplayer.playmusicapps.util;

import android.support.v4.widget.DrawerLayout;

/**
 * No-op drawer listener; subclasses override only the callbacks they need.
 */
public class PlayoDrawerListener extends DrawerLayout.SimpleDrawerListener {
}
