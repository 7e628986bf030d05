/*
 * Immutable holder of a single visible flag, read through getVisible.
 */
package eventmodel;

/**
 * 对应 view 的可见状态
 * */
public final class VisibilityState {

  private final boolean visible;

  public VisibilityState(boolean visible) {
    this.visible = visible;
  }

  public final boolean getVisible() {
    return visible;
  }

}
