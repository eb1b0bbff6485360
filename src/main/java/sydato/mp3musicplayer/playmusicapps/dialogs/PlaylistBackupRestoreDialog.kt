/*
 * Shows the dates and sizes of the last manual and automatic playlist backups and reports which
 * one the user picks. onCreateDialog builds a MaterialDialog from a custom layout and reads the
 * counts and times from PreferenceUtil. It hides each backup row whose playlist and song counts
 * are both zero, and shows a not-found title when both rows are hidden. Tapping a row calls the
 * listener and then dismisses the dialog after a short delay. The listener must be set, normally
 * through the companion factory, before a tap happens.
 */
package sydato.mp3musicplayer.playmusicapps.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil
import sydato.mp3musicplayer.playmusicapps.util.ThemeUtil
import sydato.mp3musicplayer.playmusicapps.util.Util

class PlaylistBackupRestoreDialog : DialogFragment() {

    /**
     * Receives the user's choice: isAuto is true for the automatic backup row and false for the
     * manual one.
     */
    interface Listener {
        fun onSelect(isAuto: Boolean)
    }

    var listener: Listener? = null;

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(activity!!)
            .backgroundColor(ThemeUtil.getThemeColor(context))
            .customView(R.layout.dialog_playlist_restore, false)
            .build()

        val customView = dialog.customView
        val tvManualCount = customView?.findViewById<TextView>(R.id.tv_manual_count)
        val tvManualDate = customView?.findViewById<TextView>(R.id.tv_manual_date)

        val tvAutoCount = customView?.findViewById<TextView>(R.id.tv_auto_count)
        val tvAutoDate = customView?.findViewById<TextView>(R.id.tv_auto_date)

        val llManualBackup = customView?.findViewById<LinearLayout>(R.id.ll_manual_backup)
        val llAutoBackup = customView?.findViewById<LinearLayout>(R.id.ll_auto_backup)

        // The pattern gives an abbreviated month, day, comma, four-digit year and 24-hour time,
        // formatted in the device's default locale.
        var sdf = SimpleDateFormat("MMM dd,yyyy HH:mm")

        val preferenceUtil = PreferenceUtil.getInstance(context!!)
        val manualPlaylistCount = preferenceUtil.lastUserBackupPlaylistCount
        val manualSongCount = preferenceUtil.lastUserBackupSongCount

        // The row is hidden only when both counts are zero, so 0 playlists with 3 songs still
        // shows the row.
        if (manualSongCount == 0 && manualPlaylistCount == 0) {
            llManualBackup?.visibility = View.GONE
        } else {
            // Builds text such as "2 <playlist plural>, 15 <song plural>", where Util picks the
            // plural word from each count.
            tvManualCount?.text = String.format(Locale.getDefault(), "%d ${Util.getPlaylistPlurals(context, manualPlaylistCount)}", manualPlaylistCount) + ", " + String.format(Locale.getDefault(), "%d ${Util.getSongPlurals(context, manualSongCount)}", manualSongCount)
            // The stored backup time is passed to Date as milliseconds since the epoch.
            tvManualDate?.text = sdf.format(Date(preferenceUtil.lastUserBackupPlaylistTime))
        }

        val autoPlaylistCount = preferenceUtil.lastAutoBackupPlaylistCount
        val autoSongCount = preferenceUtil.lastAutoBackupSongCount

        if (autoSongCount == 0 && autoPlaylistCount == 0) {
            llAutoBackup?.visibility = View.GONE
        } else {
            tvAutoCount?.text = String.format(Locale.getDefault(), "%d ${Util.getPlaylistPlurals(context, autoPlaylistCount)}", autoPlaylistCount) + ", " + String.format(Locale.getDefault(), "%d ${Util.getSongPlurals(context, autoSongCount)}", autoSongCount)
            tvAutoDate?.text = sdf.format(Date(preferenceUtil.lastAutoBackupPlaylistTime))
        }

        // No backup of either kind exists
        if (autoSongCount == 0 && autoPlaylistCount == 0 && manualSongCount == 0 && manualPlaylistCount == 0) {
            // This title replaces the default only in the case where both rows above were hidden.
            customView?.findViewById<TextView>(R.id.title)?.text = context?.getString(R.string.not_found);
        }

        // The listener is notified before dismissal, and a null listener just skips the
        // notification.
        llManualBackup?.setOnClickListener {
            listener?.onSelect(false)
            // The no-argument Handler posts to the looper of the current thread, which here is the
            // UI thread, so dismiss runs there 500 ms later.
            Handler().postDelayed({
                dismiss()
            }, 500)
        }

        llAutoBackup?.setOnClickListener {
            listener?.onSelect(true)
            Handler().postDelayed({
                dismiss()
            }, 500)
        }

        return dialog
    }


    companion object {
        /**
         * Creates the fragment with a no-argument constructor and attaches the listener
         * afterwards.
         */
        fun instance(listener: Listener): PlaylistBackupRestoreDialog {
            val instance = PlaylistBackupRestoreDialog()
            instance.listener = listener
            return instance
        }
    }

}
