package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.dialogs.PlaylistBackupRestoreDialog;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsBaseActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.PlaylistBackupUtil;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;

public class SettingsActivity extends AbsBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
        bindSwitch(R.id.sw_app_equalizer, PreferenceUtil.APP_EQUALIZER, preferenceUtil.isAppEqualizer());
        bindSwitch(R.id.sw_classic_notification, PreferenceUtil.CLASSIC_NOTIFICATION, preferenceUtil.classicNotification());

        findViewById(R.id.tv_theme).setOnClickListener(v -> {
            Event.logEvent(Event.THEME_FROM_SETTINGS);
            NavigationUtil.goThemeChooserActivity(this, false);
        });
        findViewById(R.id.tv_backup_playlists).setOnClickListener(v -> {
            if (hasStoragePermission()) backUpPlaylists();
        });
        findViewById(R.id.tv_restore_playlists).setOnClickListener(v -> {
            if (hasStoragePermission()) {
                PlaylistBackupRestoreDialog.Companion.instance(this::restorePlaylists).show(getSupportFragmentManager(), "RESTORE_PLAYLISTS");
            }
        });
    }

    private void bindSwitch(int id, String key, boolean checked) {
        SwitchCompat view = findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener((button, isChecked) ->
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, isChecked).apply());
    }

    /** Asks for the storage grant when missing; the user taps again once it is given. */
    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    private void backUpPlaylists() {
        new Thread(() -> {
            boolean success;
            try {
                success = PlaylistBackupUtil.initiateManualBackup(this);
            } catch (Exception e) {
                success = false;
            }
            showResult(success ? R.string.backup_playlists_done : R.string.backup_playlists_failed);
        }).start();
    }

    private void restorePlaylists(boolean isAuto) {
        new Thread(() -> {
            boolean success;
            try {
                success = PlaylistBackupUtil.restorePlaylist(getApplicationContext(), isAuto);
            } catch (RuntimeException e) {
                success = false;
            }
            Event.logEvent(success ? Event.PlAYLIST_RESTORE_SUCCESS : Event.PlAYLIST_RESTORE_FAILED);
            showResult(success ? R.string.restore_playlists_done : R.string.restore_playlists_failed);
        }).start();
    }

    private void showResult(int messageRes) {
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), messageRes, Toast.LENGTH_SHORT).show());
    }
}
