/*
 * Implements all three seek bar callbacks as no-ops, so subclasses override only the ones they
 * need.
 */
package sydato.mp3musicplayer.playmusicapps.misc;

import android.widget.SeekBar;

public class SimpleOnSeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
