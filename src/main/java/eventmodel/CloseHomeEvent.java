package eventmodel;

/** The post detail page is to close. */
public class CloseHomeEvent {
}
