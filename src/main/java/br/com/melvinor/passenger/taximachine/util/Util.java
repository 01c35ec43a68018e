/*
 * Gathers static helpers that keep no state of their own: text checks for empty values, e-mails
 * and phones; parsing and formatting of dates in the server's and the screens' patterns; haversine
 * distances and position checks; alert dialogs that report the user's choice through ICallback;
 * and notifications, debug logging and analytics events. Every date pattern uses the default
 * locale, and a new SimpleDateFormat is made on each call.
 */
package br.com.melvinor.passenger.taximachine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.enumerator.TipoBandeiraEnum;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.gps.GPSDataObj;

import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for texts, dates, distances, dialogs and notifications.
 */
public class Util {

	/**
	 * Fixed id for new-message notifications; passing it to showNotification again replaces the
	 * one shown, and hideNotification with it removes it.
	 */
	public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 116;

	/**
	 * Date and time as the server writes them in messages and pushes.
	 */
	public static final String FORMATO_SERVIDOR = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Local pattern written by getStrDataHora and read by the one-argument getDateFromString; the
	 * two must stay equal for values to round-trip.
	 */
	private static final String FORMATO_DATA_HORA = "dd/MM/yyyy HH:mm:ss";

	public static boolean ehVazio(String s) {
		// Blank text counts as empty: "  " trims to length zero and returns true, as does null.
		return s == null || s.trim().length() == 0;
	}

	public static boolean ehEmailValido(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static String extractOnlyNumbers(String s) {
		// Null yields "" rather than null, so callers can take its length directly.
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	/**
	 * Digits with optional spaces, dashes, dots, brackets and a leading "+": area code and number
	 * (10 or 11 digits), possibly after a country code (up to 13).
	 */
	public static boolean validarTelefone(String telefone) {
		// Trimming first lets outer spaces pass; a letter or any other sign fails the pattern
		// before digits are counted.
		if (telefone == null || !telefone.trim().matches("\\+?[0-9 ().-]+")) {
			return false;
		}
		// Example: "+55 (11) 98765-4321" keeps 13 digits and passes; "(11) 8765-4321" keeps 10 and
		// passes; "98765-4321" keeps 9 and fails.
		int digitos = extractOnlyNumbers(telefone).length();
		return digitos >= 10 && digitos <= 13;
	}

	public static Boolean getLoginCPF(Context ctx) {
		return ctx.getResources().getBoolean(R.bool.login_cpf);
	}

	public static boolean isInternacional(Context ctx) {
		return ctx.getResources().getBoolean(R.bool.internacional);
	}

	public static String getInternacional(Context ctx) {
		return ctx.getString(R.string.prefixo_internacional);
	}

	public static boolean isMotoTaxi(Context ctx) {
		// Loads the stored client setup on every call and compares its fleet type with the enum's
		// value; isTaxiExecutivo does the same for the other type.
		return TipoBandeiraEnum.MOTO_TAXI.getData().equals(ClienteSetupObj.carregar(ctx).getTipoBandeira());
	}

	public static boolean isTaxiExecutivo(Context ctx) {
		return TipoBandeiraEnum.TAXI_EXECUTIVO.getData().equals(ClienteSetupObj.carregar(ctx).getTipoBandeira());
	}

	public static String formatarDataHoraCorrentes() {
		return new SimpleDateFormat(FORMATO_SERVIDOR, Locale.getDefault()).format(new Date());
	}

	/**
	 * "HH:mm" of a server date and time; "" when it does not parse.
	 */
	public static String getHoraFormatada(String dataHora) {
		Date d = getDateFromString(dataHora, FORMATO_SERVIDOR);
		// A null or unparsable text gives "" instead of throwing, so screens can show the result
		// as it is.
		return d == null ? "" : getStrTime(d);
	}

	/**
	 * Null when the text is empty or does not match the format.
	 */
	public static Date getDateFromString(String data, String formato) {
		if (ehVazio(data)) {
			return null;
		}
		// A parse failure is turned into null, which callers treat as no date.
		try {
			return new SimpleDateFormat(formato, Locale.getDefault()).parse(data);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Reads back what getStrDataHora wrote.
	 */
	public static Date getDateFromString(String data) {
		return getDateFromString(data, FORMATO_DATA_HORA);
	}

	/**
	 * "dd/MM/yyyy HH:mm:ss"; "" for no date.
	 */
	public static String getStrDataHora(Date data) {
		return data == null ? "" : new SimpleDateFormat(FORMATO_DATA_HORA, Locale.getDefault()).format(data);
	}

	public static String getSQLDate(Date data) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(data);
	}

	public static String getStrTime(Date data) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(data);
	}

	/**
	 * A push whose expiration ("yyyy-MM-dd HH:mm:ss") has passed; one without it never expires.
	 */
	public static boolean pushIsExpired(String expiracao) {
		Date d = getDateFromString(expiracao, FORMATO_SERVIDOR);
		// An empty or unparsable expiration gives null and so false, the same as having none.
		return d != null && d.before(new Date());
	}

	public static Double calcularDistanciaMetrosByLongLat(GPSDataObj origem, GPSDataObj destino) {
		return calcularDistanciaMetrosByLongLat(origem.getLongitude(), destino.getLongitude(), origem.getLatitude(), destino.getLatitude());
	}

	/**
	 * Great-circle distance in metres (haversine).
	 */
	public static Double calcularDistanciaMetrosByLongLat(double lng1, double lng2, double lat1, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		// a is the haversine of the central angle; atan2 turns it back into the angle, and 6371000
		// is the mean Earth radius in metres.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Example: two points one degree of latitude apart on one meridian give a ≈ 7.615e-5, an
		// angle of ≈ 0.017453 rad and about 111195 m.
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * No fix (0, 0) or a position off the globe.
	 */
	public static boolean invalidPosition(double lng, double lat) {
		// Both coordinates exactly zero are taken as no fix, so a reading of exactly (0, 0) is
		// always rejected.
		return (lng == 0 && lat == 0) || Math.abs(lat) > 90 || Math.abs(lng) > 180;
	}

	/**
	 * Flips the check state kept in the image's tag and shows it.
	 */
	public static void atualizarCheckbox(ImageView img) {
		// A tag that is null or not TRUE counts as unchecked, so the first call on a fresh image
		// checks it.
		boolean marcado = !Boolean.TRUE.equals(img.getTag());
		img.setTag(marcado);
		img.setImageResource(marcado ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
	}

	/**
	 * The header of a screen that only goes back: its title, and the back button closing it.
	 */
	public static void inicializarHeader(final Activity tela, int titulo) {
		((TextView) tela.findViewById(R.id.txtHeader)).setText(titulo);
		tela.findViewById(R.id.btnBackHeader).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tela.finish();
			}
		});
	}

	/**
	 * The dialog is not cancelable, so OK is the only way out; the callback, when given, runs
	 * after it, and a null callback just closes.
	 */
	public static void showMessage(Context ctx, String titulo, int icone, String msg, final ICallback callback) {
		new AlertDialog.Builder(ctx).setTitle(titulo).setIcon(icone).setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.callback(null, null);
						}
					}
				}).show();
	}

	public static void showMessageAviso(Context ctx, String msg, ICallback callback) {
		showMessage(ctx, ctx.getString(R.string.aviso), android.R.drawable.ic_dialog_alert, msg, callback);
	}

	public static void showMessageAviso(Context ctx, int msg, ICallback callback) {
		showMessageAviso(ctx, ctx.getString(msg), callback);
	}

	public static void showMessageAviso(Context ctx, String msg) {
		showMessageAviso(ctx, msg, null);
	}

	public static void showMessageAviso(Context ctx, int msg) {
		showMessageAviso(ctx, ctx.getString(msg), null);
	}

	/**
	 * A yes/no question: "Sim" calls positivo and "Não" negativo.
	 */
	public static void showMessageAviso(Context ctx, String msg, boolean perguntar, final ICallback positivo, final ICallback negativo) {
		// Without a question it falls back to the one-button warning, where OK runs positivo and
		// negativo is never called.
		if (!perguntar) {
			showMessageAviso(ctx, msg, positivo);
			return;
		}
		new AlertDialog.Builder(ctx).setTitle(R.string.aviso).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						positivo.callback(null, null);
					}
				})
				.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						negativo.callback(null, null);
					}
				}).show();
	}

	public static void showAbortMessage(Context ctx, String msg) {
		showMessageAviso(ctx, msg);
	}

	/**
	 * A notification that opens the given screen; the same id replaces the one shown.
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context ctx, String texto, int id, Class<?> tela) {
		// id is both the request code and the notification id, so each id keeps its own pending
		// intent and FLAG_UPDATE_CURRENT reuses it on a repeat.
		PendingIntent pi = PendingIntent.getActivity(ctx, id, new Intent(ctx, tela), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(texto)
				.setAutoCancel(true)
				.setContentIntent(pi);
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	public static void hideNotification(Context ctx, int id) {
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public static void log(String msg) {
		Log.d("taximachine", msg);
	}

	/**
	 * With no tracker nothing happens; otherwise a map under Portuguese keys is sent, with valor
	 * turned into text or left null.
	 */
	public static void logGAEvent(Tracker tracker, String categoria, String acao, String rotulo, Long valor) {
		if (tracker == null) {
			return;
		}
		Map<String, String> evento = new HashMap<String, String>();
		evento.put("categoria", categoria);
		evento.put("acao", acao);
		evento.put("rotulo", rotulo);
		evento.put("valor", valor == null ? null : valor.toString());
		tracker.send(evento);
	}
}
