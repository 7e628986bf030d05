/*
 * Probes whether a new OpenGL ES 3 context can be created that shares an existing EGLContext.
 * isEglContextUsable initializes the default display, picks an RGBA8888 config through
 * chooseConfig and creates a 4x4 pbuffer surface. It then attempts the shared context. Success
 * requires a clean eglGetError and a real context. The probe context is destroyed on success, and
 * the surface is destroyed on both the success and error-check paths.
 */
package app.effect;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import app.effects.EffectLog;

public abstract class EglSupport {
    /**
     * Asks EGL for one config with 8 bits per channel that is renderable by ES2 or ES3. Returns
     * null when eglChooseConfig reports failure, and configs[0] otherwise.
     */
    private static EGLConfig chooseConfig(EGLDisplay display) {
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            return null;
        }
        return configs[0];
    }

    static boolean isEglContextUsable(int version, EGLContext eglContext) {
        // Versions below 1 are rejected before any EGL call is made.
        if (version < 1) {
            return false;
        }

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }

        int[] major = new int[1];
        int[] minor = new int[1];
        if (!EGL14.eglInitialize(display, major, 0, minor, 0)) {
            EffectLog.error("fail to eglInitialize");
            return false;
        }

        // The 4x4 size keeps the probe surface minimal, since it is never drawn to here.
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, 4,
                EGL14.EGL_HEIGHT, 4,
                EGL14.EGL_NONE
        };
        EGLConfig config = chooseConfig(display);
        if (config == null) {
            return false;
        }
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
        if (surface == null) {
            return false;
        }

        // Requests client version 3 whatever the version argument is, because that argument only
        // gates the check at the top.
        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                EGL14.EGL_NONE
        };
        EGLContext context = EGL14.eglCreateContext(display, config, eglContext, contextAttribs,
                0);
        // Both a clean error state and a context other than EGL_NO_CONTEXT are needed; otherwise
        // only the surface is destroyed and false is returned.
        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
                EGL14.eglDestroySurface(display, surface);
                return true;
            }
        }
        EGL14.eglDestroySurface(display, surface);
        return false;
    }
}
