/*
 * A confirm dialog whose title, message and id are written to the saved state bundle, so they
 * survive recreation. The callback cannot be saved, so after recreation it falls back to the
 * hosting activity when that activity implements ConfirmCallback. setup stores the fields and
 * applies cancelability. onCreateDialog restores the fields from the bundle when one is present,
 * chooses the callback, and builds an AlertDialog whose OK button calls onConfirm.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Title, optional message, cancel and confirm. Confirming dismisses the dialog and reports the id
 * given to setup to the callback; cancelling only dismisses it. Call setup (or init) before
 * showing it.
 */
public class ConfirmDialog extends BottomDialogFragment {

    /**
     * Receives the id that was given to setup, so one receiver, such as the hosting activity, can
     * tell several dialogs apart.
     */
    public interface ConfirmCallback {
        void onConfirm(int id);
    }

    private String title;
    private String message;
    private ConfirmCallback callback;
    /**
     * Echoed back to onConfirm, and kept in the saved state so it outlives recreation.
     */
    private int id;

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ID = "id";

    public void setup(String title, ConfirmCallback callback, int id, boolean cancelable) {
        // A null message gives a title-only dialog, because onCreateDialog skips blank messages.
        setup(title, null, callback, id, cancelable);
    }

    public void setup(String title, String message, ConfirmCallback callback, int id, boolean cancelable) {
        this.title = title;
        this.message = message;
        this.callback = callback;
        this.id = id;
        setCancelable(cancelable);
    }

    /**
     * Same as the five-argument setup, under another name.
     */
    public void init(String title, String message, ConfirmCallback callback, int id, boolean cancelable) {
        setup(title, message, callback, id, cancelable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        // The callback is not written to the bundle; after recreation it is null unless the
        // activity implements ConfirmCallback.
        outState.putInt(KEY_ID, id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a bundle written by onSaveInstanceState has KEY_ID, so a fresh dialog keeps the
        // values given to setup.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ID)) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            id = savedInstanceState.getInt(KEY_ID);
        }
        // A callback passed to setup wins; the activity is used only as a fallback, which keeps
        // confirm working after recreation.
        if (callback == null && getActivity() instanceof ConfirmCallback) {
            callback = (ConfirmCallback) getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback can still be null when setup got none and the activity is
                        // not a ConfirmCallback; then OK only dismisses.
                        if (callback != null) {
                            callback.onConfirm(id);
                        }
                    }
                });
        // A message that FormatUtils.isBlank rejects leaves the dialog with only its title.
        if (!FormatUtils.isBlank(message)) {
            builder.setMessage(message);
        }
        return builder.create();
    }
}
