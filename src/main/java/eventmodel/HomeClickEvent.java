/*
 * Event holding a repetition flag with value equality and no getter, so the flag is reachable only
 * through equals, hashCode and toString.
 */
package eventmodel;

public final class HomeClickEvent {

  private final boolean repetition;

  public HomeClickEvent(boolean repetition) {
    this.repetition = repetition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HomeClickEvent)) {
      return false;
    }
    HomeClickEvent other = (HomeClickEvent) o;
    return this.repetition == other.repetition;
  }

  @Override
  public int hashCode() {
    // Hash is 1 for true and 0 for false, consistent with equals.
    return this.repetition ? 1 : 0;
  }

  @Override
  public String toString() {
    return "HomeClickEvent(isRepetition=" + this.repetition + ")";
  }

}
