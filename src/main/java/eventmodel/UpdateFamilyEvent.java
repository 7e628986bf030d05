package eventmodel;

/** The user's family changed. */
public class UpdateFamilyEvent {
}
