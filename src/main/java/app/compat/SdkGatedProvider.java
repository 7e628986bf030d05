/*
 * Chooses the random source. On SDK level 24 or higher, or when the level cannot be read,
 * createRandom returns a ThreadLocalRandomSource; below 24 it defers to the superclass. The level
 * is read once, by reflection, from android.os.Build$VERSION.SDK_INT.
 */
package app.compat;

import app.random.AbstractRandom;

import app.throwable.ThrowableSuppressor;

import random.ThreadLocalRandomSource;

public class SdkGatedProvider extends ThrowableSuppressor {

    /**
     * The reflective read runs on first access to sdkInt. The JVM's class-initialization lock
     * makes it run once, even across threads.
     */
    private static final class SdkIntHolder {
        public static final Integer sdkInt;
        public static final SdkIntHolder INSTANCE = new SdkIntHolder();

        static {
            Integer sdkValue = null;

            try {
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                java.lang.reflect.Field field = buildClass.getField("SDK_INT");
                Object value = field.get(null);

                if (value instanceof Integer) {
                    sdkValue = (Integer) value;
                }

            } catch (Throwable ignored) {
                sdkValue = null;
            }

            // Only positive SDK levels count as known
            if (sdkValue != null && sdkValue > 0) {
                sdkInt = sdkValue;
            } else {
                sdkInt = null;
            }
        }
    }

    /**
     * Returns true if current SDK level is >= minSdk.
     * If SDK is unknown, returns true.
     */
    private boolean isAtLeastSdk(int minSdk) {
        Integer sdk = SdkIntHolder.sdkInt;
        if (sdk == null) return true;
        return sdk >= minSdk;
    }

    @Override
    public AbstractRandom createRandom() {
        // For example, level 23 falls through to super, while level 24 or an unknown level yields
        // ThreadLocalRandomSource.
        if (isAtLeastSdk(24)) {
            return new ThreadLocalRandomSource();
        }
        return super.createRandom();
    }
}
