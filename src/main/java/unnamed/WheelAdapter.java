package unnamed;

/**
 * Supplies the item count and item texts that a wheel displays.
 */
public interface WheelAdapter {
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	public int getMaxIndex();
}
