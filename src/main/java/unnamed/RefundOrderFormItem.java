/*
 * A form row showing one refund detail's text and image. It inflates its own layout, fills it from
 * the OrderDetail given at construction, and appends it to the container before returning it.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.refundorder.RefundResult;

/**
 *退换货item
 */
public class RefundOrderFormItem extends LayoutModel {
    private RefundResult.OrderDetail refundInfo;

    public RefundOrderFormItem(RefundResult.OrderDetail refundInfo) {
        this.refundInfo = refundInfo;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup formContainer, ViewOptions viewOptions) {
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.refund_order, formContainer, false);

        CommonTextView refundText = (CommonTextView) itemLayout.findViewById(R.id.refund_text);
        refundText.setText(refundInfo.getContent());

        CommonImageView refundImage = (CommonImageView) itemLayout.findViewById(R.id.refund_image);
        refundImage.loadImageUrl(true, refundInfo.getRefundImg());

        // The row adds itself here, so callers must not add the returned view to formContainer
        // again.
        formContainer.addView(itemLayout);
        return itemLayout;
    }
}
