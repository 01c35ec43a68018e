/*
 * Holds the chosen payment setup (a payment type with its optional discount, a card and voucher
 * details) as one cached object. Only the four voucher strings and the payment type's code go to
 * SHARED_PREFS. carregar turns the stored code back into a TipoPagamentoObj through
 * ClienteSetupObj, so ClienteSetupObj must be loadable from the same Context. The card and
 * discount live only in memory and are set by setTipoPagamento, setCartaoObj or apagar.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.melvinor.passenger.taximachine.obj.json.TipoPagamentoObj;

public class FormaPagamentoSetupObj {
    private static FormaPagamentoSetupObj instance;
    private String       bandeira_voucher_id;
    private String       serie;
    private String       numero;
    private String       bandeira_name;

    private TipoPagamentoObj tipoPagamento;
    private TipoPagamentoObj.DescontoObj desconto;
    private ClienteCartoesObj.CartaoObj cartaoObj;

    private FormaPagamentoSetupObj() { }

    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // A null type is saved as a null string, which removes the key, so the next fresh carregar
        // passes null to getTipoPagamento.
        if(this.tipoPagamento != null)
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", this.tipoPagamento.getTipo());
        else
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", null);

        editor.putString("FormaPagamentoSetupObj_bandeira_voucher_id", this.bandeira_voucher_id);
        editor.putString("FormaPagamentoSetupObj_serie", this.serie);
        editor.putString("FormaPagamentoSetupObj_numero", this.numero);
        editor.putString("FormaPagamentoSetupObj_bandeira_name", this.bandeira_name);

        editor.commit();
    }

    public static FormaPagamentoSetupObj carregar(Context ctx) {
        if(instance == null) {
            instance = new FormaPagamentoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);

            instance.bandeira_voucher_id = sp.getString("FormaPagamentoSetupObj_bandeira_voucher_id", "");
            instance.serie = sp.getString("FormaPagamentoSetupObj_serie", "");
            instance.numero = sp.getString("FormaPagamentoSetupObj_numero", "");
            instance.bandeira_name = sp.getString("FormaPagamentoSetupObj_bandeira_name", "");

            ClienteSetupObj c = ClienteSetupObj.carregar(ctx);
            // Mapping the stored code to a type object is left to ClienteSetupObj; null here means
            // no type was ever saved or it was removed.
            String tipoPagamentoString = sp.getString("FormaPagamentoSetupObj_tipoPagamento", null);
            // Going through setTipoPagamento rather than the field also sets desconto from the
            // loaded type.
            instance.setTipoPagamento(c.getTipoPagamento(tipoPagamentoString));
        }
        return instance;
    }

    /**
     * Resets to the client's default payment type and main card, blanks the four voucher strings,
     * then saves. salvar does not write the card, so that part of the reset holds only for the
     * cached instance.
     */
    public void apagar(Context ctx) {
        ClienteSetupObj c = ClienteSetupObj.carregar(ctx);
        ClienteCartoesObj cc = ClienteCartoesObj.getInstance();
        setTipoPagamento(c.getTipoPagamentoDefault());
        setCartaoObj(cc.getCartaoPrincipal());
        setBandeira_voucher_id("");
        setSerie("");
        setNumero("");
        setBandeira_name("");
        salvar(ctx);
    }

    public TipoPagamentoObj getTipoPagamento() {
        return tipoPagamento;
    }

    public String getBandeira_voucher_id() {
        return bandeira_voucher_id;
    }

    public void setBandeira_voucher_id(String bandeira_voucher_id) {
        this.bandeira_voucher_id = bandeira_voucher_id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBandeira_name() {
        return bandeira_name;
    }

    public void setBandeira_name(String bandeira_name) {
        this.bandeira_name = bandeira_name;
    }

    /**
     * Each of these checks compares the current type against one TipoPagamentoObj constant through
     * isTipo, so tipoPagamento must already be set by carregar or setTipoPagamento.
     */
    public boolean isDinheiro() {
        return tipoPagamento.isTipo(TipoPagamentoObj.DINHEIRO);
    }

    public boolean isCredito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CREDITO);
    }

    public boolean isDebito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.DEBITO);
    }

    public boolean isETicket() {
        return tipoPagamento.isTipo(TipoPagamentoObj.E_TICKET);
    }

    public boolean isVoucher() {
        return tipoPagamento.isTipo(TipoPagamentoObj.VOUCHER);
    }

    public boolean isCartaoApp() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CARTAO_APP);
    }

    /**
     * Changing the type always replaces desconto with the type's own discount or null, so a value
     * set earlier through setDesconto is lost; setDesconto must come after this call if an
     * override is wanted.
     */
    public void setTipoPagamento(TipoPagamentoObj tipoPagamento) {
        this.tipoPagamento = tipoPagamento;

        if(tipoPagamento.hasDesconto()) {
            this.desconto = tipoPagamento.getDesconto();
        } else {
            this.desconto = null;
        }
    }

    public ClienteCartoesObj.CartaoObj getCartao() {
        return cartaoObj;
    }

    public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
        this.cartaoObj = cartaoObj;
    }

    public TipoPagamentoObj.DescontoObj getDesconto() {
        return desconto;
    }

    public void setDesconto(TipoPagamentoObj.DescontoObj desconto) {
        this.desconto = desconto;
    }
}
