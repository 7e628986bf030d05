package event;

/**
 * A message of the app's own receiver bus (EventManager): what (also read as type) picks the
 * receivers, arg1 (also read as code) and obj carry the payload.
 */
public class EventMessage {
    private final int what;
    private final int arg1;
    private final Object obj;

    public EventMessage(int what, int arg1, Object obj) {
        this.what = what;
        this.arg1 = arg1;
        this.obj = obj;
    }

    public EventMessage(int what, int arg1) {
        this(what, arg1, null);
    }

    public int what() {
        return what;
    }

    public int arg1() {
        return arg1;
    }

    public Object obj() {
        return obj;
    }

    public int getType() {
        return what;
    }

    public int getCode() {
        return arg1;
    }
}
