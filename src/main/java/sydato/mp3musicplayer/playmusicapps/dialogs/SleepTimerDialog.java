/*
 * Builds a MaterialDialog whose seek bar chooses a delay in minutes and whose Start button
 * schedules an AlarmManager wakeup that starts MusicService with ACTION_QUIT. makeTimerIntent both
 * creates and looks up that PendingIntent; it always uses the same service intent and request code
 * 0, so a FLAG_NO_CREATE lookup finds the timer set earlier. The Cancel button is added only when
 * such an intent already exists as the dialog is built.
 */
package sydato.mp3musicplayer.playmusicapps.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.misc.SimpleOnSeekbarChangeListener;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;

/** Picks minutes after which an alarm sends MusicService.ACTION_QUIT; a running timer can be cancelled. */
public class SleepTimerDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity().getApplicationContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.sleep_timer)
                .customView(R.layout.dialog_sleep_timer, false)
                .positiveText(R.string.sleep_timer_start)
                .onPositive((dialog, which) -> {
                    SeekBar seekBar = dialog.getCustomView().findViewById(R.id.sb_sleep_timer);
                    // Progress is zero-based, so progress 0 means one minute and 29 means 30; the
                    // label below uses the same +1.
                    int minutes = seekBar.getProgress() + 1;
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Elapsed realtime keeps counting while the device sleeps and the WAKEUP type
                    // wakes it, so 30 minutes fires 30 * 60000 = 1,800,000 ms from now.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 60000L,
                            makeTimerIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
                    Toast.makeText(context, context.getString(R.string.sleep_timer_set, minutes), Toast.LENGTH_SHORT).show();
                });
        // Checked once, when the dialog is built; a timer started from this same dialog does not
        // add the Cancel button.
        if (makeTimerIntent(context, PendingIntent.FLAG_NO_CREATE) != null) {
            builder.neutralText(R.string.sleep_timer_cancel).onNeutral((dialog, which) -> {
                // Looked up again because the timer may have fired or been cancelled since the
                // dialog opened.
                PendingIntent timer = makeTimerIntent(context, PendingIntent.FLAG_NO_CREATE);
                if (timer != null) {
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(timer);
                    // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups
                    // return null, so Cancel is not offered again.
                    timer.cancel();
                    Toast.makeText(context, R.string.sleep_timer_canceled, Toast.LENGTH_SHORT).show();
                }
            });
        }
        MaterialDialog dialog = builder.build();

        View view = dialog.getCustomView();
        final TextView minutesText = view.findViewById(R.id.tv_sleep_timer_minutes);
        SeekBar seekBar = view.findViewById(R.id.sb_sleep_timer);
        minutesText.setText(getString(R.string.sleep_timer_minutes, seekBar.getProgress() + 1));
        seekBar.setOnSeekBarChangeListener(new SimpleOnSeekbarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                minutesText.setText(context.getString(R.string.sleep_timer_minutes, progress + 1));
            }
        });
        return dialog;
    }

    /** The alarm's intent, one-shot so it is gone once fired; with FLAG_NO_CREATE, null when no timer is set. */
    private static PendingIntent makeTimerIntent(Context context, int flag) {
        Intent intent = new Intent(context, MusicService.class).setAction(MusicService.ACTION_QUIT);
        return PendingIntent.getService(context, 0, intent, flag | PendingIntent.FLAG_ONE_SHOT);
    }
}
