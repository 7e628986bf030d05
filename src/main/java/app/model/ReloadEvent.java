package app.model;

/**
 * Posted when the private chat's sweet space is to be opened again (router action 46); the open
 * SingleChatActivity answers it.
 */
public class ReloadEvent {
}
