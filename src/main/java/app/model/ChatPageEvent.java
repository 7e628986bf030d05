/*
 * Mutable bean that carries a numeric code, a type, a message text and an untyped payload, all
 * filled in through setters after construction. Any field left unset reads as 0 or null.
 */
package app.model;

public class ChatPageEvent {
    private int code;

    /**
     * Declared as Object, so callers must cast it on read.
     */
    private Object payload;

    private int type;
    private String message;

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
