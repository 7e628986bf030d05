// Stand-in for Huawei HMS (not served): an error from an HMS service.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
