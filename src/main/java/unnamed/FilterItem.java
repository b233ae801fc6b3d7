package unnamed;

/**
 * An item that an ItemFilter accepts or rejects.
 */
public interface FilterItem {
}
