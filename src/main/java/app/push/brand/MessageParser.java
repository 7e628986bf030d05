package app.push.brand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import zyxd.fish.chat.data.bean.IMOfflineMessageBean;

/**
 * Reads the message an offline push notification carries into the activity it opens: the "ext"
 * extra, a JSON object naming the sender and the sender's avatar (at the top level or under
 * "entity"), and whether it was a call.
 */
public class MessageParser {

    public static IMOfflineMessageBean parse(Intent intent) {
        return parseOfflineMessage(intent);
    }

    public static IMOfflineMessageBean parseOfflineMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Object ext = extras.get("ext");
        if (ext == null || TextUtils.isEmpty(ext.toString())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(ext.toString());
            JSONObject entity = json.optJSONObject("entity");
            if (entity == null) {
                entity = json;
            }
            String sender = entity.optString("sender", "");
            if (TextUtils.isEmpty(sender)) {
                return null;
            }
            IMOfflineMessageBean bean = new IMOfflineMessageBean();
            bean.sender = sender;
            bean.faceUrl = entity.optString("faceUrl", "");
            bean.isCall = entity.optBoolean("isCall", false);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
