/*
 * Holds the ids that a ride request call may send (user_id, versao, cliente_id, solicitacao_id),
 * the request being sent, and the request the server answers with. Callers fill the setters, pass
 * the object to a service and read getResponse afterward. SolicitacaoPollingService, for one, sets
 * user_id, cliente_id and solicitacao_id from stored setup objects before each query. The nested
 * classes describe the request, its status and its last ride record. SolicitacaoObj is mostly
 * setters, with getters only for the parts the server adds.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

import java.util.HashMap;

/**
 * Base of the calls that send a ride request (now or scheduled) or ask for one: the request goes
 * as JSON in the "solicitacao" field and the server answers with the stored request.
 */
public class SolicitacaoBaseObj extends DefaultObj {

    /**
     * Fixed so that serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 4660147436437810528L;

    /**
     * In SolicitacaoPollingService this holds the push registration id, not a client id.
     */
    private String user_id;
    /**
     * The app version as text, which LoginObj also sends.
     */
    private String versao;
    private String cliente_id;
    /**
     * SolicitacaoPollingService fills this from the stored request's id before each query.
     */
    private String solicitacao_id;
    /**
     * Transient, so Java serialization of this object leaves it out, and it is null in any copy
     * rebuilt that way. It reaches the server as the JSON of the "solicitacao" field.
     */
    private transient SolicitacaoObj solicitacao;
    /**
     * Not transient, so it survives Java serialization of this object. SolicitacaoObj is an inner
     * class, so code outside needs an enclosing instance to make one, as in new
     * SolicitacaoBaseObj().new SolicitacaoObj().
     */
    private SolicitacaoObj response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getSolicitacao_id() {
        return solicitacao_id;
    }

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }

    public SolicitacaoObj getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(SolicitacaoObj solicitacao) {
        this.solicitacao = solicitacao;
    }

    public SolicitacaoObj getResponse() {
        return response;
    }

    /**
     * Status of a request and the text the client is shown for it.
     */
    public static class StatusSolicitacao {
        /**
         * Compare it with the StatusSolicitacaoEnum.getData() values: P, G, A, E, F, N and C, plus
         * the older PE.
         */
        private String status;
        /**
         * Text from the server, kept unchanged.
         */
        private String mensagem_cliente;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMensagem_cliente() {
            return mensagem_cliente;
        }

        public void setMensagem_cliente(String mensagem_cliente) {
            this.mensagem_cliente = mensagem_cliente;
        }
    }

    /**
     * Last ride record (such as the driver's arrival): its code and its text.
     */
    public static class RegistroCorrida {
        /**
         * Compare it with the RegistroCorridaEnum codes, not with StatusSolicitacaoEnum. "PE" is
         * PASSAGEIRO_MARCA_QUE_ENTROU in the first but PENDENTE_OLD in the second.
         */
        private String registro;
        private String nome;

        public String getRegistro() {
            return registro;
        }

        public void setRegistro(String registro) {
            this.registro = registro;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    /**
     * A ride request as the client fills it in; the server's answer adds its id, status and record.
     */
    public class SolicitacaoObj {
        /**
         * Has no setter, so it comes only from the server's answer.
         */
        private String id;
        /**
         * Null until an answer or the setter supplies one.
         */
        private StatusSolicitacao statusSolicitacao;
        /**
         * Read-only here, like id, and null when the answer carries no record.
         */
        private RegistroCorrida registro_corrida;
        private String cliente_id;
        private String nome_passageiro;
        private String telefone_passageiro;
        /**
         * A boxed Integer: null means the count was not given, which differs from 0.
         */
        private Integer passageiros;
        private String observacao;
        /**
         * These Booleans are boxed, so each has three states: true, false, and null for unset.
         */
        private Boolean motorista_mulher;
        private Boolean aceita_animais;
        private Boolean aceita_encomendas;
        /**
         * Maps each filter identifier to on or off. The setter stores the caller's map itself, so
         * later changes the caller makes to it show through here.
         */
        private HashMap<String, Boolean> filtros_solicitacao;
        private Boolean veiculo_a_disposicao;
        private Boolean aceita_cartao_credito;
        private Boolean aceita_cartao_debito;
        private Boolean adaptado_cadeirante;
        /**
         * Takes a language id as text, the same type as the ids in IdiomaObj.Idioma.
         */
        private String idioma_id;
        private String endereco_partida;
        private String complemento_partida;
        private String bairro_partida;
        /**
         * Typed as Integer, while the ids in CidadeObj.Cidade are Strings, so one of those must be
         * parsed before it fits here.
         */
        private Integer cidade_partida_id;
        private String nome_cidade_partida;
        private String nome_uf_partida;
        /**
         * Latitude and longitude are separate fields, latitude first. GPSDataObj's constructor
         * takes longitude first, so copy the values by getter name, not by argument order.
         */
        private Double lat_partida;
        private Double lng_partida;
        private String cep_partida;
        private String taxista_id;
        /**
         * Destination coordinates, boxed so they can stay null when no destination is given.
         */
        private Double lat_desejado;
        private Double lng_desejado;
        private String endereco_desejado;
        private String bairro_desejado;
        private String nome_cidade_desejado;
        private String nome_uf_desejado;
        private String tipo_pagamento;
        private Boolean pedido_via_ticket;
        private Boolean pedido_via_voucher;
        private String bandeira_voucher_pedido_id;
        private String serie_voucher_pedido;
        private String numero_voucher_pedido;
        private String cc_id;
        /**
         * The estimates travel as text, so the caller formats them; nothing here converts or
         * rounds them.
         */
        private String estimativa_valor;
        private String estimativa_minutos;
        private String estimativa_km;
        /**
         * A boxed Integer, null when no fare category is chosen.
         */
        private Integer tarifa_categoria_id;
        private String desconto_id;
        /**
         * Date and time are separate strings with no format enforced here. AgendarTaxiObj is the
         * call that schedules by them.
         */
        private String data;
        private String hora;

        public String getId() {
            return id;
        }

        public StatusSolicitacao getStatusSolicitacao() {
            return statusSolicitacao;
        }

        public void setStatusSolicitacao(StatusSolicitacao statusSolicitacao) {
            this.statusSolicitacao = statusSolicitacao;
        }

        public RegistroCorrida getRegistro_corrida() {
            return registro_corrida;
        }

        /**
         * The client id inside the request, separate from the outer cliente_id; nothing here keeps
         * the two equal.
         */
        public void setCliente_id(String cliente_id) {
            this.cliente_id = cliente_id;
        }

        public void setNome_passageiro(String nome_passageiro) {
            this.nome_passageiro = nome_passageiro;
        }

        public void setTelefone_passageiro(String telefone_passageiro) {
            this.telefone_passageiro = telefone_passageiro;
        }

        public void setPassageiros(Integer passageiros) {
            this.passageiros = passageiros;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public void setMotorista_mulher(Boolean motorista_mulher) {
            this.motorista_mulher = motorista_mulher;
        }

        public void setAceita_animais(Boolean aceita_animais) {
            this.aceita_animais = aceita_animais;
        }

        public void setAceita_encomendas(Boolean aceita_encomendas) {
            this.aceita_encomendas = aceita_encomendas;
        }

        public void setFiltros_solicitacao(HashMap<String, Boolean> filtros_solicitacao) {
            this.filtros_solicitacao = filtros_solicitacao;
        }

        public void setVeiculo_a_disposicao(Boolean veiculo_a_disposicao) {
            this.veiculo_a_disposicao = veiculo_a_disposicao;
        }

        public void setAceita_cartao_credito(Boolean aceita_cartao_credito) {
            this.aceita_cartao_credito = aceita_cartao_credito;
        }

        public void setAceita_cartao_debito(Boolean aceita_cartao_debito) {
            this.aceita_cartao_debito = aceita_cartao_debito;
        }

        public void setAdaptado_cadeirante(Boolean adaptado_cadeirante) {
            this.adaptado_cadeirante = adaptado_cadeirante;
        }

        public void setIdioma_id(String idioma_id) {
            this.idioma_id = idioma_id;
        }

        public void setEndereco_partida(String endereco_partida) {
            this.endereco_partida = endereco_partida;
        }

        public void setComplemento_partida(String complemento_partida) {
            this.complemento_partida = complemento_partida;
        }

        public void setBairro_partida(String bairro_partida) {
            this.bairro_partida = bairro_partida;
        }

        public void setCidade_partida_id(Integer cidade_partida_id) {
            this.cidade_partida_id = cidade_partida_id;
        }

        public void setNome_cidade_partida(String nome_cidade_partida) {
            this.nome_cidade_partida = nome_cidade_partida;
        }

        public void setNome_uf_partida(String nome_uf_partida) {
            this.nome_uf_partida = nome_uf_partida;
        }

        public void setLat_partida(Double lat_partida) {
            this.lat_partida = lat_partida;
        }

        public void setLng_partida(Double lng_partida) {
            this.lng_partida = lng_partida;
        }

        public void setCep_partida(String cep_partida) {
            this.cep_partida = cep_partida;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public void setLat_desejado(Double lat_desejado) {
            this.lat_desejado = lat_desejado;
        }

        public void setLng_desejado(Double lng_desejado) {
            this.lng_desejado = lng_desejado;
        }

        public void setEndereco_desejado(String endereco_desejado) {
            this.endereco_desejado = endereco_desejado;
        }

        public void setBairro_desejado(String bairro_desejado) {
            this.bairro_desejado = bairro_desejado;
        }

        public void setNome_cidade_desejado(String nome_cidade_desejado) {
            this.nome_cidade_desejado = nome_cidade_desejado;
        }

        public void setNome_uf_desejado(String nome_uf_desejado) {
            this.nome_uf_desejado = nome_uf_desejado;
        }

        public void setTipo_pagamento(String tipo_pagamento) {
            this.tipo_pagamento = tipo_pagamento;
        }

        public void setPedido_via_ticket(Boolean pedido_via_ticket) {
            this.pedido_via_ticket = pedido_via_ticket;
        }

        public void setPedido_via_voucher(Boolean pedido_via_voucher) {
            this.pedido_via_voucher = pedido_via_voucher;
        }

        public void setBandeira_voucher_pedido_id(String bandeira_voucher_pedido_id) {
            this.bandeira_voucher_pedido_id = bandeira_voucher_pedido_id;
        }

        public void setSerie_voucher_pedido(String serie_voucher_pedido) {
            this.serie_voucher_pedido = serie_voucher_pedido;
        }

        public void setNumero_voucher_pedido(String numero_voucher_pedido) {
            this.numero_voucher_pedido = numero_voucher_pedido;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public void setEstimativa_valor(String estimativa_valor) {
            this.estimativa_valor = estimativa_valor;
        }

        public void setEstimativa_minutos(String estimativa_minutos) {
            this.estimativa_minutos = estimativa_minutos;
        }

        public void setEstimativa_km(String estimativa_km) {
            this.estimativa_km = estimativa_km;
        }

        public void setTarifa_categoria_id(Integer tarifa_categoria_id) {
            this.tarifa_categoria_id = tarifa_categoria_id;
        }

        public void setDesconto_id(String desconto_id) {
            this.desconto_id = desconto_id;
        }

        /**
         * No check or parsing happens here; the text goes out exactly as set.
         */
        public void setData(String data) {
            this.data = data;
        }

        public void setHora(String hora) {
            this.hora = hora;
        }
    }
}
