/*
 * Plain data holder of five public string fields with no behavior.
 */
package com.zalvetia.sdk.tool;

public class AuthInfo {
    public String key;
    public String type;
    public String url;
    public String value;
    public String title;
}
