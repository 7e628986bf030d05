package eventmodel;

/** A love story was edited. */
public class StoryEditEvent {
}
