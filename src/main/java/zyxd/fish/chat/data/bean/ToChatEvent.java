/*
 * Empty event class with no fields, so its instances carry no data.
 */
package zyxd.fish.chat.data.bean;

public final class ToChatEvent {
}
