package unnamed;

/**
 * The look of a marker drawn by the map delegate. The map delegate (AMapDelegate) only names this
 * type.
 */
public class MarkerStyle {
}
