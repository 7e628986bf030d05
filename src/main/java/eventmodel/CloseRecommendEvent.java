/*
 * Carries no data; the event's type alone is the signal.
 */
package eventmodel;

/**
 *  关闭播放去掉推荐列表的事件
 * */
public class CloseRecommendEvent {

  public CloseRecommendEvent() {

  }
}
