package unnamed;

/**
 * Input configuration of an edit field that takes whole numbers (NjsEtInputType names it by class).
 */
public class IntInputConfig {
}
