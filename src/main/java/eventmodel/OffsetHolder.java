/*
 * Holds one int offset, set in the constructor and read through getOffset.
 */
package eventmodel;

/**
 * 用与记载录制时的偏移量提供给全局
 * */
public final class OffsetHolder {

  private int offset;

  public OffsetHolder(int offset) {
    this.offset = offset;
  }

  public final int getOffset() {
    return this.offset;
  }

}
