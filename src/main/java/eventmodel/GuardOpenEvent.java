/*
 * Carries one int index given at construction and read back through getIndex.
 */
package eventmodel;

/**
 * 点击开通守护
 * */
public final class GuardOpenEvent {

  private int index;


  public GuardOpenEvent(int index) {
    this.index = index;
  }

  public final int getIndex() {
    return this.index;
  }

}
