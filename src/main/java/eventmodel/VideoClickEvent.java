/*
 * Immutable event carrying a repetition flag, with equals, hashCode and toString based on that
 * flag alone.
 */
package eventmodel;

/**
 * view click event.
 *
 * @attribute: repetition 是否为重复点击
 * */
public final class VideoClickEvent {

  private final boolean repetition;

  public VideoClickEvent(boolean repetition) {
    this.repetition = repetition;
  }

  public final boolean getRepetition() {
    return repetition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof VideoClickEvent)) {
      return false;
    }
    VideoClickEvent other = (VideoClickEvent) o;
    // Two events are equal exactly when their flags match; a null argument fails the instanceof
    // test and yields false.
    return this.repetition == other.repetition;
  }

  @Override
  public int hashCode() {
    return this.repetition ? 1 : 0;
  }

  @Override
  public String toString() {
    return "VideoClickEvent(isRepetition=" + this.repetition + ")";
  }

}
