package eventmodel;

/** The post list is to reload. */
public class DynamicRefreshEvent {
}
