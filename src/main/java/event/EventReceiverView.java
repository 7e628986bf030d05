package event;

/** A page that takes EventManager messages of the key it registered under. */
public interface EventReceiverView {
    void onReceiver(EventMessage event);
}
