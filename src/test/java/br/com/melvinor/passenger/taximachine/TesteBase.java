package br.com.melvinor.passenger.taximachine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import br.com.melvinor.passenger.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.passageiro.ChamarTaxiActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import servidor.ServidorSubstituto;

/**
 * Runs each test against a fresh stand-in server on the app's address, with the app's
 * process-wide singletons cleared, and helps to wait for the answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TesteBase.GeocoderDeTeste.class)
public abstract class TesteBase {

	protected ServidorSubstituto servidor;
	protected MainPassageiroActivity main;
	private SolicitacaoPollingService polling;

	@Before
	public void iniciarServidor() throws Exception {
		// Each test gets fresh singletons. Only static fields of these classes whose names start
		// with "instance" or "ultimo" are reset, so a cached static under any other name keeps its
		// value from earlier tests in the same process.
		String[] classes = { "obj.shared.ClienteSetupObj", "obj.shared.ConfiguracaoObj", "obj.shared.FormaPagamentoSetupObj",
				"obj.shared.FiltrosSolicitacaoSetupObj", "obj.shared.SolicitacaoSetupObj", "obj.shared.EnderecoSolicitacaoSetupObj",
				"obj.shared.ClienteCartoesObj", "obj.GCM.MessageController", "obj.telas.EnderecoObj", "util.IdiomaUtil",
				"util.LocationGooglePlayRetriever" };
		for (String c : classes) {
			for (Field f : Class.forName("br.com.melvinor.passenger.taximachine." + c).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && (f.getName().startsWith("instance") || f.getName().startsWith("ultimo"))) {
					f.setAccessible(true);
					// The receiver is null because the fields are static. A static final field
					// matching these prefixes makes this throw IllegalAccessException, even after
					// setAccessible.
					f.set(null, null);
				}
			}
		}
		// The list is static, so without this the addresses given by one test would answer the
		// Geocoder in the next.
		GeocoderDeTeste.enderecos.clear();
		// Clears the Facebook profile a test may have set, so each test starts with none.
		com.facebook.GraphRequest.definirPerfil(null, null);
		// A new server is built for every test, on the port the app calls.
		servidor = new ServidorSubstituto(8080);
		servidor.iniciar();
	}

	@After
	public void pararServidor() {
		// This is only set when seguirSolicitacao ran. The polling is stopped before the server,
		// so it stops asking.
		if (polling != null) {
			polling.stopService();
		}
		servidor.parar();
	}

	/**
	 * Runs the main looper until the condition holds, as the answers arrive from the server.
	 */
	protected static void esperar(BooleanSupplier condicao) {
		// Ten-second deadline for the whole wait.
		long limite = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-thread work posted so far, such as callbacks from answers that
			// arrived, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that holds on
			// the last round still passes.
			assertTrue("condição não atingida a tempo", System.currentTimeMillis() < limite);
			try {
				// A short pause lets background threads finish their requests. With the 10 s
				// deadline, this makes at most about 500 rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits for an alert dialog and gives its message.
	 */
	protected static String esperarDialogo() {
		esperar(() -> dialogoAberto() != null);
		return shadowOf(dialogoAberto()).getMessage().toString();
	}

	/**
	 * The newest alert shown and still open, progress dialogs aside.
	 */
	protected static AlertDialog dialogoAberto() {
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		// Walks from the end, so the newest matching dialog wins over older ones still showing.
		for (int i = dialogos.size() - 1; i >= 0; i--) {
			Dialog d = dialogos.get(i);
			// ProgressDialog extends AlertDialog, so it has to be left out explicitly.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	protected static void clicarDialogo(int botao) {
		// Fails with NullPointerException if no alert is open, so callers wait for one first.
		dialogoAberto().getButton(botao).performClick();
		// Runs the click's follow-up work before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the activity starts the given screen, and gives its intent.
	 */
	protected static Intent esperarTela(Activity activity, Class<?> tela) {
		esperar(() -> {
			// Peek does not consume the intent, and only the head of the queue is looked at. A
			// start of another screen left unconsumed ahead of this one makes the wait time out.
			Intent it = shadowOf(activity).peekNextStartedActivity();
			return it != null && tela.getName().equals(it.getComponent().getClassName());
		});
		// Takes the intent off the queue, so the next call sees the following start.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void digitar(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	/**
	 * Logs the seeded passenger in through the login screen, as a user would.
	 */
	protected static void logar() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		digitar(login, R.id.edtTelefone, "11987654321");
		digitar(login, R.id.edtSenha, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		esperarTela(login, MainPassageiroActivity.class);
	}

	/**
	 * Logs in at Avenida Paulista and opens the request screen from the main screen.
	 */
	protected ActivityController<ChamarTaxiActivity> abrirChamarTaxi() {
		logar();
		// The location and the Geocoder's address are set before the main screen is built, so it
		// has them when it starts.
		estarEm("Avenida Paulista", "1000", "Bela Vista", "São Paulo", "SP", -23.5614, -46.6559);
		main = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
		main.findViewById(R.id.btnChamarTaxi).performClick();
		Intent it = esperarTela(main, ChamarTaxiActivity.class);
		ActivityController<ChamarTaxiActivity> c = Robolectric.buildActivity(ChamarTaxiActivity.class, it).setup();
		// Waits until the origin has its city id, 1 here, so the request sent next carries it.
		esperar(() -> EnderecoObj.getInstanceOrigem().getCidadeID() == 1);
		return c;
	}

	/**
	 * Calls a taxi with the screen's defaults and gives the request's id.
	 */
	protected String chamarTaxi() {
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		tela.findViewById(R.id.btnMainButton).performClick();
		esperarTela(tela, MainPassageiroActivity.class);
		return servidor.ultimaSolicitacaoId();
	}

	/**
	 * Opens the main screen, which follows the active request through the polling service as the
	 * system binds it.
	 */
	protected MainPassageiroActivity seguirSolicitacao() {
		polling = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
		// Any bindService to this component gets this instance's binder, so the main screen
		// follows the request through the test's service rather than a new one.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SolicitacaoPollingService.class), polling.onBind(null));
		main = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
		// Returns only once the main screen has started the polling.
		esperar(polling::isActive);
		return main;
	}

	/**
	 * Wakes the polling thread, which asks the server at once.
	 */
	protected void consultarAgora() {
		polling.startService(AppTypeEnum.APP_PASSAGEIRO);
	}

	/**
	 * The push host's part: the broadcast with the payload's extras, then the service it starts.
	 */
	protected static void entregarPush(String... extras) {
		Intent it = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The extras are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(it);
		shadowOf(Looper.getMainLooper()).idle();
		Intent servico;
		// Skips other started services. If GCMIntentService was never started, this ends with a
		// NullPointerException.
		do {
			servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!GCMIntentService.class.getName().equals(servico.getComponent().getClassName()));
		// Runs the intent service's work on this thread, so its effects are there on return.
		Robolectric.buildIntentService(GCMIntentService.class, servico).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The device is at the given place, which the Geocoder knows by that address.
	 */
	protected static Address estarEm(String rua, String numero, String bairro, String cidade, String uf, double lat, double lng) {
		Address a = endereco(rua, numero, bairro, cidade, uf, lat, lng);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		// Adds rather than replaces, so every address given since the last clear is answered
		// together.
		GeocoderDeTeste.enderecos.add(a);
		return a;
	}

	protected static Address endereco(String rua, String numero, String bairro, String cidade, String uf, double lat, double lng) {
		Address a = new Address(new Locale("pt", "BR"));
		// For example "Avenida Paulista, 1000 - Bela Vista, São Paulo - SP".
		a.setAddressLine(0, rua + ", " + numero + " - " + bairro + ", " + cidade + " - " + uf);
		a.setThoroughfare(rua);
		a.setSubThoroughfare(numero);
		a.setSubLocality(bairro);
		a.setLocality(cidade);
		a.setAdminArea(uf);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/**
	 * The Geocoder answers every query with the addresses the test gave.
	 */
	@Implements(Geocoder.class)
	public static class GeocoderDeTeste {
		/**
		 * Static, so every Geocoder instance answers from the same list. It is cleared before each
		 * test.
		 */
		public static final List<Address> enderecos = new ArrayList<Address>();

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
			// The query's coordinates and limit are ignored. A copy is handed out, so a caller
			// changing it leaves the test's list alone.
			listener.onGeocode(new ArrayList<Address>(enderecos));
		}

		@Implementation
		protected void getFromLocationName(String nome, int max, double latSul, double lngOeste, double latNorte, double lngLeste,
				Geocoder.GeocodeListener listener) {
			listener.onGeocode(new ArrayList<Address>(enderecos));
		}
	}
}
