/*
 * A bottom dialog offers a list of options and reports the one picked. setOptions and setTitle
 * only store values. onCreateDialog turns the options into AlertDialog items. A tap looks the
 * option up again by index and hands it to the stored listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

/**
 * Single-choice list: each option is shown by its toString, and the one tapped goes to the
 * listener. Call setOptions before showing it.
 */
public class SelectDialog<T> extends BottomDialogFragment {

    public interface Listener<T> {
        void onOptionSelected(T option);
    }

    private Listener<T> listener;
    private List<T> options;
    private String title;

    public void setOptions(Listener<T> listener, List<T> options) {
        this.listener = listener;
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null list gives an empty array, so the dialog shows no items.
        CharSequence[] labels = new CharSequence[options == null ? 0 : options.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf turns a null option into the text "null" rather than failing.
            labels[i] = String.valueOf(options.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null or blank title is left out, so the dialog has no title bar.
        if (!FormatUtils.isBlank(title)) {
            builder.setTitle(title);
        }
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped label's index, and the labels follow list order, so it names
                // the same element.
                listener.onOptionSelected(options.get(which));
            }
        });
        return builder.create();
    }
}
