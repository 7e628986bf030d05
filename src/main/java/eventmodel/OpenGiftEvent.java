package eventmodel;

/** The profile page is to open its gift dialog on return. */
public class OpenGiftEvent {
}
