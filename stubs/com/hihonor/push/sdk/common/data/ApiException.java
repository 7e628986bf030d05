// Stand-in for the Honor push SDK (not served): an error from the push service.
package com.hihonor.push.sdk.common.data;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
