package eventmodel;

/** A post's details changed. */
public class DynamicDetailEvent {
}
