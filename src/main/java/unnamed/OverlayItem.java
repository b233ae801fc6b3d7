package unnamed;

/**
 * One item of a map overlay, as AMapDelegate.getOverlayItem returns it. The map delegate only names
 * this type.
 */
public class OverlayItem {
}
