package unnamed;

import android.transition.ChangeBounds;

/**
 * The platform ChangeBounds under the name ChainedItemList and LegacyCompat use.
 */
public class PlainItem extends ChangeBounds {
}
