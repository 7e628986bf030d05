package zyxd.ycm.live;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** A microphone for the tests that take one: the recorder leaves a take in its output file, as the device's does. */
@Implements(MediaRecorder.class)
public class MicrophoneShadow extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[256]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
