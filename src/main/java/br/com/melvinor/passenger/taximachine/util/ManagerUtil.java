/*
 * Static helpers shared across screens: sound effects through one SoundPool, vibration, network
 * status, soft-keyboard and window tweaks, and the app version string. Sound playback depends on
 * call order: prepareFXSound builds the pool through createSoundPool, which picks the builder or
 * the legacy constructor by SDK level, and stores the sample ids that playHorn and playBlimblom
 * later play. prepareVolume and returnNormalVolume share audioMgr and normalVolume. Every field is
 * static, so this state is shared by all callers.
 */
package br.com.melvinor.passenger.taximachine.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;

public class ManagerUtil {
	/**
	 * Created lazily by getHandler and bound to the main looper, so anything posted to it runs on
	 * the UI thread.
	 */
	private static Handler handler;

	private static int horn;
	private static int blimblom;
	private static int errou;
	private static SoundPool soundPool;

	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * Must run before playHorn or playBlimblom, since those use soundPool and the ids assigned
	 * here. Calling it again releases the earlier pool, builds a new one and reloads both sounds.
	 */
	public static void prepareFXSound(Context ctx) {
		if (soundPool != null) {
			soundPool.release();
		}
		createSoundPool();
		horn = soundPool.load(ctx, R.raw.taxichegou, 1);
		blimblom = soundPool.load(ctx, R.raw.blimblom, 1);
	}
	
    private static AudioManager audioMgr = null;
    private static int normalVolume;
    
    /**
     * Saves the ring stream's current volume into normalVolume, raises the music stream to its
     * maximum, and returns a fixed 0.99.
     */
    private static float prepareVolume(Context ctx)
    {
        // Store the audio manager; we need to adjust the volume
        audioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Save off the current volume, so we can set it back later
        normalVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
        // Set the volume to the max so that we get the full effect of our sound effects
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_ALLOW_RINGER_MODES);
        
        return 0.99F;
    }
    
	/**
	 * Writes normalVolume back to the music stream; audioMgr is set only by prepareVolume, so that
	 * must have run first.
	 */
	private static void returnNormalVolume() {
		// putting volume back.
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, normalVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
	}
	
	public static void playHorn(Context ctx) {
		// Arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1 (normal
		// speed).
		soundPool.play(horn, 1, 1, 1, 0, 1);
	}
	
	public static void playBlimblom(Context ctx) {
		soundPool.play(blimblom, 1, 1, 1, 0, 1);
	}

	public static void playNotificationSound(Context ctx) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(ctx, notification);
		r.play();
	}

	/**
	 * Blocks the calling thread: each of the repete rounds starts a pulse of time ms and then
	 * sleeps timeBetweenVibrates ms, so repete 3 with 1000 ms holds the caller about 3 s, and
	 * repete 0 or less does nothing. Interruption is ignored.
	 */
	public static void vibrate(Context ctx, long time, int repete, int timeBetweenVibrates ) {
		Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		for ( int i = 0; i < repete; i++ ) {
			v.vibrate(time);
			try { Thread.sleep(timeBetweenVibrates); } catch(InterruptedException e) { }
		}
	}

	public static void vibrate(Context ctx, long time ) {
		vibrate(ctx, time, 1, 1000);
	}

	/**
	 * Defaults to one 70 ms pulse, after which the caller still waits 1000 ms.
	 */
	public static void vibrate(Context ctx) {
		vibrate(ctx, 70, 1, 1000);
	}
	
	private static ConnectivityManager getConnectivityManager(Context ctx) {
		return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static String getDeviceId(Context ctx) {
		return InstallationUUID.id(ctx);
	}
	
	public static boolean isDeviceOnline(Context ctx) {
		ConnectivityManager cm = getConnectivityManager(ctx);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni == null ? false : ni.isConnected();
	}

	public static void hideSoftKeyboard(TextView edit) {
		// Stops the keyboard for this field by switching its input type to TYPE_NULL, which stays
		// in place until the type is set again.
		edit.setInputType(InputType.TYPE_NULL);
	}

	public static void hideSoftKeyboard(Context ctx) {
		if (ctx instanceof Activity) {
			try {
				InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				// If nothing has focus, getCurrentFocus returns null and the resulting exception
				// is swallowed, so the call does nothing; non-Activity contexts are skipped as
				// well.
				imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {

			}
		}
	}

	public static void showSoftKeyboard(Context ctx) {
		if (ctx instanceof Activity) {
			try {
				InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(((Activity) ctx).getCurrentFocus(), 0);
			} catch (Exception e) {

			}
		}
	}

	public static void showSoftKeyboard(Context ctx, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		} catch (Exception e) {

		}
	}

	public static void hideSoftKeyboard(Window w) {
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void showSoftKeyboard(Window w) {
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public static void setEditTextEnabled(TextView editText, boolean enabled) {
		editText.setFocusable(enabled);
		editText.setFocusableInTouchMode(enabled);
		editText.setClickable(enabled);
		editText.setEnabled(enabled);
	}

	public static void hideStatusBar(Activity ctx) {
		// requestWindowFeature must be called before the activity sets its content view, so this
		// belongs early in onCreate.
		ctx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Returns versionName prefixed with "A", or an empty string if the package cannot be found.
	 */
	public static String getAppVersion(Context ctx) {
		String version = "";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = "A" + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	@SuppressWarnings("deprecation")
	protected static void createSoundPool() {
	    // SoundPool.Builder and AudioAttributes exist only from Lollipop on; older devices get the
	    // legacy constructor.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        createNewSoundPool();
	    }
	    else {
	        createOldSoundPool();
	    }
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected static void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
    		.setUsage(AudioAttributes.USAGE_GAME)
    		.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
    		.build();
    		
		soundPool = new SoundPool.Builder()
    		.setAudioAttributes(attributes)
    		.build();
	}
	
	@SuppressWarnings("deprecation")
	protected static void createOldSoundPool(){
		// Allows at most 2 simultaneous streams on the music stream; the last argument is the
		// sample-rate converter quality.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	}
}
