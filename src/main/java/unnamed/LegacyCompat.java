/*
 * Passes the given adapter to BaseCompat.attach together with a new PlainItem when constructed.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(14)
class LegacyCompat extends BaseCompat {
    public LegacyCompat(CompatAdapter adapter) {
        attach(adapter, new PlainItem());
    }
}
