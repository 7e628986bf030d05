/*
 * Immutable event with one show flag and value-based equals, hashCode and toString, so events with
 * the same flag are interchangeable as keys.
 */
package eventmodel;

/**
 * coordinate to show intimate state.
 * */
public final class IntimateUnReadEvent {

  private final boolean show;

  public IntimateUnReadEvent(boolean show) {
    this.show = show;
  }

  public final boolean getShow() {
    return this.show;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IntimateUnReadEvent)) {
      return false;
    }
    IntimateUnReadEvent other = (IntimateUnReadEvent) o;
    return this.show == other.show;
  }

  @Override
  public int hashCode() {
    // 1 for true and 0 for false, matching the flag-only equality above.
    return this.show ? 1 : 0;
  }

  @Override
  public String toString() {
    return "IntimateUnReadEvent(show=" + this.show + ")";
  }
}
