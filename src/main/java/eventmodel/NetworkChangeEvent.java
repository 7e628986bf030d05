package eventmodel;

/**
 * 网络发生变化时使用的事件对象
 *
 * @attribute enabled: true 为有网状态，false 为无网状态
 * */
public final class NetworkChangeEvent {

  /**
   * True means the network is available, false means it is not.
   */
  private boolean enabled;


  public NetworkChangeEvent(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return this.enabled;
  }


}
