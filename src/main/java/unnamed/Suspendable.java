/*
 * Lets an item report whether it shows a suspension header, and that header's tag.
 */
package unnamed;

public interface Suspendable {

    boolean isShowSuspension();

    String getSuspensionTag();
}
