/*
 * Static fields shared with subclasses for one process-wide MediaPlayer: the player, the current
 * and next asset descriptors, a pending task, and the prepared and released flags.
 */
package app.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public abstract class PlayerState {
    protected static MediaPlayer player;
    protected static AssetFileDescriptor descriptor;
    protected static AssetFileDescriptor nextDescriptor;
    protected static Runnable pendingTask;
    protected static boolean prepared;
    protected static boolean released;
}
