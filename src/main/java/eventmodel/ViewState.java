/*
 * Immutable pair of visible and enabled flags, both set in the constructor, with one getter for
 * each.
 */
package eventmodel;

/**
 * 对应 view 的状态
 * */
public final class ViewState {

  private final boolean visible;
  private final boolean enabled;

  public ViewState(boolean visible, boolean enabled) {
    this.visible = visible;
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return this.enabled;
  }

  public final boolean getVisible() {
    return this.visible;
  }

}
