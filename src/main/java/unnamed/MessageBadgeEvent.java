package unnamed;

/**
 * Posted by the IM module with the number of unread chat messages; the main screen shows it on the message tab.
 */
public class MessageBadgeEvent {

    private final int count;

    public MessageBadgeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
