package br.com.melvinor.passenger.taximachine.util.DateSlider;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.util.DateSlider.labeler.TimeLabeler;

import java.util.Calendar;

/**
 * Picks date and time.
 * 
 */
public class DateTimeSlider extends DateSlider {
	
    /**
     * Creates a new slider
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param currentTime Initially selected time.
     */
    public DateTimeSlider(Context context, OnDateSetListener callBack,
            Calendar currentTime) {
    	// Null bounds mean no earliest or latest time is imposed here.
    	this(context, callBack, currentTime, null, null);
    }
     
    /**
     * Creates a new slider
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param currentTime Initially selected time.
     * @param minTime Earliest selectable time.
     * @param maxTime Latest selectable time.
     */
    public DateTimeSlider(Context context, OnDateSetListener callBack,
    		Calendar currentTime, Calendar minTime, Calendar maxTime) {
        super(context, R.layout.datetimeslider, callBack, currentTime, minTime, maxTime);
    }
 	
    @Override
    protected Calendar getTime(){
    	Calendar cal = mContainer.getTime();
    	// Rounds the minute down to a multiple of the labeler step; with a step of 15, minute 37
    	// becomes 30.
    	int minute = (cal.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
    	cal.set(Calendar.MINUTE, minute);
    	return cal;
    }
    
    @Override
    protected void setTitle(){
        if(mTitleText != null){
            Calendar cal = getTime();
        	// getTime has already rounded the minute, so this only repeats the same rounding for
        	// the %02d field.
        	int minute = (cal.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
            // Shows day/month/year and the 24-hour hour, with the rounded minute padded to two
            // digits, e.g. 05/03/2025 14:30.
            mTitleText.setText( String.format( getContext().getString(R.string.agendamentoPara) + " %td/%tm/%tY %tH:%02d" ,cal, cal, cal, cal, minute ));
        }
    }
}
