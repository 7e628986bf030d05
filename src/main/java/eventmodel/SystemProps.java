package eventmodel;

/** The system gifts changed. */
public class SystemProps {
}
