/*
 * onFilter answers true for each item the picker query should leave out: anything with a non-video
 * MIME type, and videos outside the bounds below.
 */
package app.media;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;

/** Keeps only videos of 5 to 60 seconds in the video picker. */
public class VideoFilterConfig implements OnQueryFilterListener {
    private static final long MIN_MS = 5_000L;
    private static final long MAX_MS = 60_000L;

    @Override
    public boolean onFilter(LocalMedia media) {
        String mime = media.getMimeType();
        // A null MIME type does not count as non-video, so such an item is judged by its duration
        // alone.
        if (mime != null && !mime.startsWith("video")) {
            return true;
        }
        long duration = media.getDuration();
        // Both bounds are kept: 5000 ms and 60000 ms pass, while 4999 ms does not.
        return duration < MIN_MS || duration > MAX_MS;
    }
}
