/*
 * Immutable menu click event combining an int id with a repetition flag; equality, hashing and
 * text output all use both fields.
 */
package eventmodel;

/**
 * click the menu buttons.
 *
 * @attribute id: click menu item id
 * */
public final class HomeMenuEvent {

  private final int id;
  private final boolean repetition;

  public HomeMenuEvent(int id, boolean repetition) {
    this.id = id;
    this.repetition = repetition;
  }

  public final int getId() {
    return this.id;
  }

  public final boolean getRepetition() {
    return this.repetition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HomeMenuEvent)) {
      return false;
    }
    HomeMenuEvent other = (HomeMenuEvent) o;
    // Ids are compared first; the flag decides only when the ids match.
    if (this.id != other.id) {
      return false;
    }
    return this.repetition == other.repetition;
  }

  @Override
  public int hashCode() {
    // Integer.hashCode returns the id itself, so id 5 with repetition true gives 5*31 + 1 = 156.
    int result = Integer.hashCode(this.id) * 31;
    return result + (this.repetition ? 1 : 0);
  }

  @Override
  public String toString() {
    // The printed label is HomeMenuClickEvent, not the class name.
    return "HomeMenuClickEvent(id=" + this.id + ", isRepetition=" + this.repetition + ")";
  }

}
