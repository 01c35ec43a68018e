package br.com.melvinor.passenger.taximachine.util.DateSlider;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.R;

import java.util.Calendar;

/**
 * Picks the month and the year. Those 2 fields only.
 * It's suitable for card expiration.
 * 
 */
public class CreditCardDateSlider extends DateSlider {

    /**
     * Creates a new slider
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param currentTime Initially selected time.
     * @param minTime Earliest selectable time.
     * @param maxTime Latest selectable time.
     */
    public CreditCardDateSlider(Context context, OnDateSetListener callBack,
            Calendar currentTime, Calendar minTime, Calendar maxTime) {
        // Uses the month and year layout; minTime and maxTime limit what the user can pick.
        super(context, R.layout.creditcarddateslider, callBack, currentTime, minTime, maxTime);
    }

    @Override
    protected void setTitle(){
        if(mTitleText != null){
            Calendar cal = getTime();
            // The title is the localized label followed by the full month name and four-digit
            // year, e.g. ": March 2025".
            mTitleText.setText( getContext().getString(R.string.dateSliderTitle) +String.format(": %tB %tY", cal, cal ));
        }
    }
	
    /**
     * Creates a new slider
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param currentTime Initially selected time.
     */
    public CreditCardDateSlider(Context context, OnDateSetListener callBack,
            Calendar currentTime) {
        super(context, R.layout.creditcarddateslider, callBack, currentTime);
    }
	
}
