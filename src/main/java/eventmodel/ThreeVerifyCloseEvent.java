package eventmodel;

/** The verification page is to close. */
public class ThreeVerifyCloseEvent {
}
