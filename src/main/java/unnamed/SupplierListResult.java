/*
 * Gson target for the supplier list payload, mapping the JSON key list to suppliers.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupplierListResult {
    @Expose
    @SerializedName("list")
    private List<SupplierItem> suppliers;

    public SupplierListResult() {
    }

    /**
     * Null when the key is absent, which showSuppliers checks for.
     */
    public List<SupplierItem> getSuppliers() {
        return suppliers;
    }
}
