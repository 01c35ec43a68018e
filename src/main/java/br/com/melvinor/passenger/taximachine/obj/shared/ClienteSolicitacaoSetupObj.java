/*
 * Keeps one process-wide copy of nine string fields (id, client type, names, phone, contact,
 * email, address, district) and mirrors it to the private SHARED_PREFS file. carregar builds the
 * copy from preferences only on its first call and returns that same object afterwards. Setters
 * change it in memory only, so salvar must be called for changes to reach storage; apagar blanks
 * every field and saves in one step.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ClienteSolicitacaoSetupObj {
    /**
     * Cached after the first carregar; later carregar calls return it without rereading
     * preferences, so values written to SHARED_PREFS by other code are not seen through this
     * object.
     */
    private static ClienteSolicitacaoSetupObj instance;

    private String id;
    private String tipo_cliente;
    private String nome_razao;
    private String sobrenome;
    private String telefone;
    private String nome_contato;
    private String email;
    private String endereco;
    private String bairro;

    private ClienteSolicitacaoSetupObj() {
    }

    /**
     * Writes all nine fields under keys prefixed ClienteSolicitacaoSetupObj_ using commit, which
     * writes synchronously on the calling thread. A field left null is stored as a removed key,
     * since putString with null removes it, and a fresh load reads it back as an empty string.
     */
    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("ClienteSolicitacaoSetupObj_id", this.id);
        editor.putString("ClienteSolicitacaoSetupObj_tipo_cliente", this.tipo_cliente);
        editor.putString("ClienteSolicitacaoSetupObj_nome_razao", this.nome_razao);
        editor.putString("ClienteSolicitacaoSetupObj_sobrenome", this.sobrenome);
        editor.putString("ClienteSolicitacaoSetupObj_telefone", this.telefone);
        editor.putString("ClienteSolicitacaoSetupObj_nome_contato", this.nome_contato);
        editor.putString("ClienteSolicitacaoSetupObj_email", this.email);
        editor.putString("ClienteSolicitacaoSetupObj_endereco", this.endereco);
        editor.putString("ClienteSolicitacaoSetupObj_bairro", this.bairro);

        editor.commit();
    }

    /**
     * Uses empty strings rather than null so the saved keys stay present, then persists at once;
     * because this resets the cached instance itself, every holder of it sees the blanks
     * immediately.
     */
    public void apagar(Context ctx) {
        this.id = "";
        this.tipo_cliente = "";
        this.nome_razao = "";
        this.sobrenome = "";
        this.telefone = "";
        this.nome_contato = "";
        this.email = "";
        this.endereco = "";
        this.bairro = "";
        this.salvar(ctx);
    }

    /**
     * The Context is used only on the first call; each key missing from preferences yields "", so
     * a fresh install gets an instance whose fields are all empty strings rather than null.
     */
    public static ClienteSolicitacaoSetupObj carregar(Context ctx) {
        if(instance == null) {
            instance = new ClienteSolicitacaoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);

            instance.id = sp.getString("ClienteSolicitacaoSetupObj_id", "");
            instance.tipo_cliente = sp.getString("ClienteSolicitacaoSetupObj_tipo_cliente", "");
            instance.nome_razao = sp.getString("ClienteSolicitacaoSetupObj_nome_razao", "");
            instance.sobrenome = sp.getString("ClienteSolicitacaoSetupObj_sobrenome", "");
            instance.telefone = sp.getString("ClienteSolicitacaoSetupObj_telefone", "");
            instance.nome_contato = sp.getString("ClienteSolicitacaoSetupObj_nome_contato", "");
            instance.email = sp.getString("ClienteSolicitacaoSetupObj_email", "");
            instance.endereco = sp.getString("ClienteSolicitacaoSetupObj_endereco", "");
            instance.bairro = sp.getString("ClienteSolicitacaoSetupObj_bairro", "");
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipo_cliente() {
        return tipo_cliente;
    }

    public void setTipo_cliente(String tipo_cliente) {
        this.tipo_cliente = tipo_cliente;
    }

    public String getNome_razao() {
        return nome_razao;
    }

    public void setNome_razao(String nome_razao) {
        this.nome_razao = nome_razao;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNome_contato() {
        return nome_contato;
    }

    public void setNome_contato(String nome_contato) {
        this.nome_contato = nome_contato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }
}
