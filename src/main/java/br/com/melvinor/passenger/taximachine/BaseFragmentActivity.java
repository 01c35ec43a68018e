package br.com.melvinor.passenger.taximachine;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that post service answers back to the main thread through handler.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Bound to the looper of the thread that constructs the activity, the main thread, so posted
	 * runnables run there.
	 */
	protected Handler handler = new Handler();
}
