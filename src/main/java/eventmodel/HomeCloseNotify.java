package eventmodel;

/** The home page is to close. */
public class HomeCloseNotify {
}
