/*
 * Shows a dialog with two number pickers for choosing a year and a month, starting from the date
 * in the public calendar field. onCreateDialog inflates the bound layout, sets the ranges and
 * wires both buttons to onClick. OK passes the picked values to the listener set through
 * setListener and closes the dialog. Cancel only closes it.
 */
package pririmex.networkq.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import pririmex.networkq.R;
import pririmex.networkq.databinding.DialogYearMonthPickerBinding;

import java.util.Calendar;

public class YearMonthPickerDialog extends DialogFragment implements View.OnClickListener{

    private DatePickerDialog.OnDateSetListener listener;

    private static final int MIN_YEAR = 1996;
    private static final int MAX_YEAR = 2061;
    /**
     * Read once in onCreateDialog, so changing it after the dialog is built does not move the
     * pickers.
     */
    public Calendar calendar = Calendar.getInstance();

    private DialogYearMonthPickerBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(LayoutInflater.from(getActivity()), R.layout.dialog_year_month_picker, null, false);

        binding.yearPicker.setMinValue(MIN_YEAR);
        binding.yearPicker.setMaxValue(MAX_YEAR);
        binding.yearPicker.setValue(calendar.get(Calendar.YEAR));

        binding.monthPicker.setMinValue(1);
        binding.monthPicker.setMaxValue(12);
        // Calendar months run 0 to 11 while the picker runs 1 to 12, so January (0) shows as 1.
        binding.monthPicker.setValue((calendar.get(Calendar.MONTH)) + 1);

        binding.cancelButton.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(binding.getRoot());
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel_button) {
            getDialog().dismiss();
        }
        else if(v.getId() == R.id.ok_button) {
            if (listener != null) {
                // No DatePicker view exists here, so null is passed. The month is the picker's
                // 1-based value, so March arrives as 3, and the day is always 0.
                listener.onDateSet(null, binding.yearPicker.getValue(), binding.monthPicker.getValue(), 0);
            }
            getDialog().dismiss();
        }
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }
}
