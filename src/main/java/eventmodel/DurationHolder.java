/*
 * Immutable holder for one long duration value, set at construction.
 */
package eventmodel;

/**
 * 时长事件
 * */
public final class DurationHolder {

  private final long duration;

  public DurationHolder(long duration) {
    this.duration = duration;
  }

  public final long getDuration() {
    return duration;
  }

}
