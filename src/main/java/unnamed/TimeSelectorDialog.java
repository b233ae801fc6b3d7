/*
 * Dialog of number wheels for picking year, month, day, hour and minute. The selection lives in
 * static fields shared by all instances. Callers set those fields, the select type, the start year
 * and the listener before the dialog is first shown, because onCreate reads them once to position
 * the wheels and hide unused ones. Each wheel change writes its field and re-renders the preview
 * through formatByType. Submit passes the text and fields to the listener, and the empty button
 * passes "".
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hh.timeselector.R;
import com.hh.timeselector.timeutil.datedialog.WheelView;

import java.util.Arrays;
import java.util.List;

public class TimeSelectorDialog extends Dialog {
    /**
     * Year shown at wheel index 0; every year wheel index is an offset from it.
     */
    private int startYear = 2018;
    /**
     * Computed once per instance from the clock. Because 3650 days fall a few days short of ten
     * calendar years, this is usually ten years ahead, but one less in the first days of January.
     */
    private int endYear = Integer.parseInt(DateUtils.formatYear(System.currentTimeMillis() + TimeConstants.TEN_YEARS_MILLIS));

    /**
     * Shared by every instance and kept between dialogs. Month is zero-based (0–11) to match
     * Calendar, day is 1-based, hour is 0–23 and minute is 0–59.
     */
    static int year, month, day, hour, minute;
    private static String selectedText;

    private TextView titleText;
    private TextView dateText;
    private Context context;
    private Button submitButton, cancelButton, emptyButton;
    private OnTimeSelectListener timeSelectListener;
    /**
     * Selects the format: 0 date and minute, 1 date and hour, 2 date, 3 hour and minute, 4 year
     * and month.
     */
    private int selectType;

    /**
     * The title and button views are looked up here, not in onCreate, so setTitle and
     * setEmptyButtonVisible work before the dialog is shown.
     */
    public TimeSelectorDialog(final Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        setContentView(R.layout.time_select_layout);
        titleText = (TextView) this.findViewById(R.id.textview_time_title);
        emptyButton = (Button) this.findViewById(R.id.btn_time_select_empty);
        cancelButton = (Button) this.findViewById(R.id.btn_time_select_cancel);
        submitButton = (Button) this.findViewById(R.id.btn_time_select_submit);
    }


    /**
     * A type outside 0–4 changes nothing and returns the previous static text, which may be null.
     */
    public String formatByType(int type) {

        switch (type) {
            case 0:
                selectedText = DateUtils.formatDateTimeFromFields(year, month, day, hour, minute);
                break;
            case 1:
                selectedText = DateUtils.formatDateHourFromFields(year, month, day, hour);
                break;
            case 2:
                selectedText = DateUtils.formatDateFromFields(year, month, day);
                break;
            case 3:
                selectedText = DateUtils.formatTimeFromFields(hour, minute);
                break;
            case 4:
                selectedText = DateUtils.formatYearMonth(year, month);
                break;
        }
        return selectedText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One-based numbers of the 31-day and 30-day months, compared against month + 1.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        dateText = (TextView) this.findViewById(R.id.time_select_date);
        selectedText = formatByType(selectType);
        dateText.setText(selectedText);
        final WheelView yearWheel = (WheelView) this.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        // The index is the offset from startYear, so a year two after startYear is item 2. The
        // year must lie between startYear and endYear.
        yearWheel.setCurrentItem(year - startYear);

        final WheelView monththWheel = (WheelView) this.findViewById(R.id.month);
        monththWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monththWheel.setCyclic(true);
        monththWheel.setLabel("月");
        // The wheel starts at 1, so index 0 shows month 1, which matches the zero-based field.
        monththWheel.setCurrentItem(month);

        final WheelView hourWheel = (WheelView) this.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(hour);

        final WheelView mMinuteWheel = (WheelView) this.findViewById(R.id.minute);
        mMinuteWheel.setVisibility(View.VISIBLE);
        mMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.setLabel("分");
        mMinuteWheel.setCurrentItem(minute);
        mMinuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The minute wheel starts at 0, so its index is the minute itself.
                minute = newValue;
                selectedText = formatByType(selectType);
                dateText.setText(selectedText);
            }
        });

        final WheelView dayWheel = (WheelView) this.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        // February gets 29 days when the year is divisible by 4 but not by 100, or divisible by
        // 400: 2000 gets 29, 1900 gets 28.
        if (list_big.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String
                .valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setLabel("日");
        // Day is one-based, so it is shifted down to a wheel index.
        dayWheel.setCurrentItem(day - 1);

        // 添加change事件
        OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the wheel index back into a year by adding startYear.
                year = newValue + startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据

                if (list_big.contains(String.valueOf(monththWheel
                        .getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(monththWheel
                        .getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // The day range is rebuilt from the new year, so leap-year February is handled
                // before the preview is refreshed.
                selectedText = formatByType(selectType);
                dateText.setText(selectedText);
            }
        };
        OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Shifted to one-based only for the month-table lookup below.
                month = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little
                        .contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // Reads the year from the wheel position, which equals the static year.
                    if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel
                            .getCurrentItem() + startYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + startYear) % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // Restores the zero-based value. Without this step, every formatted and reported
                // month would be one too high.
                month = month - 1;
                selectedText = formatByType(selectType);
                dateText.setText(selectedText);
            }
        };
        OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 is day 1.
                day = newValue + 1;
                selectedText = formatByType(selectType);
                dateText.setText(selectedText);
            }
        };
        OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The hour wheel starts at 0, so its index is the hour.
                hour = newValue;
                selectedText = formatByType(selectType);
                dateText.setText(selectedText);
            }
        };
        // Attached only after every wheel has its initial item and day range.
        yearWheel.addChangingListener(yearChangedListener);
        monththWheel.addChangingListener(monthChangedListener);
        dayWheel.addChangingListener(dayChangedListener);
        hourWheel.addChangingListener(hourChangedListener);

        // One dimension resource sets the text size on all five wheels.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_4);

        dayWheel.TEXT_SIZE = textSize;
        monththWheel.TEXT_SIZE = textSize;
        yearWheel.TEXT_SIZE = textSize;
        hourWheel.TEXT_SIZE = textSize;
        mMinuteWheel.TEXT_SIZE = textSize;

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeSelectorDialog.this.isShowing()) {
                    TimeSelectorDialog.this.dismiss();
                }
                // Requires a listener. It receives "" after the dialog is closed.
                timeSelectListener.onTimeSelected("");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener, so the static selection keeps whatever
                // the wheels last set.
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeSelectorDialog.this.isShowing()) {
                    // Re-rendered just before reporting. The month is passed zero-based, as
                    // stored.
                    selectedText = formatByType(selectType);
                    timeSelectListener.onTimeSelected(selectedText, year, month, day, hour, minute, selectType);
                    TimeSelectorDialog.this.dismiss();
                }
            }
        });
        // Hides the wheels the chosen format does not print. Any other type keeps all five
        // visible.
        switch (selectType) {
            case 0:
                selectedText = DateUtils.formatDateTimeFromFields(year, month, day, hour, minute);
                break;
            case 1:
                selectedText = DateUtils.formatDateHourFromFields(year, month, day, hour);
                mMinuteWheel.setVisibility(View.GONE);
                break;
            case 2:
                selectedText = DateUtils.formatDateFromFields(year, month, day);
                mMinuteWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                break;
            case 3:
                selectedText = DateUtils.formatTimeFromFields(hour, minute);
                yearWheel.setVisibility(View.GONE);
                monththWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case 4:
                selectedText = DateUtils.formatYearMonth(year, month);
                dayWheel.setVisibility(View.GONE);
                mMinuteWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 回调接口
     */
    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        // Must be set before the empty or submit button is pressed.
        this.timeSelectListener = timeSelectListener;
    }


    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Read in onCreate, so after the first show it changes the text format but not which wheels
     * are visible.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setEmptyButtonVisible(boolean visible) {
        if (visible) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only if called before the dialog is first shown, when the year wheel is built.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

}
