package unnamed;

/**
 * Told about frames of a map surface (MapSurface.addRenderListener). MapSurface only names this
 * type.
 */
public interface RenderListener {
}
