package eventmodel;

/** The account details changed. */
public class AccountUpdateEvent {
}
