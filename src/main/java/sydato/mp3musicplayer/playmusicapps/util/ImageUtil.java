package sydato.mp3musicplayer.playmusicapps.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class ImageUtil {

    /**
     * calculate sample size to decode(big)/encode(small) bitmap properly
     * insert source width and height into srcW and srcH
     * insert the size limit into limit
     */
    public static int calculateInSampleSize(int srcW, int srcH, int limit) {
        // the limit is scaled by the aspect ratio of the source
        int limitMax = 0;
        // Integer division: for 1000x3000 with limit 100, limitMax is 3*100=300, while 1000x1500
        // gives 1*100=100. A zero width or height divides by zero.
        if (srcW < srcH) {
            limitMax = srcH / srcW * limit;
        } else {
            limitMax = srcW / srcH * limit;
        }

        // Powers of two only. For 4000x4000 with limit 500, the halves are 2000: sample 1 gives
        // 2000>500, then 2, then 4 where 500 is not >500, so the result is 4.
        int sample = 1 ;
        if (srcH > limitMax || srcW > limitMax) {

            final int halfHeight = srcH / 2;
            final int halfWidth = srcW / 2;

            // Calculate the largest sample size that is a power of 2 and keeps both
            // halved height and width larger than the limit.
            while ((halfHeight / sample) > limitMax && (halfWidth / sample) > limitMax) {
                sample *= 2;
            }
        }

        return sample;
    }

    /**
     * Scales the shorter side to targetSize and keeps the aspect ratio, e.g. 400x800 with target
     * 200 gives 200x400. The same bitmap is returned when its shorter side is already at or below
     * targetSize. filter=false means no smoothing.
     */
    public static Bitmap resizeBitmap(@NonNull final Bitmap bitmap, final int targetSize) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int scaledWidth, scaledHeight;

        if (width < height) {
            if (targetSize >= width) return bitmap;
            scaledHeight = Math.round((float) height / width * targetSize);
            scaledWidth  = targetSize;
        } else {
            if(targetSize >= height) return bitmap;
            scaledWidth  = Math.round((float) width / height * targetSize);
            scaledHeight = targetSize;
        }

        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }
}
