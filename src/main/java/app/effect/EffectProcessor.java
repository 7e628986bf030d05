/*
 * Wraps an EffectManager behind one ReentrantLock so that manager calls made through these methods
 * never overlap across threads. The constructor builds the manager from an EffectConfig and the
 * EffectProvider instance. enable() runs manager.init() and sets the volatile enabled flag from
 * its result. disable() reverses this by destroying the manager and releasing the EffectSdk
 * session. The other locked methods call the manager and return its result unchanged.
 */
package app.effect;

import android.content.Context;
import android.util.Log;

import app.effect.provider.EffectProvider;
import app.effects.EffectLog;
import app.effects.EffectSdk;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EffectProcessor {
    private static final String TAG = "e";


    public EffectProcessor(Context context) {
        if (context == null) {
            // A null context is only logged. Construction continues and passes null on to
            // EffectConfig and EffectProvider.
            Log.d(TAG, "create EffectTORTC instace failed: context is null");
        }
        this.context = context;
        this.manager =
            new EffectManager(context, new app.effect.EffectConfig(context), EffectProvider.getInstance(context));
        this.session = new EffectSdk();
    }

    public boolean enable() {
        // Repeat calls return early, so init() runs once per enable/disable cycle.
        if (this.enabled) return true;
        this.lock.lock();
        // A fresh session replaces the constructor's one, or the one released by the previous
        // disable().
        this.session = new EffectSdk();
        int ret = this.manager.init();
        this.lock.unlock();
        // Any non-zero init() code counts as failure, so it is logged and enabled stays false.
        if (ret != 0) {
            EffectLog.error("oneKeyEnhance mEffectManager.init() fail!! error code =" + ret);
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        return this.enabled;
    }

    public int disable() {
        // When already disabled, returns 0 without touching the manager or the session.
        if (!this.enabled) return 0;
        this.lock.lock();
        // The manager is destroyed before the session is released, both under the lock, so no
        // locked call can run mid-teardown. The return value is destroy()'s code.
        int ret = this.manager.destroy();
        this.session.release();
        this.lock.unlock();
        this.enabled = false;
        return ret;
    }

    public boolean processFrame(int inputTex, int outputTex, int width, int height, EffectsSDKEffectConstants.Rotation rotation, long timestamp) {
        // The lock is held for the whole frame, so style, intensity or resource changes wait until
        // the frame finishes.
        this.lock.lock();
        boolean ret =
            this.manager.processFrame(inputTex, outputTex, width, height, rotation,
                    timestamp);
        this.lock.unlock();
        return ret;
    }

    /**
     * Runs queued Runnables on the caller's thread without taking the lock. Each task is removed
     * as it is polled, so it runs once.
     */
    public void flushPending() {
        Runnable task;
        while ((task = (Runnable) this.pendingQueue.poll()) != null) task.run();
    }

    public boolean initResources(String[] resources) {
        this.lock.lock();
        boolean ret = this.manager.initResources(resources);
        this.lock.unlock();
        return ret;
    }

    public boolean loadResource(String effect) {
        this.lock.lock();
        boolean ret = this.manager.loadResource(effect);
        this.lock.unlock();
        return ret;
    }

    public void setOption(boolean enabled) {
        this.lock.lock();
        this.manager.setOption(enabled);
        this.lock.unlock();
    }

    public boolean setStyle(String styleName,
                            String categoryType, float intensity) {
        this.lock.lock();
        boolean ret = this.manager.setStyle(styleName, categoryType, intensity);
        this.lock.unlock();
        return ret;
    }

    public boolean setIntensity(float intensity) {
        this.lock.lock();
        boolean ret = this.manager.setIntensity(intensity);
        this.lock.unlock();
        return ret;
    }

    /**
     * Volatile so other threads see changes made by enable() and disable(). It is written only
     * after the lock is released.
     */
    public volatile boolean enabled = false;

    private Lock lock = new ReentrantLock();
    private ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue<>();

    protected final Context context;
    protected EffectManager manager;
    public EffectSdk session;
}
