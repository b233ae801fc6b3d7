package unnamed;

/**
 * Input configuration of an edit field that takes any text (NjsEtInputType names it by class).
 */
public class AllInputConfig {
}
