package eventmodel;

/** The user's balance changed. */
public class MoneyUpdateEvent {
}
