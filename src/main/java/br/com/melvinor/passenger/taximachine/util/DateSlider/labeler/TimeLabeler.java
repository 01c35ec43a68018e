package br.com.melvinor.passenger.taximachine.util.DateSlider.labeler;

import java.util.Calendar;

/**
 * Labels the minute slider, which steps MINUTEINTERVAL minutes at a time.
 */
public class TimeLabeler extends Labeler {

	/** Minutes per step; DateTimeSlider rounds the chosen minute down to a multiple of it. */
	public static final int MINUTEINTERVAL = 15;

	public TimeLabeler() {
		// The label shows the step's first minute. For example, 14:37 shows "30".
		super(Calendar.MINUTE, MINUTEINTERVAL, "%tM");
	}
}
