/*
 * Copies the video and audio samples of one file into a new MPEG-4 file without decoding them,
 * with every callback posted through one main-thread Handler. compressVideo posts onStart, then
 * runs remux on a new thread named after the class. remux reports progress as it copies and
 * returns whether the file was finished, and that boolean picks the final callback. remux alone
 * owns the extractor and the muxer, and releases both before it returns.
 */
package com.jaltavel.baselibrary.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a video picked for upload to an .mp4 at the destination path, off the main thread:
 * each video and audio track is copied sample by sample into a fresh mp4 container (no re-encoding),
 * reporting progress in percent of the duration. The callback runs on the main thread: onStart,
 * onProgress, then onSuccess with the file written, or onFail (the callers then keep the original).
 */
public final class VideoCompressor {

    private static final String TAG = "VideoCompressor";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoCompressor() {
    }

    public interface CompressCallback {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideo(final String srcPath, final String destPath, final CompressCallback callback) {
        // Posted rather than called, so onStart runs on the main thread and is queued ahead of
        // every progress post the worker makes later through the same Handler.
        MAIN.post(callback::onStart);
        new Thread(() -> {
            boolean ok = remux(srcPath, destPath, callback);
            MAIN.post(ok ? callback::onSuccess : callback::onFail);
        }, TAG).start();
    }

    private static boolean remux(String srcPath, String destPath, CompressCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            File dest = new File(destPath);
            File dir = dest.getParentFile();
            // A missing parent folder is created first. If that fails, remux returns before the
            // source or the muxer is opened.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each source track index to its muxer track, or to -1 when the track is neither
            // video nor audio. Samples of such tracks are read but not written.
            int[] outTracks = new int[trackCount];
            long duration = 0;
            // The read buffer is at least 1 << 20 = 1,048,576 bytes. It grows to the largest max
            // input size any copied track declares, so one sample fits.
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The longest copied track sets the duration that progress is measured
                        // against.
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // Every track is added before start, because MediaMuxer takes no new track once it has
            // started.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = outTracks[extractor.getSampleTrackIndex()];
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                if (track >= 0) {
                    muxer.writeSampleData(track, buffer, info);
                }
                if (duration > 0) {
                    // The percent comes from the sample time in microseconds. A sample at
                    // 1,500,000 us in a 6,000,000 us file gives 150,000,000 / 6,000,000 = 25, and
                    // the result is capped at 100. A run of equal percents is posted only once.
                    final int percent = (int) Math.min(100, info.presentationTimeUs * 100 / duration);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(() -> callback.onProgress(percent));
                    }
                }
                extractor.advance();
            }
            // stop completes the file, and only after it does remux report success.
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "compress " + srcPath + ": " + e);
            return false;
        } finally {
            // Both are released whether the copy succeeded or failed. An error while releasing the
            // muxer is swallowed, so it cannot change the result.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
