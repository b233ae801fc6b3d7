/*
 * Adds nothing to IUiSettings; it only names that type within this package.
 */
package unnamed;

import com.autonavi.amap.mapcore.interfaces.IUiSettings;

public interface UiSettingsDelegate extends IUiSettings {
}
