package unnamed;

/**
 * Posted with a number of unread messages; the main screen shows it on the message tab.
 */
public class MessageEvent {

    private final int count;

    public MessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
