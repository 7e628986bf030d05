package eventmodel;

/** The conversation list is to reload. */
public class ReLoadEvent {
}
