package eventmodel;

/** The user gave up paying. */
public class WaivePayEvent {
}
