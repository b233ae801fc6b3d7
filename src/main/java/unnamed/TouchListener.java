package unnamed;

/**
 * Told about touches on a map surface (MapSurface.addTouchListener). MapSurface only names this
 * type.
 */
public interface TouchListener {
}
