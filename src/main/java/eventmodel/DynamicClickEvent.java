/*
 * Immutable event carrying one repetition flag, with value-based equality, so two events with the
 * same flag compare equal and hash alike.
 */
package eventmodel;

/**
 * @attribute repetition: view 是否为重复点击
 * */
public final class DynamicClickEvent {

  private final boolean repetition;

  public DynamicClickEvent(boolean repetition) {
    this.repetition = repetition;
  }

  public final boolean getRepetition() {
    return this.repetition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicClickEvent)) {
      return false;
    }
    DynamicClickEvent other = (DynamicClickEvent) o;
    // Only the flag is compared; the instanceof check also returns false for null.
    return this.repetition == other.repetition;
  }

  @Override
  public int hashCode() {
    return this.repetition ? 1 : 0;
  }

  @Override
  public String toString() {
    return "DynamicClickEvent(isRepetition=" + this.repetition + ")";
  }

}
