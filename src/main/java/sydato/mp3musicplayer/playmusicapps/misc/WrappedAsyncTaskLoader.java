/*
 * Caches the last delivered result. A restarted loader hands that result back at once and starts a
 * background load only when content changed or nothing is cached; a reset drops the cache.
 */
package sydato.mp3musicplayer.playmusicapps.misc;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Keeps the last result and delivers it again on restart instead of loading anew.
 */
public abstract class WrappedAsyncTaskLoader<D> extends AsyncTaskLoader<D> {
    private D mData;

    public WrappedAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // Results that arrive after a reset are discarded and not cached.
        if (!isReset()) {
            mData = data;
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mData != null) {
            deliverResult(mData);
        }
        // takeContentChanged also clears the pending change flag.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mData = null;
    }
}
