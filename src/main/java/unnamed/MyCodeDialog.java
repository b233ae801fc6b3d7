/*
 * Bottom dialog that shows the current user's id as a QR code. onCreateView inflates the layout
 * and sizes the image square; onViewCreated reads the user id and loadQrCode renders the bitmap on
 * a background thread. A rendered bitmap is posted to rootView so it is set on the UI thread; a
 * null result shows a toast and calls delayDismiss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class MyCodeDialog extends BottomDialogFragment {
    View rootView;
    CommonImageView qrImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.my_code_dialog, container, false);
        CommonTextView tipsTv = (CommonTextView)rootView.findViewById(R.id.tishi);
        tipsTv.setText("扫一扫二维码，添加为好友");
        qrImage = (CommonImageView)rootView.findViewById(R.id.my_code);
        // loadQrCode scales the same value, so the bitmap's pixel size matches the view.
        int qrCodeSize = DisplayUtils.scaleToScreen(getActivity(), 832);
        LinearLayout.LayoutParams qrImageLp = (LinearLayout.LayoutParams)qrImage.getLayoutParams();
        qrImageLp.height = qrCodeSize;
        qrImageLp.width = qrCodeSize;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final String userId = UserInfo.findUserId(getActivity());
        loadQrCode(userId);
    }

    private void loadQrCode(final String userId){
        // Computed before the thread starts, since it needs getActivity; the worker only captures
        // the final int.
        final int qrCodeSize = DisplayUtils.scaleToScreen(getActivity(), 832);
        new Thread(){
            @Override
            public void run() {
                Bitmap qrBitmap = QrCodeUtils.createQrBitmap(userId, qrCodeSize, qrCodeSize, null);
                if(qrBitmap != null) {
                    final Bitmap bitmap = qrBitmap;
                    // View.post hands the bitmap back to the main thread, where views may be
                    // changed.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            qrImage.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    ToastUtils.showToast(getActivity(), "二维码获取失败", Toast.LENGTH_LONG);
                    delayDismiss();
                }
            }
        }.start();
    }

    @Override
    protected int isViewAlignDirection() {
        // Gravity value that BottomDialogFragment reads for placing the content.
        return Gravity.CENTER_VERTICAL;
    }
}
