/*
 * Turns the custom data string of a call invitation into a CallInvite, or null when it is not a
 * usable invitation. Text containing "cmd" is read as the new format, whose fields sit in a nested
 * JSON "data" string. Any other text is read as the old format, which must carry businessID
 * "av_call". JSON errors are printed and give null.
 */
package call;

import android.text.TextUtils;

import app.media.AppLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 解析视频通话邀请的自定义参数
 */
public abstract class CallMessageParser {
    public static CallInvite parseInvite(String inviteData, String inviteID) {
        // Null or empty data gives null before any parsing.
        if (TextUtils.isEmpty(inviteData)) {
            return null;
        }

        // This is a plain substring test over the whole text, so "cmd" in any key or value picks
        // the new parser.
        if (inviteData.contains("cmd")) {
            return parseNewVersion(inviteData);
        } else {
            return parseOldVersion(inviteData);
        }
    }

    private static CallInvite parseOldVersion(String param) {
        try {
            AppLog.logFlow("RECEIVER_MSG_parseByOldVer:" + param);
            JSONObject dataJsonObject = new JSONObject(param);
            String businessID = dataJsonObject.optString("businessID");
            AppLog.logError("IM初始化流程 businessID:" + businessID);
            if (!TextUtils.equals(businessID, "av_call")) {
                AppLog.logError("IM初始化流程 businessID:1");
                return null;
            }

            // A positive call_end returns a hang-up invite at once, with no user id or call type
            // set.
            int call_end = dataJsonObject.optInt("call_end");
            if (call_end > 0) {
                CallInvite callInvite = new CallInvite();
                callInvite.setCmd("hangup");
                callInvite.setCallEnd(call_end);
                return callInvite;
            }

            // The contains guard matters: without it, a missing action reads as 0 and would reject
            // the invite.
            if (param.contains("action")) {
                int action = dataJsonObject.optInt("action");
                if (action != 1) {
                    AppLog.logError("IM初始化流程 businessID:2");
                    return null;
                }
            }
            int call_type = dataJsonObject.optInt("call_type");
            String room_id = dataJsonObject.optString("str_room_id");
            if (TextUtils.isEmpty(room_id)) {
                AppLog.logError("IM初始化流程 businessID:3");
                return null;
            }
            // The room id must split into exactly two parts, and the second part is the user id:
            // "room_123" gives "123", while "a_b_c" or "room_" is rejected.
            String[] split = room_id.split("_");
            if (split.length != 2) {
                AppLog.logError("IM初始化流程 businessID:4");
                return null;
            }
            String userId = split[1];
            AppLog.logError("IM初始化流程 businessID:5:" + userId);
            CallInvite callInvite = new CallInvite();
            callInvite.setCallType(call_type);
            callInvite.setUserId(userId);
            callInvite.setCmd("videoCall");
            return callInvite;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static CallInvite parseNewVersion(String param) {
        try {
            AppLog.logFlow("RECEIVER_MSG_parseByNewVer:" + param);
            JSONObject dataJsonObject = new JSONObject(param);
            String businessID = dataJsonObject.optString("businessID");
            int call_type = dataJsonObject.optInt("call_type");
            long call_end = dataJsonObject.optLong("call_end");
            String data = dataJsonObject.optString("data");
            // "data" must itself be JSON text; when it is missing, optString gives an empty
            // string, this constructor throws, and the catch returns null.
            JSONObject jsonObject = new JSONObject(data);
            String cmd = jsonObject.optString("cmd");
            long startCallTime = jsonObject.optLong("startCallTime");
            AppLog.logFlow("onReceiveNewInvitation，inviteID:拨打电话时间：" + startCallTime);
            CallInvite callInvite = new CallInvite();
            JSONArray userIDs = jsonObject.optJSONArray("userIDs");
            // The user id is set only for exactly one entry; otherwise it stays null. This parser
            // does not check businessID.
            if (userIDs != null && userIDs.length() == 1) {
                Object o = userIDs.get(0);
                if (o != null) {
                    callInvite.setUserId(o.toString());
                }
            }
            callInvite.setCallEnd(call_end);
            callInvite.setBusinessId(businessID);
            callInvite.setCallType(call_type);
            callInvite.setCmd(cmd);
            callInvite.setStartCallTime(startCallTime);
            return callInvite;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
