// Stand-in for the Tencent IM SDK (not served, native): the push title and text carried by a message.
package com.tencent.imsdk.message;

public class MessageOfflinePushInfo {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
