/*
 * Adds nothing to IProjection; it only names that type within this package.
 */
package unnamed;

import com.autonavi.amap.mapcore.interfaces.IProjection;

public interface ProjectionDelegate extends IProjection {
}
