package app.model;

/**
 * Posted when the app comes back to the front; the home page then restores an interrupted call answer page.
 */
public class ResumeEvent {
}
