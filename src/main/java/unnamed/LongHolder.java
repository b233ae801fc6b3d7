/*
 * Holds one long, set only through the package-private constructor and read with getValue.
 */
package unnamed;

public class LongHolder {

	private long value;

	LongHolder(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
