/*
 * Fields set once in the constructor pair a display label with a start and end time held as long
 * values.
 */
package br.com.melvinor.passenger.taximachine.util.DateSlider;

public class TimeObject {
	public final CharSequence text;
	public final long startTime;
	public final long endTime;
	public TimeObject(CharSequence text, long startTime, long endTime) {
		super();
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	 
	
}
