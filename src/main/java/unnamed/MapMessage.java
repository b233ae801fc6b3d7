package unnamed;

/**
 * A message to the map engine, as AMapDelegate.setMapMessage takes it. The map delegate only names
 * this type.
 */
public class MapMessage {
}
