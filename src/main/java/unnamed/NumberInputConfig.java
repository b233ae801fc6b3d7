package unnamed;

/**
 * Input configuration of an edit field that takes numbers (NjsEtInputType names it by class).
 */
public class NumberInputConfig {
}
