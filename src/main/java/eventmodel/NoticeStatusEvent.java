package eventmodel;

/** The notice state changed; the home page shows the recharge reminder. */
public class NoticeStatusEvent {
}
