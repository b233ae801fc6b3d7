/*
 * Sets mode 1 and chains three transitions, kept in the order added.
 */
package unnamed;

public class DefaultChainSetup extends BaseConfig {
	public DefaultChainSetup() {
		setMode(1);
		addTransition(new TransitionCompat(2)).addTransition(
			    new CompatTransition()).addTransition(
			    new TransitionCompat(1));
	}
}
