package eventmodel;

/** The user's avatar was uploaded. */
public class AvatarUploadEvent {
}
