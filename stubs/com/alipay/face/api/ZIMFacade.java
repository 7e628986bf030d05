// Stand-in for Alipay face verification (not served): the service is not available, so no one is verified; every
// verification ends as if the user left it.
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    ZIMFacade() {
    }

    /** The device description the verification server asks for. */
    public static String getMetaInfos(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("deviceType", "android");
            o.put("deviceModel", Build.MODEL);
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("apdidToken", "");
            o.put("appName", context == null ? "" : context.getPackageName());
            o.put("bioMetaInfo", "");
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> params, final ZIMCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse r = new ZIMResponse();
                r.code = ZIMResponse.CODE_USER_EXIT;
                callback.response(r);
            }
        });
    }
}
