package eventmodel;

/** The beauty settings changed. */
public class BeautyEvent {
}
