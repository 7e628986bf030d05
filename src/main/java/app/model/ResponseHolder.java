/*
 * Mutable bean with a code, a type, a message and an untyped payload. It is created empty and
 * filled in through setters, so until then the ints read 0 and the references read null.
 */
package app.model;

public class ResponseHolder {
    private int code ;
    private Object payload;
    private int type;
    private String message;

    public ResponseHolder() {

    }


    public int getCode(){
        return code;
    }

    public Object getPayload(){
        return payload;
    }

    public int getType(){
        return type;
    }

    public String getMessage(){
        return message;
    }

    public void setCode(int code){
        this.code = code;
    }

    /**
     * Accepts any object without a type check, so callers must cast whatever getPayload returns.
     */
    public void setPayload(Object object){
        this.payload = object;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setMessage(String message){
        this.message = message;
    }
}
