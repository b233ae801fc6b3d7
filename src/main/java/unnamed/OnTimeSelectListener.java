package unnamed;

/**
 * Result of TimeSelectorDialog: the empty button gives onTimeSelected(""), the submit button the
 * formatted text with the picked fields (month zero-based) and the dialog's select type.
 */
public interface OnTimeSelectListener {

    void onTimeSelected(String text);

    void onTimeSelected(String text, int year, int month, int day, int hour, int minute, int selectType);
}
