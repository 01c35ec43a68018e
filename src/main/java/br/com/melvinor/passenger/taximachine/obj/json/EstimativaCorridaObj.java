/*
 * Holds a trip estimate request and its result. The request side carries payment type, discount
 * id, start and destination coordinates, hour and date, and the result sits in the nested
 * EstimativaCorridaJson as price, minutes, km, fare category and discount figures. The coordinate
 * fields are transient, so default Java serialization leaves them out, while tipo_pagamento,
 * desconto_id, response, hora and data are kept. The result's discount getters turn a missing
 * value into 0, and getPorcentagemDescontoString builds its display text on top of that.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

import java.text.NumberFormat;

public class EstimativaCorridaObj extends DefaultObj {

    private static final long serialVersionUID = -4104962196023838431L;

    private String tipo_pagamento;
    private String desconto_id;
    /**
     * Stays null until setResponse assigns it; nothing in this class builds it.
     */
    private EstimativaCorridaJson response;

    /**
     * Transient, like the other three coordinate fields, and kept as a string, with no parsing or
     * range check done here.
     */
    private transient String lat_partida;
    private transient String lat_desejado;
    private transient String lng_partida;
    private transient String lng_desejado;
    private String hora;
    private String data;

    public EstimativaCorridaJson getResponse() {
        return response;
    }

    public void setResponse(EstimativaCorridaJson response) {
        this.response = response;
    }

    public String getLat_partida() {
        return lat_partida;
    }

    public void setLat_partida(String lat_partida) {
        this.lat_partida = lat_partida;
    }

    public String getLat_desejado() {
        return lat_desejado;
    }

    public void setLat_desejado(String lat_desejado) {
        this.lat_desejado = lat_desejado;
    }

    public String getLng_partida() {
        return lng_partida;
    }

    public void setLng_partida(String lng_partida) {
        this.lng_partida = lng_partida;
    }

    public String getLng_desejado() {
        return lng_desejado;
    }

    public void setLng_desejado(String lng_desejado) {
        this.lng_desejado = lng_desejado;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTipoPagamento() {
        return tipo_pagamento;
    }

    public void setTipoPagamento(String tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    /**
     * Writes the same field as setDesconto_id, so whichever of the two runs last decides the
     * stored value.
     */
    public void setDescontoId(String descontoId) {
        this.desconto_id = descontoId;
    }

    public String getDesconto_id() {
        return desconto_id;
    }

    public void setDesconto_id(String desconto_id) {
        this.desconto_id = desconto_id;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing EstimativaCorridaObj
     * instance.
     */
    public class EstimativaCorridaJson {
        private Float estimativa_valor;
        /**
         * Minutes and km are strings, unlike the Float price, so numeric use of them needs parsing
         * by the caller.
         */
        private String estimativa_minutos;
        private String estimativa_km;
        private Integer tarifa_categoria_id;
        private String tarifa_categoria_nome;

        private Float porcentagem_desconto;
        private Float diferenca_desconto;
        private Float estimativa_valor_sem_desconto;

        public Float getEstimativa_valor() {
            return estimativa_valor;
        }

        public void setEstimativa_valor(Float estimativa_valor) {
            this.estimativa_valor = estimativa_valor;
        }

        public String getEstimativa_minutos() {
            return estimativa_minutos;
        }

        public void setEstimativa_minutos(String estimativa_minutos) {
            this.estimativa_minutos = estimativa_minutos;
        }

        public String getEstimativa_km() {
            return estimativa_km;
        }

        public void setEstimativa_km(String estimativa_km) {
            this.estimativa_km = estimativa_km;
        }

        public Integer getTarifa_categoria_id() {
            return tarifa_categoria_id;
        }

        public void setTarifa_categoria_id(Integer tarifa_id) {
            this.tarifa_categoria_id = tarifa_id;
        }

        public String getTarifa_categoria_nome() {
            return tarifa_categoria_nome;
        }

        /**
         * Despite its name, writes tarifa_categoria_nome, the field that getTarifa_categoria_nome
         * returns.
         */
        public void setTarifa_nome(String tarifa_nome) {
            this.tarifa_categoria_nome = tarifa_nome;
        }

        public Float getPorcentagem_desconto() {
            // Returns 0 instead of null when no percentage was set, so callers can unbox the
            // result without a null check.
            return this.porcentagem_desconto == null ? 0.00f : this.porcentagem_desconto;
        }

        public String getPorcentagemDescontoString() {
            // Uses the default locale, so the decimal separator follows the device: 12.5f gives
            // "12.5" in an English locale and "12,5" in a Portuguese one. 10f gives "10" because
            // no minimum number of fraction digits is set.
            NumberFormat percentageFormatter = NumberFormat.getNumberInstance();
            percentageFormatter.setMaximumFractionDigits(2);

            // getPorcentagem_desconto already maps null to 0, so when nothing was set this value
            // is 0.
            float descontoPercentual = getPorcentagem_desconto() == null ? 0f : getPorcentagem_desconto();

            String descontoString;

            try {
                descontoString = percentageFormatter.format(descontoPercentual);
            } catch (Exception ex) {
                // The fallback uses Float's own text, such as "12.5", with full precision and
                // always a dot as separator.
                descontoString = descontoPercentual + ""; // sem formatação
            }

            return descontoString;
        }

        public void setPorcentagem_desconto(Float porcentagem_desconto) {
            this.porcentagem_desconto = porcentagem_desconto;
        }

        public Float getDiferenca_desconto() {
            // Uses the same null-to-zero rule as the percentage getter; the undiscounted price
            // getter below does the same.
            return this.diferenca_desconto == null ? 0.00f : this.diferenca_desconto;
        }

        public void setDiferenca_desconto(Float diferenca_desconto) {
            this.diferenca_desconto = diferenca_desconto;
        }

        public Float getEstimativa_valor_sem_desconto() {
            return this.estimativa_valor_sem_desconto == null ? 0.00f : this.estimativa_valor_sem_desconto;
        }

        public void setEstimativa_valor_sem_desconto(Float estimativa_valor_sem_desconto) {
            this.estimativa_valor_sem_desconto = estimativa_valor_sem_desconto;
        }
    }
}
