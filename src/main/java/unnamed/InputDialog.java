/*
 * Shows a modal text-input dialog with a title, an input field filled in from content, and OK and
 * Cancel buttons, and hands non-empty text to a listener. setup must run before the dialog is
 * shown, because onCreateDialog reads title, content and cancelable when it builds the view.
 * Pressing OK with empty text keeps the dialog open and shows a toast naming the title. Cancel
 * dismisses the dialog without calling the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.R;

public class InputDialog extends BottomDialogFragment implements View.OnClickListener {
    int inputType;
    /**
     * Defaults to false, so unless setup says otherwise the back key or an outside tap cannot
     * cancel the dialog.
     */
    boolean cancelable = false;
    OnInputListener listener;
    AlertDialog dialog;
    String title = "";
    EditText input;
    String content = null;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.common_dialog, null);

        input = (EditText) alertDialogView.findViewById(com.galmerio.android.R.id.et_pass);

        if (input != null) {
            // Only non-blank content is copied in. Otherwise the field stays empty and its hint
            // shows the title.
            if (!FormatUtils.isBlank(content)) {
                input.setText(content);
            }
        }

        input.setHint(title);

        Button okBT = (Button) alertDialogView.findViewById(com.galmerio.android.R.id.bt_ok);
        Button cancelBT = (Button) alertDialogView.findViewById(com.galmerio.android.R.id.bt_cancel);

        TextView titleTV = (TextView) alertDialogView.findViewById(com.galmerio.android.R.id.textView1);
        titleTV.setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        // Zero insets let the custom layout fill the alert dialog edge to edge.
        dialog.setView(alertDialogView, 0, 0, 0, 0);
        cancelBT.setOnClickListener(this);
        okBT.setOnClickListener(this);
        setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.galmerio.android.R.id.bt_cancel) {
            dialog.dismiss();
        } else if (i == com.galmerio.android.R.id.bt_ok) {
            String pass = input.getText().toString();
            // Empty text is rejected here, so onInputConfirmed never receives an empty string.
            // Text made only of spaces still passes this check.
            if (!pass.isEmpty()) {
                dialog.dismiss();
                if (listener != null) listener.onInputConfirmed(input.getText().toString());
            } else {
                Toast.makeText(getActivity(), "请输入"+title, Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void setup(String title, String content, OnInputListener listener, int inputType, boolean cancelable) {
        this.title = title;
        this.listener = listener;
        this.inputType = inputType;
        this.cancelable = cancelable;
        this.content = content;
    }

    public interface OnInputListener {
         void onInputConfirmed(String content);
    }
}
