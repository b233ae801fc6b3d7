package unnamed;

/**
 * Posted after goods were saved.
 */
public class GoodsSavedEvent {
}
