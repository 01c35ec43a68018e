/*
 * Carries a passenger's account data toward the server and the server's reply back. Contact, name,
 * password, login and current password live in a nested TratarPassageiroCliente created with each
 * instance, and the outer getters and setters forward to it. user_id, op and smsCode are
 * transient, like cliente, so Java serialization leaves them out. The reply sits in
 * TratarPassageiroJson, whose string flags are read as Booleans and which links to the
 * Funcionario, Bandeira and BandeirasVoucher types.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;
import br.com.melvinor.passenger.taximachine.util.Util;

public class TratarPassageiroObj extends DefaultObj{

    /**
     * Version id used by Java serialization to match stored instances with this class. Changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 5852489845662378873L;
    
	/**
	 * Created eagerly, and no method replaces it, so the forwarding accessors below find it set on
	 * every newly constructed object. It is transient, so Java serialization does not write it.
	 */
	private transient TratarPassageiroCliente cliente = new TratarPassageiroCliente();
    /**
     * Only getResponse exposes this field. No method in this class assigns it.
     */
    private TratarPassageiroJson response;
	private String fb_access_token;

    /**
     * These three values are transient, so they stay in memory only and are not part of the
     * serialized form.
     */
    private transient String user_id;
    private transient String op;
    private transient String smsCode;

    /**
     * Has the same effect as setFb_access_token: both write fb_access_token.
     */
    public void setFbAccessToken(String token){
        fb_access_token = token;
    }
    
    public String getFb_access_token() {
		return fb_access_token;
	}
    
    public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}

    public TratarPassageiroJson getResponse() {
        return response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
    public TratarPassageiroCliente getCliente() {
        return cliente;
    }
    /**
     * The accessors from here to setSenha_atual forward to cliente. Values set on the outer object
     * are therefore the ones held by the nested client.
     */
    public String getTelefone() {
        return cliente.getTelefone();
    }
    public void setTelefone(String telefone) {
        this.cliente.setTelefone(telefone);
    }
    /**
     * Reads the nested field nome. The _razao accessors and nome refer to one single name value.
     */
    public String getNome_razao() {
        return cliente.getNome_razao();
    }
    public void setNome_razao(String nome_razao) {
        this.cliente.setNome_razao(nome_razao);
    }
    public String getSenha() {
        return cliente.getSenha();
    }
    public void setSenha(String senha) {
        this.cliente.setSenha(senha);
    }
    public String getEmail() {
        return cliente.getEmail();
    }
    public void setEmail(String email) {
        this.cliente.setEmail(email);
    }
    /**
     * Reads cliente.login directly instead of calling getLogin. The outer class can reach the
     * inner class's private field, and the result is the same.
     */
    public String getLogin() {
        return cliente.login;
    }
    public void setLogin(String login) {
        this.cliente.setLogin(login);
    }
    public String getSenha_atual() {
        return cliente.senha_atual;
    }
    public void setSenha_atual(String senha_atual) {
        this.cliente.setSenha_atual(senha_atual);
    }

    public String getOp() {
        return op;
    }
    public void setOp(String op) {
        this.op = op;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /**
     * Inner, non-static class: each instance belongs to an enclosing TratarPassageiroObj. Creating
     * one outside this class needs outer.new TratarPassageiroCliente().
     */
    public class TratarPassageiroCliente {
        private String email;
        private String senha;
        private String telefone;
        private String nome;
        private String login;
        private String senha_atual;
        public String getEmail() {
            return email;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public String getSenha() {
            return senha;
        }
        public void setSenha(String senha) {
            this.senha = senha;
        }
        public String getTelefone() {
            return telefone;
        }
        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }
        public String getNome_razao() {
            return nome;
        }
        public void setNome_razao(String nome) {
            this.nome = nome;
        }
        public String getLogin() {
            return login;
        }
        public void setLogin(String login) {
            this.login = login;
        }
        public String getSenha_atual() {
            return senha_atual;
        }
        public void setSenha_atual(String senha_atual) {
            this.senha_atual = senha_atual;
        }

    }

    
	/**
	 * Holds the reply: identity, a message, the linked employee, brand data and voucher brands. It
	 * also holds flags stored as strings, which the getters below expose as Booleans.
	 */
	public class TratarPassageiroJson {
        private String id;
        private String email;
        private String nome;
        private String telefone;
        private String mensagem;
        private Funcionario funcionario;
        private String tipo_bandeira;
        private String permite_selecao_taxista_app;
        private String observacao_obrigatoria_app;
        private String legenda_observacao;
        private String numero_voucher_obrigatorio;
        private String exibe_serie_voucher;
        private String serie_voucher_obrigatoria;
        private String exigir_ativacao_cliente;
        private String apenas_eticket;
        private String status_cliente;
        private BandeirasVoucher[] bandeirasVoucher;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getEmail() {
            return email;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public String getNome() {
            return nome;
        }
        public void setNome(String nome) {
            this.nome = nome;
        }
        public String getTelefone() {
            return telefone;
        }
        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }
        public String getMensagem() {
            return mensagem;
        }
        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }
        public Funcionario getFuncionario() {
            return funcionario;
        }
        public void setFuncionario(Funcionario funcionario) {
            this.funcionario = funcionario;
        }
        /**
         * Returns the stored array itself, so changes to its elements show up in the reply. The
         * result may be null when no array was set.
         */
        public BandeirasVoucher[] getBandeirasVoucher() {
            return bandeirasVoucher;
        }
        public void setBandeirasVoucher(BandeirasVoucher[] bandeirasVoucher) {
            this.bandeirasVoucher = bandeirasVoucher;
        }
		/**
		 * The backing field bandeira is declared after these accessors. Position does not matter
		 * in Java.
		 */
		public Bandeira getBandeira() {
			return bandeira;
		}
		public void setBandeira(Bandeira bandeira) {
			this.bandeira = bandeira;
		}
        private Bandeira bandeira;
        public String getLegenda_observacao() {
            return legenda_observacao;
        }
        public void setLegenda_observacao(String legenda_observacao) {
            this.legenda_observacao = legenda_observacao;
        }
        /**
         * Every string flag in this class reads false when Util.ehVazio reports the text empty or
         * the text is exactly "0". Any other value, such as "1", reads true. The match against "0"
         * is exact and case-sensitive.
         */
        public Boolean getObservacao_obrigatoria_app() {
            return !Util.ehVazio(observacao_obrigatoria_app) && !"0".equals(observacao_obrigatoria_app);
        }
        public void setObservacao_obrigatoria_app(String observacao_obrigatoria_app) {
            this.observacao_obrigatoria_app = observacao_obrigatoria_app;
        }
        public Boolean getPermite_selecao_taxista_app() {
            return !Util.ehVazio(permite_selecao_taxista_app) && !"0".equals(permite_selecao_taxista_app);
        }
        public void setPermite_selecao_taxista_app(String permite_selecao_taxista_app) {
            this.permite_selecao_taxista_app = permite_selecao_taxista_app;
        }
        public Boolean getNumero_voucher_obrigatorio() {
            return !Util.ehVazio(numero_voucher_obrigatorio) && !"0".equals(numero_voucher_obrigatorio);
        }
        public void setNumero_voucher_obrigatorio(String numero_voucher_obrigatorio) {
            this.numero_voucher_obrigatorio = numero_voucher_obrigatorio;
        }
        public Boolean getExibe_serie_voucher() {
            return !Util.ehVazio(exibe_serie_voucher) && !"0".equals(exibe_serie_voucher);
        }
        public void setExibe_serie_voucher(String exibe_serie_voucher) {
            this.exibe_serie_voucher = exibe_serie_voucher;
        }
        public Boolean getSerie_voucher_obrigatoria() {
            return !Util.ehVazio(serie_voucher_obrigatoria) && !"0".equals(serie_voucher_obrigatoria);
        }
        public void setSerie_voucher_obrigatoria(String serie_voucher_obrigatoria) {
            this.serie_voucher_obrigatoria = serie_voucher_obrigatoria;
        }
        /**
         * Same empty-or-"0" rule as the other flags. A stored "1" gives true and a stored "0"
         * gives false.
         */
        public Boolean getExigir_ativacao_cliente() {
            return !Util.ehVazio(exigir_ativacao_cliente) && !"0".equals(exigir_ativacao_cliente);
        }
        public void setExigir_ativacao_cliente(String exigir_ativacao_cliente) {
            this.exigir_ativacao_cliente = exigir_ativacao_cliente;
        }
        public Boolean getApenas_eticket() {
            return !Util.ehVazio(apenas_eticket) && !"0".equals(apenas_eticket);
        }
        public void setApenas_eticket(String apenas_eticket) {
            this.apenas_eticket = apenas_eticket;
        }
        public String getTipo_bandeira() {
            return tipo_bandeira;
        }
        public void setTipo_bandeira(String tipo_bandeira) {
            this.tipo_bandeira = tipo_bandeira;
        }
        public String getStatus_cliente() {
            return status_cliente;
        }
        public void setStatus_cliente(String status_cliente) {
            this.status_cliente = status_cliente;
        }
        
    	/**
    	 * Unlike the string flags above, this flag is a Boolean returned exactly as stored. It can
    	 * be null when never set, so callers must handle three states.
    	 */
    	private Boolean permite_alterar_senha;
        
		public Boolean getPermite_alterar_senha() {
			return permite_alterar_senha;
		}
		public void setPermite_alterar_senha(Boolean permite_alterar_senha) {
			this.permite_alterar_senha = permite_alterar_senha;
		}
    }
	
	/**
	 * Employee record linked to the reply. aceita_ticket and aceita_voucher stay raw strings,
	 * without the empty-or-"0" conversion that TratarPassageiroJson applies.
	 */
	public class Funcionario{
		private String empresa_id;
		private String centro_custo_id;
		private String id;
		private String status;
		private String aceita_ticket;
		private String aceita_voucher;
		
	    public String getId() {
	        return id;
	    }
	    public void setId(String id) {
	        this.id = id;
	    }
	    public String getStatus() {
	        return status;
	    }
	    public void setStatus(String status) {
	        this.status = status;
	    }
	    /**
	     * The accessors use camelCase names while the fields keep underscores. Code that maps by
	     * field name sees aceita_ticket, not aceitaTicket.
	     */
	    public String getAceitaTicket() {
	        return aceita_ticket;
	    }
	    public void setAceitaTicket(String aceita_ticket) {
	        this.aceita_ticket = aceita_ticket;
	    }
	    public String getAceitaVoucher() {
	        return aceita_voucher;
	    }
	    public void setAceitaVoucher(String aceita_voucher) {
	        this.aceita_voucher = aceita_voucher;
	    }
		public String getEmpresa_id() {
			return empresa_id;
		}
		public void setEmpresa_id(String empresa_id) {
			this.empresa_id = empresa_id;
		}
		public String getCentro_custo_id() {
			return centro_custo_id;
		}
		public void setCentro_custo_id(String centro_custo_id) {
			this.centro_custo_id = centro_custo_id;
		}
	}
	
	/**
	 * Brand detail reached through TratarPassageiroJson.getBandeira. It holds only the agregadora
	 * value, as text.
	 */
	public class Bandeira{
		private String agregadora;

		public String getAgregadora() {
			return agregadora;
		}
		public void setAgregadora(String agregadora) {
			this.agregadora = agregadora;
		}
	}
	
	/**
	 * One entry of the bandeirasVoucher array in the reply, with an id, a nome and a razao_social,
	 * all kept as plain strings.
	 */
	public class BandeirasVoucher {
        private String id;
        private String nome;
        private String razao_social;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getNome() {
            return nome;
        }
        public void setNome(String nome) {
            this.nome = nome;
        }
        public String getRazao_social() {
            return razao_social;
        }
        public void setRazao_social(String razao_social) {
            this.razao_social = razao_social;
        }
    }
}
