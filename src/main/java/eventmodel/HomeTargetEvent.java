/*
 * Immutable event holding one long timestamp, fixed at construction and read through getTimestamp.
 */
package eventmodel;

/**
 * 声明主页目标事件
 *
 * @attribute timestamp 点击的时间戳
 * */
public final class HomeTargetEvent {

  private final long timestamp;

  public HomeTargetEvent(long timestamp) {
    this.timestamp = timestamp;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

}
