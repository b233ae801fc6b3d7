package unnamed;

/**
 * The map delegate's configuration: the map SDK's MapConfig under the app's name.
 */
public class MapConfig extends com.autonavi.amap.mapcore.MapConfig {
}
