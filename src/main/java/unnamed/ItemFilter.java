/*
 * Predicate that decides whether a FilterItem passes.
 */
package unnamed;

public interface ItemFilter {
    boolean accept(FilterItem handler);
}
