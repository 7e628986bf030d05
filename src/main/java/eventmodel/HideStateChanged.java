package eventmodel;

/** The user's hide-level setting changed. */
public class HideStateChanged {
}
