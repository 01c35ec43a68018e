/*
 * Sends user_id, cliente_id and, optionally, the client's position, and receives the fleet's
 * settings in response. The answer's flags arrive as strings, and every Boolean getter passes its
 * string through flag, while lists, labels and codes are handed back as they came.
 * BandeiraConfiguracaoJson is an inner class, so each instance belongs to an enclosing
 * BandeiraConfiguracaoObj.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;
import br.com.melvinor.passenger.taximachine.util.Util;

/**
 * Request for the fleet configuration (optionally at the client's position) and its answer.
 */
public class BandeiraConfiguracaoObj extends DefaultObj {

    private static final long serialVersionUID = 6105794342120815377L;

    private String user_id;
    private String cliente_id;
    /**
     * Boxed, so both can stay null when no position is sent.
     */
    private Double lat;
    private Double lng;
    /**
     * Has no setter here; it holds the server's answer.
     */
    private BandeiraConfiguracaoJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public BandeiraConfiguracaoJson getResponse() {
        return response;
    }

    /**
     * Turns a string flag into a Boolean. It gives false when Util.ehVazio calls the value empty
     * or when the value is exactly "0". Any other text gives true, so "1" and "S" are true, and so
     * are "00" and "false".
     */
    private static Boolean flag(String valor) {
        return !Util.ehVazio(valor) && !"0".equals(valor);
    }

    /**
     * Flags follow TratarPassageiroJson: empty or "0" is false, so none comes back null.
     */
    public class BandeiraConfiguracaoJson {
        private String legenda_observacao;
        /**
         * Arrays come back as given and may be null when the answer leaves them out.
         */
        private TipoPagamentoObj[] tipo_pagamento;
        private FiltroSolicitacao[] filtros_solicitacao;
        /**
         * Voucher fleets reuse the type from TratarPassageiroObj, so their shape follows that
         * class.
         */
        private TratarPassageiroObj.BandeirasVoucher[] bandeirasVoucher;
        private String sigla_moeda;
        /**
         * A raw fleet code, not converted here. TipoBandeiraEnum.getData() gives the codes T, M
         * and E to compare it with.
         */
        private String tipo_bandeira;
        private String observacao_obrigatoria_app;
        private String permite_selecao_taxista_app;
        private String permite_agendamento_app;
        private String numero_voucher_obrigatorio;
        private String exibe_serie_voucher;
        private String serie_voucher_obrigatoria;
        private String apenas_eticket;
        private String exibir_estimativa_corrida;
        private String exibir_endereco_desejado;
        private String exigir_endereco_desejado;
        private String habilita_auto_complete_app;
        private String estimativa_prefixada_app;
        private String configuracao_por_area;
        private String exigir_confirmacao_telefone;
        private String exibir_cadastro_passageiro;

        public String getLegenda_observacao() {
            return legenda_observacao;
        }

        public TipoPagamentoObj[] getTipo_pagamento() {
            return tipo_pagamento;
        }

        public FiltroSolicitacao[] getFiltros_solicitacao() {
            return filtros_solicitacao;
        }

        public TratarPassageiroObj.BandeirasVoucher[] getBandeirasVoucher() {
            return bandeirasVoucher;
        }

        public String getSigla_moeda() {
            return sigla_moeda;
        }

        public String getTipo_bandeira() {
            return tipo_bandeira;
        }

        /**
         * Every getter from here down returns flag of its own field.
         */
        public Boolean getObservacao_obrigatoria_app() {
            return flag(observacao_obrigatoria_app);
        }

        public Boolean getPermite_selecao_taxista_app() {
            return flag(permite_selecao_taxista_app);
        }

        public Boolean getPermite_agendamento_app() {
            return flag(permite_agendamento_app);
        }

        public Boolean getNumero_voucher_obrigatorio() {
            return flag(numero_voucher_obrigatorio);
        }

        public Boolean getExibe_serie_voucher() {
            return flag(exibe_serie_voucher);
        }

        public Boolean getSerie_voucher_obrigatoria() {
            return flag(serie_voucher_obrigatoria);
        }

        public Boolean getApenas_eticket() {
            return flag(apenas_eticket);
        }

        public Boolean getExibir_estimativa_corrida() {
            return flag(exibir_estimativa_corrida);
        }

        public Boolean getExibir_endereco_desejado() {
            return flag(exibir_endereco_desejado);
        }

        public Boolean getExigir_endereco_desejado() {
            return flag(exigir_endereco_desejado);
        }

        public Boolean getHabilita_auto_complete_app() {
            return flag(habilita_auto_complete_app);
        }

        public Boolean getEstimativa_prefixada_app() {
            return flag(estimativa_prefixada_app);
        }

        public Boolean getConfiguracao_por_area() {
            return flag(configuracao_por_area);
        }

        public Boolean getExigir_confirmacao_telefone() {
            return flag(exigir_confirmacao_telefone);
        }

        public Boolean getExibir_cadastro_passageiro() {
            return flag(exibir_cadastro_passageiro);
        }
    }

    /**
     * A request filter the client may switch on, such as air conditioning.
     */
    public static class FiltroSolicitacao {
        /**
         * Neither field has a setter; both come only from the parsed answer.
         */
        private String stringIdentifier;
        private String label;

        public String getStringIdentifier() {
            return stringIdentifier;
        }

        public String getLabel() {
            return label;
        }
    }
}
