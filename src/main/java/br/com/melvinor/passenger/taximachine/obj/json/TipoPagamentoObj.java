/*
 * Models a payment method: a one-letter type code, an id, a display name and an optional discount,
 * with a nested discount type. Callers test the type with isTipo against the class constants and
 * check hasDesconto before applying a discount. They show the percentage with getDescontoString.
 * equals treats two payment methods as the same by type, id, name and discount id.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.util.Util;

import java.text.NumberFormat;

/**
 * @description Classe para auxiliar na hora de pegar o desconto via json
 * do servidor.
 */
public class TipoPagamentoObj {

    /**
     * One-letter type codes. isTipo compares them to tipo ignoring case, so a stored "d" also
     * matches DINHEIRO.
     */
    public static String DINHEIRO = "D";
    public static String DEBITO = "B";
    public static String CREDITO = "C";
    public static String E_TICKET = "T";
    public static String VOUCHER = "V";
    public static String WAPPA = "W";
    public static String CARTAO_APP = "A";

    private String nome;
    private String tipo;
    private String id;
    private DescontoObj desconto_pagamento;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DescontoObj getDesconto() {
        return desconto_pagamento;
    }

    public void setDesconto(DescontoObj desconto) {
        this.desconto_pagamento = desconto;
    }
    
    /**
     * A null argument gives false rather than a match. Otherwise the comparison ignores case, so
     * isTipo(CREDITO) is true for a stored tipo of "c".
     */
    public boolean isTipo(String tipo){
        return ( tipo!=null && this.tipo.equalsIgnoreCase( tipo ) );
    }
    
    @Override
    public boolean equals(Object obj) {
        if( obj != null && obj.getClass() == getClass() ){
            TipoPagamentoObj tp = (TipoPagamentoObj) obj;
            // Discounts are matched by id only. Two methods whose discounts share id "5" but
            // differ in percentage still count as equal. A method with no discount never equals
            // one that has a discount.
            return  ( 
                      ( getTipo().equalsIgnoreCase( tp.getTipo() ) ) 
                      && (getId().equals(tp.getId())) 
                      &&
                      ( 
                        ( (getDesconto()==null && tp.getDesconto()==null) || 
                           ( getDesconto()!=null && tp.getDesconto()!=null
                             && getDesconto().getId().equals( tp.getDesconto().getId() ) ) 
                        )
                      )
                      && 
                      ( getNome().equals( tp.getNome() ) )
                    );
        }
        return false;
    }
    
    /**
     * True only for a strictly positive percentage. NENHUM_DESCONTO, or a discount whose
     * percentage is null (read as 0), gives false.
     */
    public boolean hasDesconto(){
        return (desconto_pagamento !=null && desconto_pagamento.getPerc_desconto() > 0);
    }

    public static class DescontoObj {

        /**
         * Shared zero-percent discount with id "0". hasDesconto treats it as no discount at all.
         */
        public static DescontoObj NENHUM_DESCONTO = new DescontoObj("0", 0f); 

        private String id;
        private Float perc_desconto;

        public DescontoObj(String id, float perc_desconto) {
            this.id = id;
            this.perc_desconto = perc_desconto;
        }
        
        public Float getPerc_desconto() {
            // A null percentage is reported as 0, so hasDesconto and getDescontoString can compare
            // and format it without a null check.
            return perc_desconto == null ? Float.valueOf(0f) : perc_desconto;
        }

        public void setPerc_desconto(Float perc_desconto) {
            this.perc_desconto = perc_desconto;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescontoString(Context ctx) {
            String desconto = "";
            // Formats in the device's default locale with at most two decimals, so 12.5 shows as
            // "12.5" or "12,5" depending on locale, and 10 shows as "10". No percent sign is
            // added. If formatting throws, Float.toString is used instead.
            NumberFormat numberFormatter = NumberFormat.getNumberInstance();
            numberFormatter.setMaximumFractionDigits(2);
            try {
                desconto = numberFormatter.format(getPerc_desconto());
            } catch (Exception e) {
                desconto = getPerc_desconto().toString();
            }
            if (Util.ehVazio(desconto)) {
                desconto = "";
            }
            return desconto;
        }
    }

}
