package unnamed;

/**
 * Input configuration of an edit field that takes a password (NjsEtInputType names it by class).
 */
public class PasswordInputConfig {
}
