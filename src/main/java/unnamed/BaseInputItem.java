/*
 * Abstract layout model base that stores a parameter key plus minimum and maximum lengths.
 */
package unnamed;

public abstract class BaseInputItem extends LayoutModel {
	public String paramKey;
	protected int maxLength = 0, minLength = 0;

	public BaseInputItem(String paramKey) {
		this.paramKey = paramKey;
	}
}
