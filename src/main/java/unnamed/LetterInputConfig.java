package unnamed;

/**
 * Input configuration of an edit field that takes letters (NjsEtInputType names it by class).
 */
public class LetterInputConfig {
}
