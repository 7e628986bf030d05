/*
 * Gson type token for List<String>, used to parse image lists from page JSON.
 */
package zyxd.ycm.live.web;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListToken extends TypeToken<List<String>> {

    final MyWebPage.JsBridge bridge;

    StringListToken(MyWebPage.JsBridge jsBridge) {
        super();
        bridge = jsBridge;
    }
}
