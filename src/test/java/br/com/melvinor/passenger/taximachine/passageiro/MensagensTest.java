/*
 * Tests the passenger's chat screen against the test server `servidor` that `TesteBase` provides.
 * `abrirConversa` calls a taxi, has the driver accept it and post messages, then opens the screen
 * once the first batch is shown. `textos` and `ultimaHora` read what the screen shows. The tests
 * cover paging to older messages, sending typed and preset messages, ignoring blank input, a push
 * received while the chat is open, and hiding the input row when the chat is closed, unreachable
 * or absent. The last test checks how messages sort by sequence.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.TesteBase;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.json.MensagemJson;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat with the driver of the accepted request.
 */
public class MensagensTest extends TesteBase {

	/**
	 * Request id set by `abrirConversa`; later steps use it to drive the server side, such as new
	 * driver messages or status changes.
	 */
	private String solicitacao;

	/**
	 * A taxi called, accepted by the driver and learnt by polling, who then sent the messages.
	 */
	private MensagensActivity abrirConversa(int mensagensDoTaxista) {
		solicitacao = chamarTaxi();
		servidor.aceitar(solicitacao, "Carlos");
		seguirSolicitacao();
		// The screen is opened only after the app holds the accepted request; without one it shows
		// the no-conversation text, as `semSolicitacaoAceitaNaoHaConversa` checks.
		esperar(() -> StatusSolicitacaoEnum.isSolicitacaoAceita(main));
		for (int i = 1; i <= mensagensDoTaxista; i++) {
			servidor.enviarMensagemTaxista(solicitacao, "Mensagem " + i);
		}
		MensagensActivity chat = Robolectric.buildActivity(MensagensActivity.class).setup().get();
		// The first load shows at most the 10 newest messages, so with 12 sent the wait is for 10
		// bubbles, not 12.
		esperar(() -> textos(chat).size() >= Math.min(mensagensDoTaxista, 10));
		return chat;
	}

	/**
	 * The texts of the bubbles shown, from the top.
	 */
	private static List<String> textos(MensagensActivity chat) {
		List<String> textos = new ArrayList<String>();
		ViewGroup conversas = (ViewGroup) chat.findViewById(R.id.layConversas);
		for (int i = 0; i < conversas.getChildCount(); i++) {
			View bolha = conversas.getChildAt(i);
			// Only visible rows that contain a bubble layout count, so other rows in the list are
			// skipped.
			if (bolha.getVisibility() == View.VISIBLE && bolha.findViewById(R.id.layBubble) != null) {
				textos.add(((TextView) bolha.findViewById(R.id.txtMensagem)).getText().toString());
			}
		}
		return textos;
	}

	/**
	 * Time label of the lowest visible row, or null if no row is visible; while a message is being
	 * sent it holds the sending text instead.
	 */
	private static String ultimaHora(MensagensActivity chat) {
		ViewGroup conversas = (ViewGroup) chat.findViewById(R.id.layConversas);
		for (int i = conversas.getChildCount() - 1; i >= 0; i--) {
			if (conversas.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((TextView) conversas.getChildAt(i).findViewById(R.id.txtHora)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void conversaComOTaxista() {
		MensagensActivity chat = abrirConversa(12);
		// Of 12 driver messages only 3 to 12 are on screen at first.
		assertEquals("Mensagem 3", textos(chat).get(0));
		chat.findViewById(R.id.btnMensagensMaisAntigas).performClick();
		esperar(() -> textos(chat).size() == 12);
		// Loading older messages brings 1 and 2 above 3, and the button hides since nothing older
		// remains.
		assertEquals(Arrays.asList("Mensagem 1", "Mensagem 2", "Mensagem 3"), textos(chat).subList(0, 3));
		assertEquals(View.GONE, chat.findViewById(R.id.btnMensagensMaisAntigas).getVisibility());

		digitar(chat, R.id.edtMensagem, "Estou na portaria");
		chat.findViewById(R.id.imgSend).performClick();
		// Right after the click, the new bubble shows the sending label in place of a time; the
		// wait below ends when the server's answer replaces it.
		assertEquals(chat.getString(R.string.enviando), ultimaHora(chat));
		esperar(() -> !ultimaHora(chat).equals(chat.getString(R.string.enviando)));
		// The typed text is bubble 13, index 12, after the 12 driver messages.
		assertEquals("Estou na portaria", textos(chat).get(12));

		chat.findViewById(R.id.imgMsgPadrao).performClick();
		// Item 0 of the preset dialog is picked; the wait compares the last bubble with the same
		// array entry.
		shadowOf(dialogoAberto()).clickOnItem(0);
		String padrao = chat.getResources().getStringArray(R.array.passageiro_msg_array)[0];
		esperar(() -> textos(chat).get(textos(chat).size() - 1).equals(padrao) && !ultimaHora(chat).equals(chat.getString(R.string.enviando)));

		digitar(chat, R.id.edtMensagem, "  ");
		chat.findViewById(R.id.imgSend).performClick();
		shadowOf(chat.getMainLooper()).idle();
		// A blank text is not sent: after idling the main looper there are still 14 bubbles (12
		// from the driver, one typed, one preset).
		assertEquals(14, textos(chat).size());

		servidor.enviarMensagemTaxista(solicitacao, "Cheguei");
		// The push matches the message put on the server; with the chat open it shows in the list
		// and no new-message notification is left behind.
		entregarPush("pid", "211", "sid", solicitacao, "cid", "1", "nl", "1", "message", "Cheguei");
		esperar(() -> textos(chat).contains("Cheguei"));
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertNull(shadowOf(nm).getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID));
	}

	@Test
	public void conversaEncerradaEscondeOCampo() {
		abrirConversa(1);
		// The request is closed with status F before a new screen opens, so the history still
		// loads (1 bubble) but the input row is hidden.
		servidor.mudarStatus(solicitacao, "F");
		MensagensActivity chat = Robolectric.buildActivity(MensagensActivity.class).setup().get();
		esperar(() -> textos(chat).size() == 1);
		assertEquals(View.GONE, chat.findViewById(R.id.layMensagem).getVisibility());
	}

	@Test
	public void campoSoApareceComAConversaCarregada() {
		abrirConversa(1);
		// With the server stopped the conversation never loads, so the input row stays hidden.
		servidor.parar();
		MensagensActivity chat = Robolectric.buildActivity(MensagensActivity.class).setup().get();
		assertEquals(View.GONE, chat.findViewById(R.id.layMensagem).getVisibility());
	}

	@Test
	public void semSolicitacaoAceitaNaoHaConversa() {
		logar();
		MensagensActivity chat = Robolectric.buildActivity(MensagensActivity.class).setup().get();
		// The no-conversation text is shown in the same `txtMensagem` id that bubbles use.
		assertEquals(chat.getString(R.string.nenhumaconversaativa), ((TextView) chat.findViewById(R.id.txtMensagem)).getText().toString());
		assertEquals(View.GONE, chat.findViewById(R.id.layMensagem).getVisibility());
	}

	@Test
	public void mensagensOrdenadasDaMaisNovaParaAMaisAntiga() {
		MensagemJson[] lista = new MensagemJson[3];
		for (int i = 0; i < 3; i++) {
			lista[i] = new MensagemJson();
			// Sequences "9", "11" and "10" must sort to 11, 10, 9; a descending string order would
			// give 9, 11, 10, so the comparison is numeric, newest first.
			lista[i].sq = new String[] { "9", "11", "10" }[i];
		}
		Arrays.sort(lista);
		assertArrayEquals(new String[] { "11", "10", "9" }, new String[] { lista[0].sq, lista[1].sq, lista[2].sq });
	}
}
