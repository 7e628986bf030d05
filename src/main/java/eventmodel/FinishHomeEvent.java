package eventmodel;

/** The home page is to finish. */
public class FinishHomeEvent {
}
