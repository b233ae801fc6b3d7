package unnamed;

/**
 * Posted when an image was deleted in the image pager: its url and the position it had.
 */
public class ImageDeletedEvent {

    public final String url;

    public final int position;

    public ImageDeletedEvent(String url, int position) {
        this.url = url;
        this.position = position;
    }
}
