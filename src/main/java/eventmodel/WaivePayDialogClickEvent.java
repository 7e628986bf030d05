package eventmodel;

/** The user gave up paying in the pay dialog. */
public class WaivePayDialogClickEvent {
}
