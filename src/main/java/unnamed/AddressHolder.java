/*
 * Wraps one AddressModel given at construction and returns that same reference from getAddress.
 */
package unnamed;

import com.galmerio.android.setting.AddressModel;

public class AddressHolder {
    private AddressModel address;
    public AddressHolder(AddressModel address){
        this.address = address;
    }

    public AddressModel getAddress() {
        return address;
    }
}
