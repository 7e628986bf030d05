/*
 * Holds one error report and renders token, video id, client ref, error, slot and priority as a
 * JSONObject under short keys; toString returns that JSON text.
 */
package app.config;

import org.json.JSONObject;

public class ErrorReport {
    public String token = "", error, clientRef = "", videoId = "";
    public int slot = -1;
    public String priority = "";
    public long timestamp = 0;

    public ErrorReport(String error) {
        this.error = error;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("tk",token).put("vd",videoId).put("cr",clientRef)
                    .put("err",error).put("sl",slot).put("pr",priority);
        }catch (Exception e){}
        return o;
    }

    public String toString() {
        return toJson().toString();
    }
}
