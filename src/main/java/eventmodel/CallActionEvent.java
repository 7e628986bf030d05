/*
 * Immutable event carrying a name and a count, both fixed at construction and read through final
 * getters.
 */
package eventmodel;

/**
 * 通话统计事件
 * */
public final class CallActionEvent {

  private final String name;
  private final int count;

  public CallActionEvent(String name, int count) {
    this.name = name;
    this.count = count;
  }

  public final String getName() {
    return name;
  }

  public final int getCount() {
    return count;
  }



}
