package app.model;

/**
 * Posted by a web page shown in a dialog to close that dialog.
 */
public class DismissDialogEvent {
}
