/*
 * Exercises the request screen through its real flow. Each test logs in and opens
 * ChamarTaxiActivity from the main screen, with the device placed by abrirChamarTaxi. It changes
 * choices through the screens, list dialogs and date-time picker that the request screen opens,
 * presses the main button, and checks the requests or schedules the server recorded. A screen
 * opened from the request screen is built from the started intent while the request screen is
 * paused, and the request screen is resumed afterwards. A result only reaches it when a test hands
 * one over with receiveResult. Error cases assert the alert text and that nothing reached the
 * server.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.TesteBase;
import br.com.melvinor.passenger.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteCartoesObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.util.DateTimePicker.DateTimePickerFragment;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen, calling a taxi with every choice, scheduling, and the pickers.
 */
public class ChamarTaxiTest extends TesteBase {

	/**
	 * Opens the screen the request screen started, and comes back to the request screen after it.
	 */
	private <T extends Activity> T abrir(ActivityController<ChamarTaxiActivity> c, int id, Class<T> tela) {
		c.get().findViewById(id).performClick();
		Intent it = esperarTela(c.get(), tela);
		// Pausing puts the request screen in the background under the new one. Callers must resume
		// c once the opened screen is done, and only then is the request screen expected to show
		// the choice, since no result is passed back here.
		c.pause();
		return Robolectric.buildActivity(tela, it).setup().get();
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the list dialog and clicks the item at a zero-based position, so escolher(2) picks
	 * the third entry.
	 */
	private static void escolher(int item) {
		esperar(() -> dialogoAberto() != null);
		shadowOf(dialogoAberto()).clickOnItem(item);
	}

	private void buscarDestino(ActivityController<ChamarTaxiActivity> c, String rua, String numero, double lat, double lng) {
		BuscarEnderecoActivity busca = abrir(c, R.id.layDestino, BuscarEnderecoActivity.class);
		// The geocoder list still holds the origin address that estarEm added. Clearing it leaves
		// the destination as the only answer the search can list.
		GeocoderDeTeste.enderecos.clear();
		GeocoderDeTeste.enderecos.add(endereco(rua, numero, "Centro", "São Paulo", "SP", lat, lng));
		digitar(busca, R.id.edtBusca, rua);
		busca.findViewById(R.id.btnBuscar).performClick();
		shadowOf((android.widget.ListView) busca.findViewById(R.id.lstEnderecos)).performItemClick(0);
		// Choosing a row is expected to close the search screen before the request screen resumes.
		assertTrue(busca.isFinishing());
		c.resume();
	}

	@Test
	public void telaPrincipalPreencheAPartidaESegueASolicitacao() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		// The main screen built in abrirChamarTaxi shows the street and number of the GPS address.
		assertEquals("Avenida Paulista, 1000", texto(main, R.id.txtEnderecoOrigem));
		assertTrue(EnderecoObj.getInstanceOrigem().isFromGPS());
		assertEquals(main.getString(R.string.semSolicitacaoAtiva), texto(main, R.id.txtStatusSolicitacao));

		c.get().findViewById(R.id.btnMainButton).performClick();
		esperarTela(c.get(), MainPassageiroActivity.class);
		// A fresh main screen is built with a texto extra, as after a request. It is expected to
		// show the waiting status, start the polling service and open an alert with that text.
		MainPassageiroActivity depois = Robolectric.buildActivity(MainPassageiroActivity.class,
				new Intent().putExtra("texto", "Seu táxi chegou.")).setup().get();
		assertEquals("Aguardando um taxista aceitar sua solicitação.", texto(depois, R.id.txtStatusSolicitacao));
		assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(depois).getNextStartedService().getComponent().getClassName());
		assertEquals("Seu táxi chegou.", esperarDialogo());
	}

	@Test
	public void chamaTaxiComTodasAsEscolhas() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		ChamarTaxiActivity tela = c.get();

		FormaPagamentoActivity pagamento = abrir(c, R.id.layFormaPagamento, FormaPagamentoActivity.class);
		// Payment row 1 is credit card, which is expected to bring a 10% discount. The discount
		// dialog's second entry then removes it, and the request records desconto_id "0".
		shadowOf(pagamento.getListView()).performItemClick(1);
		c.resume();
		assertEquals("Cartão de crédito", texto(tela, R.id.txtFormaPagamento));
		assertEquals("10% de desconto", texto(tela, R.id.txtDesconto));
		tela.findViewById(R.id.layDesconto).performClick();
		escolher(1);
		assertEquals(tela.getString(R.string.nenhum), texto(tela, R.id.txtDesconto));

		FiltrosActivity filtros = abrir(c, R.id.layFiltros, FiltrosActivity.class);
		shadowOf(filtros.getListView()).performItemClick(0);
		c.resume();
		assertTrue(texto(tela, R.id.txtFiltroEscolhido).startsWith("Ar-condicionado"));

		// Passenger item 2 maps to 3 passengers in the request. Language item 1 shows English and
		// sends idioma_id "2".
		tela.findViewById(R.id.layNumPassageiros).performClick();
		escolher(2);
		tela.findViewById(R.id.layIdiomaExtra).performClick();
		escolher(1);
		assertEquals("Inglês", texto(tela, R.id.txtIdiomaExtra));
		tela.findViewById(R.id.layTranspCadeirante).performClick();
		digitar(tela, R.id.edtObservacao, "Portão azul");
		tela.findViewById(R.id.btnMainButton).performClick();

		esperarTela(tela, MainPassageiroActivity.class);
		JsonObject s = servidor.getSolicitacoes().get(0);
		assertEquals("C", s.get("tipo_pagamento").getAsString());
		assertEquals("0", s.get("desconto_id").getAsString());
		assertTrue(s.getAsJsonObject("filtros_solicitacao").get("ar_condicionado").getAsBoolean());
		assertEquals(3, s.get("passageiros").getAsInt());
		assertEquals("2", s.get("idioma_id").getAsString());
		assertTrue(s.get("adaptado_cadeirante").getAsBoolean());
		assertEquals("Portão azul", s.get("observacao").getAsString());
		// The departure city id is the one abrirChamarTaxi waited for on the origin.
		assertEquals(1, s.get("cidade_partida_id").getAsInt());
		// The request id saved on the device must match the id the server gave.
		assertEquals(s.get("id").getAsString(), SolicitacaoSetupObj.carregar(tela).getSolicitacaoID());
	}

	@Test
	public void respostaPerdidaDeUmaChamadaFeitaAbreATelaPrincipal() {
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		// With true, the server records this request but loses its answer. The app is expected to
		// open the main screen with EXTRA_INTENT true, keep a single request and save the server's
		// id.
		servidor.perderResposta("solicitarTaxi", true);
		tela.findViewById(R.id.btnMainButton).performClick();
		assertTrue(esperarTela(tela, MainPassageiroActivity.class).getBooleanExtra(Intent.EXTRA_INTENT, false));
		assertEquals(1, servidor.getSolicitacoes().size());
		assertEquals(servidor.ultimaSolicitacaoId(), SolicitacaoSetupObj.carregar(tela).getSolicitacaoID());
	}

	@Test
	public void respostaPerdidaDeUmaChamadaNaoFeitaEnviaDeNovo() {
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		// With false, the lost answer leaves no request behind. The app is expected to send again,
		// ending with exactly one request and no EXTRA_INTENT extra.
		servidor.perderResposta("solicitarTaxi", false);
		tela.findViewById(R.id.btnMainButton).performClick();
		assertFalse(esperarTela(tela, MainPassageiroActivity.class).hasExtra(Intent.EXTRA_INTENT));
		assertEquals(1, servidor.getSolicitacoes().size());
	}

	@Test
	public void eTicketPodeFicarADisposicao() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		FormaPagamentoActivity pagamento = abrir(c, R.id.layFormaPagamento, FormaPagamentoActivity.class);
		// Payment row 4 makes the at-disposal option visible. Clicking it sets both the
		// veiculo_a_disposicao and pedido_via_ticket fields of the request.
		shadowOf(pagamento.getListView()).performItemClick(4);
		c.resume();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.layMinhaDisposicao).getVisibility());
		c.get().findViewById(R.id.layMinhaDisposicao).performClick();
		c.get().findViewById(R.id.btnMainButton).performClick();
		esperarTela(c.get(), MainPassageiroActivity.class);
		assertTrue(servidor.getSolicitacoes().get(0).get("veiculo_a_disposicao").getAsBoolean());
		assertTrue(servidor.getSolicitacoes().get(0).get("pedido_via_ticket").getAsBoolean());
	}

	@Test
	public void comDestinoConfirmaAEstimativaAntes() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		buscarDestino(c, "Rua Augusta", "100", -23.5505, -46.6333);
		ChamarTaxiActivity tela = c.get();
		assertEquals("Rua Augusta, 100", texto(tela, R.id.txtEnderecoDestino));
		// With a destination set, the main button reads calcular and opens the estimate screen
		// instead of sending at once.
		assertEquals(tela.getString(R.string.calcular), texto(tela, R.id.btnMainButton));

		tela.findViewById(R.id.btnMainButton).performClick();
		Intent it = esperarTela(tela, ConfirmarCorridaActivity.class);
		ConfirmarCorridaActivity confirmar = Robolectric.buildActivity(ConfirmarCorridaActivity.class, it).setup().get();
		// The estimate comes from the server, so the test waits until the distance in km appears
		// before checking the price prefix.
		esperar(() -> texto(confirmar, R.id.txtEstimativa).contains("km"));
		assertTrue(texto(confirmar, R.id.txtEstimativa).startsWith("R$"));
		confirmar.findViewById(R.id.btnMainButton).performClick();
		// Robolectric does not carry results between activities built apart, so the confirm
		// screen's result code and intent are handed to the request screen by hand.
		shadowOf(tela).receiveResult(it, shadowOf(confirmar).getResultCode(), shadowOf(confirmar).getResultIntent());

		esperarTela(tela, MainPassageiroActivity.class);
		JsonObject s = servidor.getSolicitacoes().get(0);
		assertEquals("Rua Augusta, 100", s.get("endereco_desejado").getAsString());
		assertEquals(1, s.get("tarifa_categoria_id").getAsInt());
		assertFalse(s.get("estimativa_valor").getAsString().isEmpty());
	}

	@Test
	public void destinoIgualAPartidaERecusado() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		// A destination with the origin's street, number and coordinates is refused with the
		// enderecosIguais alert, and nothing is sent.
		buscarDestino(c, "Avenida Paulista", "1000", -23.5614, -46.6559);
		c.get().findViewById(R.id.btnMainButton).performClick();
		assertEquals(c.get().getString(R.string.enderecosIguais), esperarDialogo());
		assertTrue(servidor.getSolicitacoes().isEmpty());
	}

	@Test
	public void destinoObrigatorioPelaConfiguracao() {
		// Set before the screen opens, so the configuration it loads requires a destination.
		servidor.setConfiguracao("exigir_endereco_desejado", "1");
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		tela.findViewById(R.id.btnMainButton).performClick();
		assertEquals(tela.getString(R.string.enderecoDestinoInvalido), esperarDialogo());
		assertTrue(servidor.getSolicitacoes().isEmpty());
	}

	@Test
	public void partidaLongeDoAparelhoPedeConfirmacao() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		BuscarEnderecoActivity busca = abrir(c, R.id.layOrigem, BuscarEnderecoActivity.class);
		// Replaces the single address that estarEm added, so the origin search answers Campinas
		// while the device's last known location stays at the first place.
		GeocoderDeTeste.enderecos.set(0, endereco("Rua Barão de Jaguara", "50", "Centro", "Campinas", "SP", -22.9056, -47.0608));
		digitar(busca, R.id.edtBusca, "Rua Barão de Jaguara");
		busca.findViewById(R.id.btnBuscar).performClick();
		shadowOf((android.widget.ListView) busca.findViewById(R.id.lstEnderecos)).performItemClick(0);
		c.resume();
		ChamarTaxiActivity tela = c.get();
		assertEquals("Rua Barão de Jaguara, 50", texto(tela, R.id.txtEnderecoOrigem));
		// The origin's city id is expected to change from 1 to 2 once the new address is resolved.
		esperar(() -> EnderecoObj.getInstanceOrigem().getCidadeID() == 2);

		tela.findViewById(R.id.btnMainButton).performClick();
		// The alert gives the distance between the device and the chosen origin, 84 km. Its
		// negative button cancels the send, and the positive one below goes ahead.
		assertTrue(esperarDialogo().startsWith("O endereço de partida está a 84 km de você"));
		clicarDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(servidor.getSolicitacoes().isEmpty());

		tela.findViewById(R.id.btnMainButton).performClick();
		esperarDialogo();
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		esperarTela(tela, MainPassageiroActivity.class);
		assertEquals("Campinas", servidor.getSolicitacoes().get(0).get("nome_cidade_partida").getAsString());
	}

	@Test
	public void cartaoNoAplicativoSemCartaoNaoEnvia() {
		ActivityController<ChamarTaxiActivity> c = abrirChamarTaxi();
		// Cards are cleared on the singleton, and a second request screen is then opened from main
		// so that it starts without any.
		ClienteCartoesObj.getInstance().setCartoes(null);
		c.pause();
		main.findViewById(R.id.btnChamarTaxi).performClick();
		Intent it = esperarTela(main, ChamarTaxiActivity.class);
		ActivityController<ChamarTaxiActivity> semCartao = Robolectric.buildActivity(ChamarTaxiActivity.class, it).setup();
		FormaPagamentoActivity pagamento = abrir(semCartao, R.id.layFormaPagamento, FormaPagamentoActivity.class);
		// With no card saved, row 3 is refused both when chosen and when sent.
		shadowOf(pagamento.getListView()).performItemClick(3);
		semCartao.resume();
		assertEquals(semCartao.get().getString(R.string.cartaoAppInvalido), esperarDialogo());
		// The first alert is dismissed so that dialogoAberto, which only returns alerts still
		// showing, finds the one raised by the send.
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		semCartao.get().findViewById(R.id.btnMainButton).performClick();
		assertEquals(semCartao.get().getString(R.string.cartaoAppInvalido), esperarDialogo());
		assertTrue(servidor.getSolicitacoes().isEmpty());
	}

	/**
	 * Picks the date and time in the scheduling dialog, as far from now as the given hours.
	 */
	@SuppressWarnings("deprecation")
	private void agendar(ChamarTaxiActivity tela, int horas) {
		tela.findViewById(R.id.layAgendamento).performClick();
		// Idling runs the fragment transaction, so the picker fragment and its dialog exist before
		// they are looked up.
		shadowOf(tela.getMainLooper()).idle();
		DateTimePickerFragment f = (DateTimePickerFragment) tela.getSupportFragmentManager().findFragmentByTag("dateTimePicker");
		AlertDialog d = (AlertDialog) f.getDialog();
		// Date and time both come from one Calendar, so the day can roll over. At 22:30 with horas
		// 26 the target is 00:30 two days later; with -2 at 01:00 it is 23:00 of the previous day.
		Calendar quando = Calendar.getInstance();
		quando.add(Calendar.HOUR_OF_DAY, horas);
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(quando.get(Calendar.YEAR), quando.get(Calendar.MONTH), quando.get(Calendar.DAY_OF_MONTH));
		TimePicker hora = (TimePicker) d.findViewById(R.id.timePicker);
		hora.setCurrentHour(quando.get(Calendar.HOUR_OF_DAY));
		hora.setCurrentMinute(quando.get(Calendar.MINUTE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(tela.getMainLooper()).idle();
	}

	@Test
	public void agendaParaODiaEAHoraEscolhidos() {
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		// Twenty-six hours ahead always falls on a later calendar day.
		agendar(tela, 26);
		assertEquals(View.VISIBLE, tela.findViewById(R.id.layCorridaAgendada).getVisibility());
		tela.findViewById(R.id.btnMainButton).performClick();
		// Confirming sends a schedule, not a request, and then opens main.
		assertTrue(esperarDialogo().startsWith("Corrida agendada para " + texto(tela, R.id.txtCorridaAgendada)));
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		esperarTela(tela, MainPassageiroActivity.class);
		assertEquals(1, servidor.getAgendamentos().size());
		assertTrue(servidor.getSolicitacoes().isEmpty());
	}

	@Test
	public void agendamentoNoPassadoNaoEnvia() {
		ChamarTaxiActivity tela = abrirChamarTaxi().get();
		agendar(tela, -2);
		tela.findViewById(R.id.btnMainButton).performClick();
		assertEquals(tela.getString(R.string.dataAgendamentoInvalida), esperarDialogo());
		assertTrue(servidor.getAgendamentos().isEmpty());
		// A past time is refused with dataAgendamentoInvalida before any screen starts.
		assertNull(shadowOf(tela).getNextStartedActivity());
	}
}
