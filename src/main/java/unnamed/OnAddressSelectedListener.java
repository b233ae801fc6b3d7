package unnamed;

/**
 * 地址选择的监听器接口
 */
public interface OnAddressSelectedListener {
    /**
     * 回调给使用者
     *
     * @param address 选中的地址
     */
    void onAddressSelected(Address address);

    /**
     * 取消选择
     */
    void onCancel();
}
