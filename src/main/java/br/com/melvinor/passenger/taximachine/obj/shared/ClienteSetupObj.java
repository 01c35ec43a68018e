/*
 * Holds the passenger's account data and the flag settings sent by the server in one object shared
 * across the whole process, and persists most of it to the private SharedPreferences file
 * "SHARED_PREFS". carregar builds the instance once from stored values, using a default for each
 * key, and later calls return that same object. Login, passenger-registration and
 * flag-configuration responses are copied into it by the carregarFrom methods, and each of those
 * ends by calling salvar, which rewrites every persisted key and commits. The payment-type and
 * request-filter arrays are stored as Gson JSON strings. forceLogout, messageLogout,
 * configuracao_por_area, configBandeira, configBeforeLogin and configPosition live only in memory
 * and reset whenever the process starts.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.gps.GPSDataObj;
import br.com.melvinor.passenger.taximachine.obj.enumerator.TipoBandeiraEnum;
import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.json.ListaEnderecosObj;
import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.obj.json.TipoPagamentoObj;
import br.com.melvinor.passenger.taximachine.obj.json.TratarPassageiroObj;
import br.com.melvinor.passenger.taximachine.passageiro.DadosPessoaisActivity;
import br.com.melvinor.passenger.taximachine.util.BandeiraUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import com.google.gson.Gson;

/**
 * Singleton: the private constructor leaves carregar as the only place an instance is created, so
 * every caller reads and writes the same fields.
 */
public class ClienteSetupObj {
    /**
     * Null until the first carregar; from then on it is reused for the life of the process, and
     * storage is not read again.
     */
    private static ClienteSetupObj instance;
    private String clienteID;
    private String nome;
    private String email;
    private String telefone;
    private String status;
    private String funcionarioId;
    private String aceita_ticket;
    private String aceita_voucher;
    private String senha;
    /**
     * The Boolean fields written by salvar must be non-null when it runs, because putBoolean
     * unboxes them. carregar fills each of them from getBoolean, so an instance obtained through
     * carregar meets this rule.
     */
    private Boolean logado;
    private Boolean bandeiraAgregradora;
    private String messageLogout;
    /**
     * Kept in memory only. salvar does not write it, so it is false again after the process
     * restarts.
     */
    private boolean forceLogout;
    private String legendaObservacao;
    private Boolean observacaoObrigatoria;
    private Boolean permiteSelecaoTaxista;
    private Boolean voucherObrigatorio;
    private Boolean exibeSerieVoucher;
    private Boolean serieVoucherObrigatoria;
    private Boolean exigirAtivacaoCliente;
    private Boolean apenasEticket;
    private Boolean primeiraVez;
    private Boolean permiteAgendarCorrida;

    /**
     * Defaults to the TAXI value of TipoBandeiraEnum when nothing has been stored yet.
     */
    private String tipoBandeira;

    private Boolean exibir_endereco_desejado;
    private Boolean exigir_endereco_desejado;
    private Boolean exibir_estimativa_corrida;
    private Boolean habilita_auto_complete_app;
    private Boolean estimativaPrefixada;
    private String siglaMoeda;
    /**
     * Array order matters: getTipoPagamentoDefault and the fallback in getTipoPagamento both
     * return element 0.
     */
    private TipoPagamentoObj[] tipo_pagamento;
    private Boolean permite_alterar_senha;
    /**
     * Set only by carregarFromBandeiraConfiguracaoObj and never persisted, so it is null until
     * that method runs in the current process.
     */
    private Boolean configuracao_por_area;
    private LoginObj.Bandeira bandeira;
	private Boolean exigir_confirmacao_telefone;

	private Boolean exibir_cadastro_passageiro;

	/**
	 * Round-trips through storage as a JSON string, in the same way as tipo_pagamento.
	 */
	private BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros_solicitacao;

    /**
     * Becomes true only inside carregarFromBandeiraConfiguracaoObj. It is not persisted, so a
     * fresh process reports false until the configuration is loaded again.
     */
    private boolean configBandeira;
    /**
     * In-memory flag that callers set and read through setConfigBeforeLogin and
     * isConfigBeforeLogin. No code here changes it on its own.
     */
    private boolean configBeforeLogin = false;

    /**
     * In-memory position that callers attach through setConfigPosition. It is neither saved nor
     * loaded.
     */
    private GPSDataObj configPosition;

    private ClienteSetupObj() {
        super();
    }
    /**
     * Writes every persisted field under fixed keys. Each key must match the one carregar reads,
     * or the value falls back to its default on the next process start. Several keys are
     * abbreviated, for example "ClienteSetupObj_oo" holds observacaoObrigatoria.
     */
    public void salvar(Context ctxt) {
        // Uses the same file name and mode as carregar. Both must change together.
        SharedPreferences sharedPref = ctxt.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEdit = sharedPref.edit();

        sharedPrefEdit.putString("ClienteSetupObj_clienteID", this.clienteID);
        sharedPrefEdit.putString("ClienteSetupObj_nome", this.nome);
        sharedPrefEdit.putString("ClienteSetupObj_email", this.email);
        sharedPrefEdit.putString("ClienteSetupObj_telefone", this.telefone);
        sharedPrefEdit.putString("ClienteSetupObj_status", this.status);
        sharedPrefEdit.putString("ClienteSetupObj_funcionarioId", this.funcionarioId);
        sharedPrefEdit.putString("ClienteSetupObj_ticket", this.aceita_ticket);
        sharedPrefEdit.putString("ClienteSetupObj_voucher", this.aceita_voucher);
        // Passing null to putString removes the key. This is how a cleared password (see
        // forcarLogout) reads back as "" later.
        sharedPrefEdit.putString("ClienteSetupObj_senha", this.senha);
        sharedPrefEdit.putString("ClienteSetupObj_legendaobservacao", this.legendaObservacao);
        sharedPrefEdit.putString("ClienteSetupObj_tipoBandeira", this.tipoBandeira);

        // Each putBoolean here unboxes a Boolean field, so a null field makes salvar throw before
        // commit, and none of this call's edits are stored.
        sharedPrefEdit.putBoolean("ClienteSetupObj_logado", this.logado);
        sharedPrefEdit.putBoolean("ClienteSetupObj_agregadora", this.bandeiraAgregradora);
        sharedPrefEdit.putBoolean("ClienteSetupObj_oo", this.observacaoObrigatoria);
        sharedPrefEdit.putBoolean("ClienteSetupObj_st", this.permiteSelecaoTaxista);
        sharedPrefEdit.putBoolean("ClienteSetupObj_vo", this.voucherObrigatorio);
        sharedPrefEdit.putBoolean("ClienteSetupObj_esv", this.exibeSerieVoucher);
        sharedPrefEdit.putBoolean("ClienteSetupObj_svo", this.serieVoucherObrigatoria);
        sharedPrefEdit.putBoolean("ClienteSetupObj_eac", this.exigirAtivacaoCliente);
        sharedPrefEdit.putBoolean("ClienteSetupObj_aet", this.apenasEticket);
        sharedPrefEdit.putBoolean("ClienteSetupObj_permitirAgendarCorrida",this.permiteAgendarCorrida);
        sharedPrefEdit.putBoolean("ClienteSetupObj_firstTime", this.primeiraVez);
        sharedPrefEdit.putBoolean("ClienteSetupObj_ebed", this.exibir_endereco_desejado);
        sharedPrefEdit.putBoolean("ClienteSetupObj_exed", this.exigir_endereco_desejado);
        sharedPrefEdit.putBoolean("ClienteSetupObj_exec", this.exibir_estimativa_corrida);
        sharedPrefEdit.putBoolean("ClienteSetupObj_haca", this.habilita_auto_complete_app);
        sharedPrefEdit.putBoolean("ClienteSetupObj_prefixada", this.estimativaPrefixada);
        sharedPrefEdit.putString("ClienteSetupObj_siglaMoeda", this.siglaMoeda);
        sharedPrefEdit.putBoolean("ClienteSetupObj_permite_alterar_senha", this.permite_alterar_senha);
        sharedPrefEdit.putBoolean("ClienteSetupObj_exigir_confirmacao_telefone", this.exigir_confirmacao_telefone);
        sharedPrefEdit.putBoolean("ClienteSetupObj_exibir_cadastro_passageiro", this.exibir_cadastro_passageiro);

        // Transforma o array this.tipo_pagamento em json
        Gson gson = new Gson();
        // Gson turns a null array into the text "null", and fromJson in carregar turns that back
        // into null, so an unset list survives the round trip as null.
        String json_tipoPagamento = gson.toJson(this.tipo_pagamento);
        sharedPrefEdit.putString("ClienteSetupObj_tipoPagamento_json", json_tipoPagamento);

		// Transforma o array this.filtros_solicitacao em json
		String json_filtrosSolicitacao = gson.toJson(this.filtros_solicitacao);
		sharedPrefEdit.putString("ClienteSetupObj_filtrosSolicitacao_json", json_filtrosSolicitacao);

        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        sharedPrefEdit.commit();
    }

    /**
     * The Context is used only on the first call, to build the instance. Later calls ignore it and
     * return the cached object, even if the preferences file has changed in the meantime.
     */
    public static ClienteSetupObj carregar(Context ctxt) {
        if (ClienteSetupObj.instance == null) {
            ClienteSetupObj.instance = new ClienteSetupObj();

            SharedPreferences sharedPref = ctxt.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            ClienteSetupObj.instance.clienteID = sharedPref.getString("ClienteSetupObj_clienteID", "");
            ClienteSetupObj.instance.nome = sharedPref.getString("ClienteSetupObj_nome", "");
            ClienteSetupObj.instance.email = sharedPref.getString("ClienteSetupObj_email", "");
            ClienteSetupObj.instance.telefone = sharedPref.getString("ClienteSetupObj_telefone", "");
            ClienteSetupObj.instance.status = sharedPref.getString("ClienteSetupObj_status", "");
            ClienteSetupObj.instance.funcionarioId = sharedPref.getString("ClienteSetupObj_funcionarioId", "");
            ClienteSetupObj.instance.aceita_ticket = sharedPref.getString("ClienteSetupObj_ticket", "");
            ClienteSetupObj.instance.aceita_voucher = sharedPref.getString("ClienteSetupObj_voucher", "");
            ClienteSetupObj.instance.senha = sharedPref.getString("ClienteSetupObj_senha", "");
            // When no flag type has been saved, it falls back to the TAXI code.
            ClienteSetupObj.instance.tipoBandeira = sharedPref.getString("ClienteSetupObj_tipoBandeira", TipoBandeiraEnum.TAXI.getData());
            ClienteSetupObj.instance.logado = sharedPref.getBoolean("ClienteSetupObj_logado", false);
            // The default caption comes from the app's observacao string resource, resolved once
            // for the Context of the first call.
            ClienteSetupObj.instance.legendaObservacao = sharedPref.getString("ClienteSetupObj_legendaobservacao", ctxt.getResources().getString(R.string.observacao));
            ClienteSetupObj.instance.bandeiraAgregradora = sharedPref.getBoolean("ClienteSetupObj_agregadora", false);
            ClienteSetupObj.instance.observacaoObrigatoria = sharedPref.getBoolean("ClienteSetupObj_oo", false);
            ClienteSetupObj.instance.permiteSelecaoTaxista = sharedPref.getBoolean("ClienteSetupObj_st", false);
            ClienteSetupObj.instance.voucherObrigatorio = sharedPref.getBoolean("ClienteSetupObj_vo", false);
            ClienteSetupObj.instance.exibeSerieVoucher = sharedPref.getBoolean("ClienteSetupObj_esv", false);
            ClienteSetupObj.instance.serieVoucherObrigatoria = sharedPref.getBoolean("ClienteSetupObj_svo", false);
            ClienteSetupObj.instance.exigirAtivacaoCliente = sharedPref.getBoolean("ClienteSetupObj_eac", false);
            ClienteSetupObj.instance.apenasEticket = sharedPref.getBoolean("ClienteSetupObj_aet", false);
            // primeiraVez defaults to true so a fresh install is treated as a first run.
            // exigir_confirmacao_telefone and exibir_cadastro_passageiro also default to true, and
            // the other flags default to false.
            ClienteSetupObj.instance.primeiraVez = sharedPref.getBoolean("ClienteSetupObj_firstTime", true);
            ClienteSetupObj.instance.permiteAgendarCorrida = sharedPref.getBoolean("ClienteSetupObj_permitirAgendarCorrida", false);
            ClienteSetupObj.instance.exibir_endereco_desejado = sharedPref.getBoolean("ClienteSetupObj_ebed", false);
            ClienteSetupObj.instance.exigir_endereco_desejado = sharedPref.getBoolean("ClienteSetupObj_exed", false);
            ClienteSetupObj.instance.exibir_estimativa_corrida = sharedPref.getBoolean("ClienteSetupObj_exec", false);
            ClienteSetupObj.instance.habilita_auto_complete_app = sharedPref.getBoolean("ClienteSetupObj_haca", false);
            ClienteSetupObj.instance.estimativaPrefixada = sharedPref.getBoolean("ClienteSetupObj_prefixada", false);
            ClienteSetupObj.instance.siglaMoeda = sharedPref.getString("ClienteSetupObj_siglaMoeda","");
            ClienteSetupObj.instance.permite_alterar_senha = sharedPref.getBoolean("ClienteSetupObj_permite_alterar_senha", false);
            ClienteSetupObj.instance.exigir_confirmacao_telefone = sharedPref.getBoolean("ClienteSetupObj_exigir_confirmacao_telefone", true);
            ClienteSetupObj.instance.exibir_cadastro_passageiro = sharedPref.getBoolean("ClienteSetupObj_exibir_cadastro_passageiro", true);

            // Recupera a lista tipoPagamentos em json e atribui ao property this.tipo_pagamento desse objeto
            Gson gson = new Gson();
            String json_tipo_pagamento = sharedPref.getString("ClienteSetupObj_tipoPagamento_json", "");
            // Gson returns null for an empty string, so a key that was never written leaves
            // tipo_pagamento null. getTipoPagamento, getTipoPagamentoDefault and getDesconto all
            // check for that.
            ClienteSetupObj.instance.tipo_pagamento = gson.fromJson(json_tipo_pagamento, TipoPagamentoObj[].class);

			String json_filtrosSolicitacao = sharedPref.getString("ClienteSetupObj_filtrosSolicitacao_json", "");
			// Same empty-string-to-null behaviour as above: filtros_solicitacao stays null until a
			// configuration with filters is saved.
			ClienteSetupObj.instance.filtros_solicitacao = gson.fromJson(json_filtrosSolicitacao, BandeiraConfiguracaoObj.FiltroSolicitacao[].class);
		}
        return ClienteSetupObj.instance;
    }

    /**
     * Convenience overload that takes the login and password carried inside the response itself.
     */
    public void carregarFromLoginObj(Context ctxt, LoginObj response) {
        carregarFromLoginObj(ctxt, response, response.getLogin(), response.getSenha());
    }
    /**
     * Copies the account fields from a login response, marks the user as logged in, saves, and
     * then passes the ride history and saved cards to their own singletons. Flag options such as
     * payment types are not touched here, because carregarFromBandeiraConfiguracaoObj fills them.
     */
    public void carregarFromLoginObj(Context ctxt, LoginObj response, String login, String senha) {
        Boolean loginCPF = Util.getLoginCPF(ctxt);
        // Any value other than the exact string "0" counts as aggregator, including null. For
        // example, "1" gives true, "0" gives false, and null gives !false, which is true.
        this.setBandeiraAgregradora(!"0".equals(response.getResponse().getBandeira().getAgregadora()));
        this.setClienteID(response.getResponse().getId());
        this.setNome(response.getResponse().getNome_razao());
        // With CPF login enabled, the email field stores the login the user typed rather than the
        // email from the server.
        if(loginCPF){
            this.setEmail(login);
        } else {
            this.setEmail(response.getResponse().getEmail());
        }
        this.setSenha(senha);
        this.setTelefone(response.getResponse().getTelefone());
        this.setStatus(response.getResponse().getFuncionario().getStatus());
        this.setFuncionarioId(response.getResponse().getFuncionario().getId());
        this.setAceita_ticket(response.getResponse().getFuncionario().getAceitaTicket());
        this.setAceita_voucher(response.getResponse().getFuncionario().getAceitaVoucher());
        this.setExigirAtivacaoCliente(response.getResponse().getExigir_ativacao_cliente());
        this.setPermite_alterar_senha(response.getResponse().getPermite_alterar_senha());
        // logado is set before salvar so the logged-in state is persisted together with the new
        // account data.
        this.setLogado(true);
        this.salvar(ctxt);

        // Atualiza historico de corridas
        ClienteHistoricoObj historicoObj = ClienteHistoricoObj.getInstance();
        // History and cards are assigned after salvar. This method does not write them to
        // SHARED_PREFS.
        historicoObj.setHistorico_passageiro(response.getResponse().getHistorico_passageiro());
        // Atualiza listagem cartoes credito
        ClienteCartoesObj cartoesObj = ClienteCartoesObj.getInstance();
        cartoesObj.setCartoes(response.getResponse().getCartoes());
    }

    /**
     * Fills the account fields from a passenger registration or update response. It clears the
     * stored password and marks the user as logged in only when the server does not require
     * account activation.
     */
    public void carregarFromTratarPassageiroObj(DadosPessoaisActivity ctxt, TratarPassageiroObj response) {
    	
        this.setClienteID(response.getResponse().getId());
        this.setNome(response.getResponse().getNome());
        this.setEmail(response.getResponse().getEmail());
        this.setTelefone(response.getResponse().getTelefone());
        // Null here makes salvar remove the password key, so carregar in a later process returns
        // "".
        this.setSenha(null);
        this.setBandeiraAgregradora(!"0".equals(response.getResponse().getBandeira().getAgregadora()));
        // Any exception while reading the caption falls back to the observacao string resource
        // instead of aborting the update.
        try {
            this.setLegendaObservacao(response.getResponse().getLegenda_observacao());
        } catch (Exception e) {
            this.setLegendaObservacao(ctxt.getResources().getString(R.string.observacao));
        }
        try {
            // Any exception while reading the flag type falls back to the TAXI code.
            this.setTipoBandeira(response.getResponse().getTipo_bandeira());
        } catch (Exception e) {
            this.setTipoBandeira(TipoBandeiraEnum.TAXI.getData());
        }
        this.setTelefone(response.getResponse().getTelefone());
        this.setStatus(response.getResponse().getFuncionario().getStatus());
        this.setFuncionarioId(response.getResponse().getFuncionario().getId());
        this.setAceita_ticket(response.getResponse().getFuncionario().getAceitaTicket());
        this.setAceita_voucher(response.getResponse().getFuncionario().getAceitaVoucher());
        this.setObservacaoObrigatoria(response.getResponse().getObservacao_obrigatoria_app());
        this.setPermiteSelecaoTaxista(response.getResponse().getPermite_selecao_taxista_app());
        this.setVoucherObrigatorio(response.getResponse().getNumero_voucher_obrigatorio());
        this.setExibeSerieVoucher(response.getResponse().getExibe_serie_voucher());
        this.setSerieVoucherObrigatoria(response.getResponse().getSerie_voucher_obrigatoria());


        // Unboxed into a primitive, so a null from the response throws at this point.
        boolean exigirAtivacao = response.getResponse().getExigir_ativacao_cliente();
        this.setExigirAtivacaoCliente(exigirAtivacao);
        this.setApenasEticket(response.getResponse().getApenas_eticket());
        // When activation is required, logado keeps whatever value it already had. It is not
        // forced to false.
        if (!exigirAtivacao) {
            this.setLogado(true);
        }
        this.setPermite_alterar_senha(response.getResponse().getPermite_alterar_senha());
        this.salvar(ctxt);
    }

    /**
     * Applies the flag configuration: captions, payment types, filters and the display and
     * requirement flags. It saves them, and then loads the address list and the voucher flag list.
     */
    public void carregarFromBandeiraConfiguracaoObj(Context ctxt, BandeiraConfiguracaoObj response) {
        // Set first, so hasConfigBandeira reports true even if a later step in this method throws.
        configBandeira = true;
        try {
            // Same fallback as in carregarFromTratarPassageiroObj: any failure while reading the
            // caption uses the observacao resource.
            this.setLegendaObservacao(response.getResponse().getLegenda_observacao());
        } catch (Exception e) {
            this.setLegendaObservacao(ctxt.getResources().getString(R.string.observacao));
        }

        this.setTipo_pagamento(response.getResponse().getTipo_pagamento());
        this.setFiltros_solicitacao(response.getResponse().getFiltros_solicitacao());

        this.setObservacaoObrigatoria(response.getResponse().getObservacao_obrigatoria_app());
        this.setPermiteSelecaoTaxista(response.getResponse().getPermite_selecao_taxista_app());
        // This setter writes the permiteAgendarCorrida field despite its different name.
        this.setPermitidoAgendarCorrida(response.getResponse().getPermite_agendamento_app());

        this.setVoucherObrigatorio(response.getResponse().getNumero_voucher_obrigatorio());
        this.setExibeSerieVoucher(response.getResponse().getExibe_serie_voucher());
        this.setSerieVoucherObrigatoria(response.getResponse().getSerie_voucher_obrigatoria());

        this.setApenasEticket(response.getResponse().getApenas_eticket());

        this.setExibir_estimativa_corrida(response.getResponse().getExibir_estimativa_corrida());
        this.setExibir_endereco_desejado(response.getResponse().getExibir_endereco_desejado());
        this.setExigir_endereco_desejado(response.getResponse().getExigir_endereco_desejado());
        this.setHabilita_auto_complete_app(response.getResponse().getHabilita_auto_complete_app());
        this.setEstimativaPrefixada(response.getResponse().getEstimativa_prefixada_app());
        this.setSiglaMoeda(response.getResponse().getSigla_moeda());
        // Kept only in memory. salvar has no key for it.
        this.setConfiguracao_por_area(response.getResponse().getConfiguracao_por_area());
        this.setTipoBandeira(response.getResponse().getTipo_bandeira());
        this.setExigirConfirmacaoTelefone(response.getResponse().getExigir_confirmacao_telefone());
        this.setExibir_cadastro_passageiro(response.getResponse().getExibir_cadastro_passageiro());
        // Saving happens before the address and voucher-flag steps, so the settings are already
        // stored even if those steps fail.
        this.salvar(ctxt);

		ListaEnderecosObj.getStaticResponse(ctxt);

		// carregar bandeirasVoucher
        BandeiraUtil.setListaBandeiras(ctxt, response.getResponse().getBandeirasVoucher());


    }

    public String getClienteID() {
        return this.clienteID;
    }
    public void setClienteID(String clienteID) {
        this.clienteID = clienteID;
    }

    public String getNome() {
        return this.nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return this.telefone;
    }
    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getFuncionarioId() {
        return this.funcionarioId;
    }
    public void setFuncionarioId(String funcionarioId) {
        this.funcionarioId = funcionarioId;
    }

    public String getAceita_ticket() {
        return this.aceita_ticket;
    }
    public void setAceita_ticket(String aceita_ticket) {
        this.aceita_ticket = aceita_ticket;
    }

    public String getAceita_voucher() {
        return this.aceita_voucher;
    }
    public void setAceita_voucher(String aceita_voucher) {
        this.aceita_voucher = aceita_voucher;
    }

    public String getSenha() {
        return this.senha;
    }
    public void setSenha(String senha) {
        this.senha = senha;
    }

    public Boolean getLogado() {
        return this.logado;
    }
    public void setLogado(Boolean logado) {
        this.logado = logado;
    }

    public Boolean getBandeiraAgregradora() {
        return this.bandeiraAgregradora;
    }
    public void setBandeiraAgregradora(Boolean bandeiraAgregradora) {
        this.bandeiraAgregradora = bandeiraAgregradora;
    }

    /**
     * Goes through carregar, so it works on the shared instance. It clears the login flag and the
     * password and saves. The id, name, email and other settings stay stored.
     */
    public static void forcarLogout(Context ctxt) {
        ClienteSetupObj obj = ClienteSetupObj.carregar(ctxt);
        obj.setLogado(false);
        obj.setSenha(null);
        obj.salvar(ctxt);
    }

    public String getLegendaObservacao() {
        return this.legendaObservacao;
    }
    public void setLegendaObservacao(String legendaObservacao) {
        this.legendaObservacao = legendaObservacao;
    }

    public Boolean getObservacaoObrigatoria() {
        return this.observacaoObrigatoria;
    }
    public void setObservacaoObrigatoria(Boolean observacaoObrigatoria) {
        this.observacaoObrigatoria = observacaoObrigatoria;
    }

    public Boolean getPermiteSelecaoTaxista() {
        return this.permiteSelecaoTaxista;
    }
    public void setPermiteSelecaoTaxista(Boolean permiteSelecaoTaxista) {
        this.permiteSelecaoTaxista = permiteSelecaoTaxista;
    }

    public Boolean getVoucherObrigatorio() {
        return this.voucherObrigatorio;
    }
    public void setVoucherObrigatorio(Boolean voucherObrigatorio) {
        this.voucherObrigatorio = voucherObrigatorio;
    }

    public Boolean getExibeSerieVoucher() {
        return this.exibeSerieVoucher;
    }
    public void setExibeSerieVoucher(Boolean exibeSerieVoucher) {
        this.exibeSerieVoucher = exibeSerieVoucher;
    }

    public Boolean getSerieVoucherObrigatoria() {
        return this.serieVoucherObrigatoria;
    }
    public void setSerieVoucherObrigatoria(Boolean serieVoucherObrigatoria) {
        this.serieVoucherObrigatoria = serieVoucherObrigatoria;
    }

    public Boolean getExigirAtivacaoCliente() {
        return this.exigirAtivacaoCliente;
    }
    public void setExigirAtivacaoCliente(Boolean exigirAtivacaoCliente) {
        this.exigirAtivacaoCliente = exigirAtivacaoCliente;
    }

    public Boolean getApenasEticket() {
        return this.apenasEticket;
    }
    public void setApenasEticket(Boolean apenasEticket) {
        this.apenasEticket = apenasEticket;
    }

    public Boolean getPrimeiraVez() {
        return this.primeiraVez;
    }
    public void setPrimeiraVez(Boolean primeiraVez) {
        this.primeiraVez = primeiraVez;
    }

    public boolean isForceLogout() {
        return this.forceLogout;
    }
    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    public String getMessageLogout() {
        return this.messageLogout;
    }
    public void setMessageLogout(String messageLogout) {
        this.messageLogout = messageLogout;
    }

    public String getTipoBandeira() {
        return this.tipoBandeira;
    }
    public void setTipoBandeira(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    /**
     * Named "Permitido", but it stores into permiteAgendarCorrida, which is persisted under
     * "ClienteSetupObj_permitirAgendarCorrida".
     */
    public void setPermitidoAgendarCorrida(Boolean permitidoAgendarCorrida) {
        this.permiteAgendarCorrida = permitidoAgendarCorrida;
    }

    /**
     * Returns the boxed value, which can be null only on an instance not filled by carregar.
     */
    public Boolean isPermitidoAgendarCorrida() { return this.permiteAgendarCorrida; }

    public Boolean getExibir_endereco_desejado() { return this.exibir_endereco_desejado; }

    public void setExibir_endereco_desejado(Boolean exibir_endereco_desejado) {
        this.exibir_endereco_desejado = exibir_endereco_desejado;
    }

    public Boolean getExigir_endereco_desejado() {
        return this.exigir_endereco_desejado;
    }

    public void setExigir_endereco_desejado(Boolean exigir_endereco_desejado) {
        this.exigir_endereco_desejado = exigir_endereco_desejado;
    }

    public Boolean getExibir_estimativa_corrida() {
        return this.exibir_estimativa_corrida;
    }

    public void setExibir_estimativa_corrida(Boolean exibir_estimativa_corrida) {
        this.exibir_estimativa_corrida = exibir_estimativa_corrida;
    }

    public Boolean getHabilita_auto_complete_app() {
        return this.habilita_auto_complete_app;
    }

    public void setHabilita_auto_complete_app(Boolean permite_auto_complete_app) {
        this.habilita_auto_complete_app = permite_auto_complete_app;
    }

    public void setEstimativaPrefixada(Boolean estimativa_prefixada_app) {
        this.estimativaPrefixada = estimativa_prefixada_app;
    }

    /**
     * Returns a primitive, so a null estimativaPrefixada would throw here. After carregar the
     * field always holds a stored or default value.
     */
    public boolean getEstimativaPrefixada() {
        return this.estimativaPrefixada;
    }

    public void setTipo_pagamento(TipoPagamentoObj[] tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public TipoPagamentoObj[] getTiposPagamento() {
        return this.tipo_pagamento;
    }

    /**
     * Linear search that uses isTipo on each entry and returns the first match. With no match, or
     * a null array, it returns the default instead. For example, with entries [A, B] and a type
     * that matches neither, it returns A. It returns null only when the array is null or empty.
     */
    public TipoPagamentoObj getTipoPagamento(String tipo) {
        if (this.tipo_pagamento != null) {
            for (TipoPagamentoObj tipo_pg_atual : this.tipo_pagamento) {
                if (tipo_pg_atual.isTipo(tipo)) {
                    return tipo_pg_atual;
                }
            }
        }

        return this.getTipoPagamentoDefault();
    }

    /**
     * The first configured payment type, or null when the list is null or empty.
     */
    public TipoPagamentoObj getTipoPagamentoDefault() {
        if (this.tipo_pagamento != null && this.tipo_pagamento.length > 0) {
            return this.tipo_pagamento[0];
        }
        return null;
    }

    /**
     * Unlike getTipoPagamento, this compares getTipo() with equals and has no fallback. It returns
     * null when the list is null, when no entry matches, or when the matching entry has no
     * discount.
     */
    public TipoPagamentoObj.DescontoObj getDesconto(String tipo) {
        TipoPagamentoObj.DescontoObj desconto = null;
        if (this.tipo_pagamento == null) {
            return desconto;
        }
        for (int i = 0; i < this.tipo_pagamento.length; i++) {
            TipoPagamentoObj tipo_pagamento = this.tipo_pagamento[i];
            if (tipo_pagamento.getTipo().equals(tipo)) {
                desconto = tipo_pagamento.getDesconto();
                break;
            }
        }
        return desconto;
    }

    public void setSiglaMoeda(String siglaMoeda) {
        this.siglaMoeda = siglaMoeda;
    }

    public String getSiglaMoeda() {
        return this.siglaMoeda;
    }

	public BandeiraConfiguracaoObj.FiltroSolicitacao[] getFiltros_solicitacao() {
		return this.filtros_solicitacao;
	}

	public void setFiltros_solicitacao(BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros_solicitacao) {
		this.filtros_solicitacao = filtros_solicitacao;
	}

    /**
     * True only after carregarFromBandeiraConfiguracaoObj has run in this process.
     */
    public boolean hasConfigBandeira() {
        return this.configBandeira;
    }

    public void setConfigPosition(GPSDataObj position) {
        this.configPosition = position;
    }

    public GPSDataObj getConfigPosition() {
        return this.configPosition;
    }

    public Boolean getConfiguracao_por_area() {
        return this.configuracao_por_area;
    }
    public void setConfiguracao_por_area(Boolean configuracao_por_area) {
        this.configuracao_por_area = configuracao_por_area;
    }

    /**
     * The configuration loader uses this setter. setExigir_confirmacao_telefone below writes the
     * same field.
     */
    public void setExigirConfirmacaoTelefone(Boolean exigirConfirmacaoTelefone) {
        this.exigir_confirmacao_telefone = exigirConfirmacaoTelefone;
    }

    public Boolean getExigir_confirmacao_telefone() {
        return this.exigir_confirmacao_telefone;
    }

	/**
	 * Second setter for exigir_confirmacao_telefone, with the same effect as
	 * setExigirConfirmacaoTelefone.
	 */
	public void setExigir_confirmacao_telefone(Boolean exigir_confirmacao_telefone) {
		this.exigir_confirmacao_telefone = exigir_confirmacao_telefone;
	}

	public Boolean getPermite_alterar_senha() {
        return this.permite_alterar_senha;
    }
    public void setPermite_alterar_senha(Boolean permite_alterar_senha) {
        this.permite_alterar_senha = permite_alterar_senha;
    }

    /**
     * In memory only, and false by default, because salvar and carregar never touch it.
     */
    public boolean isConfigBeforeLogin() {
        return this.configBeforeLogin;
    }

    public void setConfigBeforeLogin(boolean configBeforeLogin) {
        this.configBeforeLogin = configBeforeLogin;
    }

    /**
     * Defaults to true when the key has never been saved.
     */
    public Boolean getExibir_cadastro_passageiro() {
        return this.exibir_cadastro_passageiro;
    }
    public void setExibir_cadastro_passageiro(Boolean exibir_cadastro_passageiro) {
        this.exibir_cadastro_passageiro = exibir_cadastro_passageiro;
    }
}
