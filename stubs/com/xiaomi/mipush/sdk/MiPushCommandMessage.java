// Stand-in for the Xiaomi push SDK (not served): the result of a push command such as register.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private final List<String> commandArguments = new ArrayList<>();
    private long resultCode;
    private String reason;

    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return commandArguments; }
    public long getResultCode() { return resultCode; }
    public String getReason() { return reason; }
}
