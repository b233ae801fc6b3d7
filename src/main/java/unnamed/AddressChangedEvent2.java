package unnamed;

/**
 * Posted after a form was submitted (store, driver or real-name application, feedback, refund); the profile and store screens reload.
 */
public class AddressChangedEvent2 {
}
