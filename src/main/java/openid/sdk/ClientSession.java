/*
 * Keeps an ApiCore and a BaseMessageProvider, and at construction wraps the value api.resolve
 * returns for the provider's key in a ValueWrapper held as session.
 */
package openid.sdk;

import id.ApiCore;
import id.ValueSource;
import id.ValueWrapper;

public class ClientSession implements ClientApi {

    /*定义会话*/
    protected final ApiCore api;
    protected final BaseMessageProvider request;
    protected final ValueSource session;

    public ClientSession(ApiCore api, BaseMessageProvider request) {
        this.api = api;
        this.request = request;
        this.session = new ValueWrapper(api.resolve(request.getKey()));
    }

}
