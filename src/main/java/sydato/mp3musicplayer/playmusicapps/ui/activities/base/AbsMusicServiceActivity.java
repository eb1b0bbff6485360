package sydato.mp3musicplayer.playmusicapps.ui.activities.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

/**
 * Binds the local music service and the YouTube service while alive and turns their broadcasts
 * into the on...Changed callbacks subclasses override.
 */
public abstract class AbsMusicServiceActivity extends AbsBaseActivity {

    private MusicPlayerRemote.ServiceToken serviceToken;
    private YoutubePlayerRemote.ServiceToken youtubeServiceToken;
    private boolean lockScreen;

    private final BroadcastReceiver musicStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MusicService.META_CHANGED.equals(action)) {
                onPlayingMetaChanged();
            } else if (MusicService.PLAY_STATE_CHANGED.equals(action)) {
                onPlayStateChanged();
            } else if (MusicService.QUEUE_CHANGED.equals(action)) {
                onQueueChanged();
            } else if (MusicService.MEDIA_STORE_CHANGED.equals(action)) {
                onMediaStoreChanged();
            } else if (YoutubeService.PLAY_STATE_CHANGED.equals(action)) {
                onYoutubePlayStateChanged();
            } else if (YoutubeService.META_CHANGED.equals(action)) {
                onYoutubePlayingMetaChanged();
            } else if (YoutubeService.REPEAT_MODE_CHANGED.equals(action)) {
                onYoutubeRepeatModeChanged();
            } else if (YoutubeService.SHUFFLE_MODE_CHANGED.equals(action)) {
                onYoutubeShuffleModeChanged();
            }
        }
    };

    /**
     * Call before onCreate: true shows this screen over the lock screen and keeps the display on.
     */
    protected void lockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lockScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AbsMusicServiceActivity.this.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        youtubeServiceToken = YoutubePlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                onYoutubeServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicService.META_CHANGED);
        filter.addAction(MusicService.PLAY_STATE_CHANGED);
        filter.addAction(MusicService.QUEUE_CHANGED);
        filter.addAction(MusicService.MEDIA_STORE_CHANGED);
        filter.addAction(YoutubeService.PLAY_STATE_CHANGED);
        filter.addAction(YoutubeService.META_CHANGED);
        filter.addAction(YoutubeService.REPEAT_MODE_CHANGED);
        filter.addAction(YoutubeService.SHUFFLE_MODE_CHANGED);
        registerReceiver(musicStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(musicStateReceiver);
        MusicPlayerRemote.unbindFromService(serviceToken);
        YoutubePlayerRemote.unbindFromService(youtubeServiceToken);
    }

    public void onServiceConnected() {
    }

    public void onPlayingMetaChanged() {
    }

    public void onPlayStateChanged() {
    }

    public void onQueueChanged() {
    }

    public void onMediaStoreChanged() {
    }

    public void onYoutubeServiceConnected() {
    }

    public void onYoutubePlayStateChanged() {
    }

    public void onYoutubePlayingMetaChanged() {
    }

    public void onYoutubeRepeatModeChanged() {
    }

    public void onYoutubeShuffleModeChanged() {
    }
}
