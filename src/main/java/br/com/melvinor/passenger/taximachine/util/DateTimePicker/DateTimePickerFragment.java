/*
 * Shows a date picker and a 24-hour time picker in one AlertDialog built from the datetimepicker
 * layout. setCallback has to be called before the dialog appears, because OK, the cancel button
 * and a cancel of the dialog all call it. OK writes the pickers' values into the single Calendar
 * this fragment holds, so getCalendar afterwards returns that same object holding the chosen
 * moment.
 */
package br.com.melvinor.passenger.taximachine.util.DateTimePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Calendar;

/**
 * A date picker and a time picker in one dialog. OK calls back with the chosen moment (also kept
 * in getCalendar()); cancel calls back with null.
 */
public class DateTimePickerFragment extends DialogFragment {

	private ICallback callback;
	private Calendar calendar = Calendar.getInstance();

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	@SuppressWarnings("deprecation")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.datetimepicker, null);
		final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);
		final TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		return new AlertDialog.Builder(getActivity()).setView(v)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Calendar.set takes a zero-based month, which is what DatePicker.getMonth
						// returns, so the month passes unchanged; seconds are set to zero here.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						// The six-argument set keeps the milliseconds from when the Calendar was
						// made, so they are cleared to give a whole-minute time.
						calendar.set(Calendar.MILLISECOND, 0);
						// The callback gets a Date rather than the Calendar, with no error
						// message.
						callback.callback(null, calendar.getTime());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.callback(null, null);
					}
				}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		callback.callback(null, null);
	}
}
