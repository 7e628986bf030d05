package eventmodel;

/** An incoming call arrived during matching. */
public class IncomingCallEvent {
}
