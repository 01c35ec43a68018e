/*
 * Drives push handling and request polling from end to end. Each test either delivers a push
 * payload through entregarPush, or changes the request's status on the server and wakes polling.
 * It then checks the notifications posted, the screen each content intent opens, the sound, the
 * vibration and the saved request. The last two tests call GCMConfiguration's registration
 * callbacks and read the outcome from the app's shared preferences, first with the server up and
 * then with it stopped.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.TesteBase;
import br.com.melvinor.passenger.taximachine.obj.RegistroServidorObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.passageiro.AutorizacaoActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MensagensActivity;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes, following the active request by polling, and the push registration.
 */
public class PushTest extends TesteBase {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);

	/**
	 * Gives null when no notification with that id has been posted, which the assertNull checks
	 * rely on.
	 */
	private Notification notificacao(int id) {
		return shadowOf(nm).getNotification(id);
	}

	/**
	 * The class name of the activity that the notification's content PendingIntent would start.
	 */
	private String telaAberta(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void pushDeMensagemNovaAvisaEContaAsNaoLidas() {
		String id = chamarTaxi();
		servidor.aceitar(id, "Carlos");
		seguirSolicitacao();
		esperar(() -> "A".equals(SolicitacaoSetupObj.carregar(app).getStatus()));
		// With the main screen paused, the push is expected to raise a notification that opens
		// MensagensActivity and to store the nl value as the unread count.
		main.onPause();
		entregarPush("pid", "211", "sid", id, "cid", "1", "nl", "2", "message", "Olá");
		assertEquals("2", SolicitacaoSetupObj.carregar(app).getNaoLidas());
		assertEquals(MensagensActivity.class.getName(), telaAberta(notificacao(Util.NOVA_MENSAGEM_NOTIFICATION_ID)));
	}

	@Test
	public void outrosPushesAbremAutorizacaoOuATelaPrincipal() {
		entregarPush("pid", "29", "message", "Corrida aguardando autorização");
		Notification n = notificacao(1);
		assertEquals("Corrida aguardando autorização", shadowOf(n).getContentText().toString());
		assertEquals(AutorizacaoActivity.class.getName(), telaAberta(n));

		entregarPush("pid", "212", "message", "Corrida finalizada");
		assertEquals(MainPassageiroActivity.class.getName(), telaAberta(notificacao(1)));

		// Id 1 is reused by every push here, so clearing first makes sure the notification read
		// next comes from the push without a message.
		nm.cancelAll();
		entregarPush("pid", "212");
		assertEquals(MainPassageiroActivity.class.getName(), telaAberta(notificacao(1)));
	}

	@Test
	public void pushExpiradoEDescartado() {
		entregarPush("pid", "29", "message", "Antigo", "expiration", "2020-01-01 10:00:00");
		assertNull(notificacao(1));
		entregarPush("pid", "29", "message", "Novo", "expiration", "2099-01-01 10:00:00");
		assertNotNull(notificacao(1));
	}

	@Test
	public void pollingSegueOStatusAteOFim() throws Exception {
		String id = chamarTaxi();
		seguirSolicitacao();
		servidor.aceitar(id, "Carlos");
		consultarAgora();
		String aceito = "Carlos aceitou sua solicitação e está a caminho.";
		esperar(() -> aceito.equals(((TextView) main.findViewById(R.id.txtStatusSolicitacao)).getText().toString()));
		Field pool = ManagerUtil.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((android.media.SoundPool) pool.get(null)).wasResourcePlayed(R.raw.taxichegou));
		assertEquals(170, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// While the main screen is resumed, acceptance shows in the status text, plays the sound
		// and vibrates for 170 ms, but posts no notification with id 115.
		assertNull(notificacao(115));

		main.onPause();
		servidor.mudarStatus(id, "E");
		consultarAgora();
		// With the screen paused, the next status change is expected to arrive as notification
		// 115.
		esperar(() -> notificacao(115) != null);
		assertEquals("Sua corrida está em andamento.", shadowOf(notificacao(115)).getContentText().toString());
		nm.cancelAll();
		consultarAgora();
		// The pause gives the polling thread time to get its answer, so the single idle pass below
		// would deliver a repeated notification rather than run before the answer arrived.
		Thread.sleep(500);
		esperar(() -> true); // a mesma resposta não avisa de novo
		assertNull(notificacao(115));

		servidor.mudarStatus(id, "F");
		consultarAgora();
		esperar(() -> "F".equals(SolicitacaoSetupObj.carregar(app).getStatus()));
		assertNull(notificacao(115));
		// Once the request reaches its last status, no notification is posted and
		// MessageController's polling service is no longer active.
		assertFalse(servicoDePolling().isActive());
	}

	/**
	 * Reads MessageController's private pollingService from the instance that getInstance gives
	 * for the application, passing no listener.
	 */
	private PollingService servicoDePolling() throws Exception {
		Field f = MessageController.class.getDeclaredField("pollingService");
		f.setAccessible(true);
		return (PollingService) f.get(MessageController.getInstance(app, null));
	}

	private SharedPreferences preferencias() {
		return app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
	}

	@Test
	public void registroDoPushAvisaOServidorESalva() throws Exception {
		GCMConfiguration.onRegistered(app, "reg-123");
		// The false default makes this wait until the server registration has been saved as
		// successful.
		esperar(() -> preferencias().getBoolean("Configuracao_registroServidorOk", false));
		assertTrue(servidor.getRegistrosGcm().contains("reg-123"));
		// Clearing the static instance first makes carregar build the configuration again, so the
		// values checked below are the saved ones.
		Field f = ConfiguracaoObj.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		RegistroServidorObj registro = ConfiguracaoObj.carregar(app).getRegistroServidor();
		assertEquals("reg-123", registro.getRegistrationID());
		// The last attempt time must lie within ten seconds of now.
		assertTrue(System.currentTimeMillis() - registro.getUltimaTentativa().getTime() < 10000);

		GCMConfiguration.onUnregistered(app, "reg-123");
		// Unregistering is expected to leave the saved registration id empty.
		esperar(() -> "".equals(preferencias().getString("Configuracao_registrationID", null)));
	}

	@Test
	public void registroFalhaComOServidorFora() {
		servidor.parar();
		GCMConfiguration.onRegistered(app, "reg-123");
		// Waits on the key's presence rather than its value, because the expected value is false,
		// and getBoolean with a false default could not tell that from a key not yet written.
		esperar(() -> preferencias().contains("Configuracao_registroServidorOk"));
		assertFalse(preferencias().getBoolean("Configuracao_registroServidorOk", true));
		// The push registration flag stays true, apart from the server flag that failed.
		assertTrue(preferencias().getBoolean("Configuracao_GCMRegistroServidorOk", false));
	}
}
