package unnamed;

/**
 * Progress listener that ServiceRequest hands to the long ServiceClient calls (download, delete, data update,
 * command, add card, pre-download). Not to be confused with SelectDialog.Listener.
 */
public interface Listener {
}
