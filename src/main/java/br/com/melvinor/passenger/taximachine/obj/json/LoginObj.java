/*
 * Carries the login inputs (user_id, the login and password or a Facebook access token, and the
 * app version) and reads the client's data back through getResponse. The answer's two flags turn
 * their strings into Booleans by the same rule, empty or "0" is false, and the history and card
 * arrays are handed back as received. LoginJson is an inner class tied to an enclosing LoginObj,
 * while Bandeira is static.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteCartoesObj;
import br.com.melvinor.passenger.taximachine.util.Util;

/**
 * Login request (login and password, or a Facebook token) and the client data the server answers
 * with. Also carries the activation-token, password-reset and refresh calls.
 */
public class LoginObj extends DefaultObj {

    private static final long serialVersionUID = -2791640712553624710L;

    private String user_id;
    private String login;
    private String senha;
    /**
     * The getter is getFbAccessToken, while the setter keeps the underscore name, so a rename has
     * to cover both.
     */
    private String fb_access_token;
    private String versao;
    private LoginJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getFbAccessToken() {
        return fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    /**
     * Has no setter here and stays null unless the answer fills it.
     */
    public LoginJson getResponse() {
        return response;
    }

    /**
     * Flags follow TratarPassageiroJson: empty or "0" is false.
     */
    public class LoginJson {
        private String id;
        private String nome_razao;
        private String email;
        private String telefone;
        private String mensagem;
        private TratarPassageiroObj.Funcionario funcionario;
        private Bandeira bandeira;
        private String exigir_ativacao_cliente;
        private String permite_alterar_senha;
        /**
         * Arrays come back as given and may be null when the answer leaves them out.
         */
        private SolicitacaoBaseObj.SolicitacaoObj[] historico_passageiro;
        private ClienteCartoesObj.CartaoObj[] cartoes;

        public String getId() {
            return id;
        }

        public String getNome_razao() {
            return nome_razao;
        }

        public String getEmail() {
            return email;
        }

        public String getTelefone() {
            return telefone;
        }

        public String getMensagem() {
            return mensagem;
        }

        public TratarPassageiroObj.Funcionario getFuncionario() {
            return funcionario;
        }

        public Bandeira getBandeira() {
            return bandeira;
        }

        /**
         * False when Util.ehVazio calls the value empty or when the value is exactly "0". "1"
         * gives true, and so does any other text, even "false".
         */
        public Boolean getExigir_ativacao_cliente() {
            return !Util.ehVazio(exigir_ativacao_cliente) && !"0".equals(exigir_ativacao_cliente);
        }

        /**
         * The same rule, written out inline instead of going through a shared helper.
         */
        public Boolean getPermite_alterar_senha() {
            return !Util.ehVazio(permite_alterar_senha) && !"0".equals(permite_alterar_senha);
        }

        public SolicitacaoBaseObj.SolicitacaoObj[] getHistorico_passageiro() {
            return historico_passageiro;
        }

        public ClienteCartoesObj.CartaoObj[] getCartoes() {
            return cartoes;
        }
    }

    /**
     * A static nested class, so it can be built without a LoginObj.
     */
    public static class Bandeira {
        private String agregadora;

        public String getAgregadora() {
            return agregadora;
        }
    }
}
