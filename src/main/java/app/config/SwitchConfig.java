/*
 * Pairs an enable flag with a timeout, with equality, hashing and toString over both fields.
 */
package app.config;

public final class SwitchConfig {
    public boolean enable;
    public long timeout;

    public SwitchConfig(boolean enable, long timeout) {
        this.enable = enable;
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return timeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwitchConfig)) return false;
        SwitchConfig config = (SwitchConfig) o;
        return enable == config.enable &&
                timeout == config.timeout;
    }

    @Override
    public int hashCode() {
        int code = enable ? 1 : 0;
        // Example: enable true and timeout 5 gives 31 * 1 + 5 = 36; the XOR with timeout >>> 32
        // folds the high half of the long into the int.
        return 31 * code + (int) (timeout ^ (timeout >>> 32));
    }

    @Override
    public String toString() {
        return "Config(enable=" + enable + ", timeout=" + timeout + ")";
    }
}
