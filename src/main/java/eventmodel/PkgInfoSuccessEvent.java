package eventmodel;

/** The package info request succeeded. */
public class PkgInfoSuccessEvent {
}
