package unnamed;

/**
 * Tells the profile and application screens that a certification succeeded; they reload.
 */
public class CertificationSuccessEvent {
}
