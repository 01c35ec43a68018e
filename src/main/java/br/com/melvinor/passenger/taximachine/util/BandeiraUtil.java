package br.com.melvinor.passenger.taximachine.util;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.TratarPassageiroObj;

/**
 * Keeps the fleets that accept vouchers, as the last configuration listed them.
 */
public class BandeiraUtil {
	private static TratarPassageiroObj.BandeirasVoucher[] listaBandeiras;

	public static void setListaBandeiras(Context ctx, TratarPassageiroObj.BandeirasVoucher[] bandeiras) {
		// Replaces the whole list and keeps the caller's array itself, so later changes to that
		// array show here.
		listaBandeiras = bandeiras;
	}
}
