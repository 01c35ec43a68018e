// Stand-in for the app's web server (which can't be had here): in memory, on the JDK's HttpServer;
// every answer is computed from the request and what it holds.
package servidor;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorSubstituto {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String CONTEXTO = "/webTest/";
    private static final Set<String> STATUS = Set.of("P", "PE", "G", "A", "E", "F", "N", "C");
    private static final Set<String> ATIVOS = Set.of("P", "PE", "G", "A", "E");
    private static final Set<String> PENDENTES = Set.of("P", "PE", "G");
    private static final Set<String> ENCERRADOS = Set.of("F", "C", "N");
    private static final DateTimeFormatter FORMATO_DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Chat of one accepted request; message of sequence n is mensagens.get(n - 1). */
    private static class Conversa {
        final String id;
        final JsonObject solicitacao;
        final List<JsonObject> mensagens = new ArrayList<>();
        int entregue;

        Conversa(String id, JsonObject solicitacao) {
            this.id = id;
            this.solicitacao = solicitacao;
        }
    }

    private final int porta;
    private HttpServer servidor;
    private ExecutorService executor;

    private final JsonObject configuracao;
    private final JsonObject cidades;
    private final JsonArray idiomas;
    private final JsonArray tiposPagamento;
    private final JsonArray filtros;
    private final List<JsonObject> passageiros = new ArrayList<>();
    private final List<JsonObject> solicitacoes = new ArrayList<>();
    private final List<JsonObject> agendamentos = new ArrayList<>();
    private final Map<String, Conversa> conversas = new LinkedHashMap<>(); // by request id
    private final Set<String> registrosGcm = new LinkedHashSet<>();
    private final Map<String, Boolean> respostasPerdidas = new HashMap<>(); // path -> processed first
    private final Random aleatorio = new Random();
    private int reenviosToken;
    private int ultimoPassageiro;
    private int proximaSolicitacao = 1;
    private int proximaConversa = 1;

    public ServidorSubstituto(int porta) {
        this.porta = porta;
        JsonObject semente;
        try (Reader leitor = new InputStreamReader(Objects.requireNonNull(
                ServidorSubstituto.class.getResourceAsStream("/semente.json"), "semente.json fora do classpath"), UTF_8)) {
            semente = JsonParser.parseReader(leitor).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configuracao = semente.getAsJsonObject("configuracao");
        cidades = semente.getAsJsonObject("cidades");
        idiomas = semente.getAsJsonArray("idiomas");
        tiposPagamento = semente.getAsJsonArray("tipo_pagamento");
        filtros = semente.getAsJsonArray("filtros_solicitacao");
        for (JsonElement e : semente.getAsJsonArray("passageiros")) {
            passageiros.add(e.getAsJsonObject());
            ultimoPassageiro = Math.max(ultimoPassageiro, Integer.parseInt(texto(e.getAsJsonObject(), "id")));
        }
    }

    public static void main(String[] args) throws Exception {
        new ServidorSubstituto(8080).iniciar();
        Thread.currentThread().join();
    }

    public void iniciar() {
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "servidor-substituto");
            t.setDaemon(true);
            return t;
        });
        servidor.setExecutor(executor);
        servidor.createContext(CONTEXTO, this::atender);
        servidor.start();
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            executor.shutdownNow();
            servidor = null;
        }
    }

    // ---- HTTP ----

    private void atender(HttpExchange troca) throws IOException {
        try {
            String caminho = troca.getRequestURI().getPath().substring(CONTEXTO.length());
            Map<String, String> p = new HashMap<>();
            decodificar(troca.getRequestURI().getRawQuery(), p);
            decodificar(new String(troca.getRequestBody().readAllBytes(), UTF_8), p);
            JsonObject resposta;
            synchronized (this) {
                Boolean processar = respostasPerdidas.remove(caminho);
                if (processar != null) {
                    if (processar) responder(caminho, p);
                    return; // closes with no answer at all
                }
                resposta = responder(caminho, p);
            }
            if (resposta == null) {
                troca.sendResponseHeaders(caminho.equals("GCM") ? 400 : 404, -1);
                return;
            }
            byte[] corpo = GSON.toJson(resposta).getBytes(UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
        } catch (RuntimeException e) {
            e.printStackTrace();
            troca.sendResponseHeaders(500, -1);
        } finally {
            troca.close();
        }
    }

    private static void decodificar(String texto, Map<String, String> p) {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String nome = URLDecoder.decode(i < 0 ? par : par.substring(0, i), UTF_8);
            if (!nome.isEmpty()) p.put(nome, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), UTF_8));
        }
    }

    private JsonObject responder(String caminho, Map<String, String> p) {
        return switch (caminho) {
            case "login" -> login(p, false);
            case "refreshClient" -> login(p, true);
            case "tokenAtivacao" -> tokenAtivacao(p);
            case "esqueciSenha" -> esqueciSenha(p);
            case "tratarPassageiro" -> tratarPassageiro(p);
            case "verificarEmail" -> verificarEmail(p.get("email"));
            case "configuracao" -> sucesso(configuracaoJson());
            case "idioma" -> sucesso(idiomas.deepCopy());
            case "cidade" -> sucesso(cidades.has(maiusculas(p.get("uf")))
                    ? cidades.get(maiusculas(p.get("uf"))).deepCopy() : new JsonArray());
            case "estimativa" -> estimativa(p);
            case "solicitarTaxi" -> solicitar(p, false);
            case "agendarTaxi" -> solicitar(p, true);
            case "obterCorridaAtiva" -> obterCorridaAtiva(p);
            case "conversaSolicitacao" -> conversaSolicitacao(p);
            case "enviaMensagem" -> enviaMensagem(p);
            case "listaAnteriores" -> listaAnteriores(p);
            case "listaMensagens" -> listaMensagens(p);
            case "GCM" -> vazio(p.get("regId")) ? null : registrarGcm(p.get("regId"));
            default -> null;
        };
    }

    private JsonObject registrarGcm(String regId) {
        registrosGcm.add(regId);
        return sucesso(null);
    }

    // ---- passenger ----

    private JsonObject login(Map<String, String> p, boolean refresh) {
        JsonObject c;
        String fb = p.get("fb_access_token");
        if (!vazio(fb)) {
            c = primeiro(passageiros, x -> fb.equals(texto(x, "fb_access_token")));
            if (c == null) return erroCampo("fb_email", "Nenhum cadastro para esta conta do Facebook.");
        } else {
            c = porLogin(p.get("login"));
            String senha = p.get("senha");
            if (c == null || !(refresh && vazio(senha) || !vazio(senha) && senha.equals(texto(c, "senha")))) {
                return erro("Login ou senha inválidos.");
            }
        }
        if ("G".equals(texto(c, "status"))) return erro("email - CLIENTE_AGUARDANDO_ATIVACAO");
        JsonObject r = new JsonObject();
        copiar(r, c, "id");
        r.addProperty("nome_razao", texto(c, "nome"));
        copiar(r, c, "email", "telefone", "cpf");
        r.add("funcionario", funcionario());
        r.add("bandeira", bandeira());
        copiar(r, configuracao, "exigir_ativacao_cliente", "permite_alterar_senha");
        JsonArray historico = new JsonArray();
        for (JsonObject s : solicitacoes) {
            if (texto(c, "id").equals(texto(s, "cliente_id")) && !ATIVOS.contains(status(s))) {
                historico.add(s.deepCopy());
            }
        }
        r.add("historico_passageiro", historico);
        r.add("cartoes", c.get("cartoes").deepCopy());
        return sucesso(r);
    }

    private JsonObject tokenAtivacao(Map<String, String> p) {
        JsonObject c = porLogin(p.get("login"));
        String senha = p.get("senha");
        if (c == null || !vazio(senha) && !senha.equals(texto(c, "senha"))) return erro("Login ou senha inválidos.");
        if (!"G".equals(texto(c, "status"))) return erro("Este cadastro já está ativo.");
        c.addProperty("token_ativacao", UUID.randomUUID().toString());
        reenviosToken++;
        return sucesso(mensagem("Enviamos um novo e-mail de ativação para " + texto(c, "email") + "."));
    }

    private JsonObject esqueciSenha(Map<String, String> p) {
        JsonObject c = porEmail(p.get("login"));
        if (c == null) return erro("E-mail não cadastrado.");
        String nova;
        do {
            nova = String.format("%06d", aleatorio.nextInt(1_000_000));
        } while (nova.equals(texto(c, "senha")));
        c.addProperty("senha", nova);
        return sucesso(mensagem("Enviamos uma nova senha para " + texto(c, "email") + "."));
    }

    private JsonObject tratarPassageiro(Map<String, String> p) {
        JsonArray v = new JsonArray();
        String telefone = p.get("telefone");
        String sms = p.get("sms_code");
        boolean smsInvalido = false;
        if (!vazio(sms)) {
            if (sms.matches("AK\\d+")) {
                telefone = sms.substring(2);
            } else {
                smsInvalido = true;
                campo(v, "telefone", "Código SMS inválido.");
            }
        }
        String nome = p.get("nome");
        String email = p.get("email");
        String senha = p.get("senha");
        JsonObject c;
        String mensagem;
        if ("add".equals(p.get("op"))) {
            String fb = p.get("fb_access_token");
            if (vazio(fb)) {
                obrigatorio(v, nome, "nome", "Nome obrigatório.");
                obrigatorio(v, email, "email", "E-mail obrigatório.");
                obrigatorio(v, senha, "senha", "Senha obrigatória.");
            }
            if (!smsInvalido) obrigatorio(v, telefone, "telefone", "Telefone obrigatório.");
            if (!vazio(email) && porEmail(email) != null) campo(v, "email", "E-mail já cadastrado.");
            String digitos = digitos(telefone);
            if (!digitos.isEmpty() && primeiro(passageiros, x -> digitos.equals(digitos(texto(x, "telefone")))) != null) {
                campo(v, "telefone", "Telefone já cadastrado.");
            }
            if (v.size() > 0) return erroCampos(v);
            c = new JsonObject();
            c.addProperty("id", String.valueOf(++ultimoPassageiro));
            c.addProperty("nome", nome);
            c.addProperty("email", email == null ? null : email.trim());
            c.addProperty("telefone", telefone);
            c.addProperty("cpf", "");
            c.addProperty("senha", senha);
            c.addProperty("status", "1".equals(texto(configuracao, "exigir_ativacao_cliente")) ? "G" : "A");
            c.addProperty("fb_access_token", vazio(fb) ? null : fb);
            c.add("cartoes", new JsonArray());
            passageiros.add(c);
            mensagem = "G".equals(texto(c, "status"))
                    ? "Cadastro realizado. Enviamos um e-mail de ativação para " + email + "."
                    : "Cadastro realizado com sucesso.";
        } else if ("update".equals(p.get("op"))) {
            c = porEmail(p.get("login"));
            if (c == null) return erro("Cadastro não encontrado.");
            if (!vazio(senha) && !Objects.equals(p.get("senha_atual"), texto(c, "senha"))) {
                campo(v, "senha_atual", "Senha atual incorreta.");
            }
            if (v.size() > 0) return erroCampos(v);
            if (!vazio(senha)) c.addProperty("senha", senha);
            if (!vazio(nome)) c.addProperty("nome", nome);
            if (!vazio(telefone)) c.addProperty("telefone", telefone);
            mensagem = "Cadastro atualizado com sucesso.";
        } else {
            return erro("Operação inválida.");
        }
        JsonObject r = new JsonObject();
        copiar(r, c, "id", "email", "nome", "telefone");
        r.addProperty("mensagem", mensagem);
        r.add("funcionario", funcionario());
        copiar(r, configuracao, "tipo_bandeira", "permite_selecao_taxista_app", "observacao_obrigatoria_app",
                "legenda_observacao", "numero_voucher_obrigatorio", "exibe_serie_voucher", "serie_voucher_obrigatoria",
                "exigir_ativacao_cliente", "apenas_eticket");
        r.addProperty("status_cliente", texto(c, "status"));
        r.add("bandeirasVoucher", new JsonArray());
        r.add("bandeira", bandeira());
        r.addProperty("permite_alterar_senha", "1".equals(texto(configuracao, "permite_alterar_senha")));
        return sucesso(r);
    }

    private JsonObject verificarEmail(String email) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return erro("E-mail inválido.");
        return porEmail(email) != null ? erro("E-mail já cadastrado.") : sucesso(null);
    }

    private JsonObject porLogin(String login) {
        if (vazio(login)) return null;
        if (login.contains("@")) return porEmail(login);
        String d = digitos(login);
        return d.isEmpty() ? null
                : primeiro(passageiros, x -> d.equals(digitos(texto(x, "telefone"))) || d.equals(digitos(texto(x, "cpf"))));
    }

    private JsonObject porEmail(String email) {
        return email == null ? null : primeiro(passageiros, x -> email.trim().equalsIgnoreCase(texto(x, "email")));
    }

    private JsonObject porId(String id) {
        return primeiro(passageiros, x -> texto(x, "id").equals(id));
    }

    // ---- configuration ----

    private JsonObject configuracaoJson() {
        JsonObject r = configuracao.deepCopy();
        r.remove("agregadora");
        r.add("tipo_pagamento", tiposPagamento.deepCopy());
        r.add("filtros_solicitacao", filtros.deepCopy());
        r.add("bandeirasVoucher", new JsonArray());
        return r;
    }

    private JsonObject bandeira() {
        JsonObject b = new JsonObject();
        b.addProperty("agregadora", texto(configuracao, "agregadora"));
        return b;
    }

    private static JsonObject funcionario() {
        JsonObject f = new JsonObject();
        for (String campo : new String[] {"id", "status", "aceita_ticket", "aceita_voucher", "empresa_id", "centro_custo_id"}) {
            f.addProperty(campo, campo.startsWith("aceita") ? "0" : "");
        }
        return f;
    }

    // ---- estimate ----

    private JsonObject estimativa(Map<String, String> p) {
        double[] c = new double[4];
        String[] nomes = {"lat_partida", "lng_partida", "lat_desejado", "lng_desejado"};
        try {
            for (int i = 0; i < 4; i++) {
                c[i] = Double.parseDouble(p.get(nomes[i]));
                if (!(Math.abs(c[i]) <= (i % 2 == 0 ? 90 : 180))) throw new NumberFormatException();
            }
        } catch (NullPointerException | NumberFormatException e) {
            return erro("Endereços inválidos para a estimativa.");
        }
        double dLat = Math.toRadians(c[2] - c[0]);
        double dLng = Math.toRadians(c[3] - c[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(c[0])) * Math.cos(Math.toRadians(c[2])) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 1.3;
        double semDesconto = arredondar(4.50 + 2.75 * km);
        double perc = 0;
        for (JsonElement t : tiposPagamento) {
            JsonElement d = t.getAsJsonObject().get("desconto_pagamento");
            if (d != null && d.isJsonObject() && texto(d.getAsJsonObject(), "id").equals(p.get("desconto_id"))) {
                perc = d.getAsJsonObject().get("perc_desconto").getAsDouble();
            }
        }
        double valor = arredondar(semDesconto - semDesconto * perc / 100);
        JsonObject r = new JsonObject();
        r.addProperty("estimativa_valor", valor);
        r.addProperty("estimativa_minutos", String.valueOf(Math.max(1, Math.round(km / 30 * 60))));
        r.addProperty("estimativa_km", String.format(Locale.ROOT, "%.1f", km));
        r.addProperty("tarifa_categoria_id", 1);
        r.addProperty("tarifa_categoria_nome", "Comum");
        r.addProperty("porcentagem_desconto", perc);
        r.addProperty("diferenca_desconto", arredondar(semDesconto - valor));
        r.addProperty("estimativa_valor_sem_desconto", semDesconto);
        return sucesso(r);
    }

    private static double arredondar(double x) {
        return BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- requests ----

    private JsonObject solicitar(Map<String, String> p, boolean agendar) {
        JsonObject s;
        try {
            s = JsonParser.parseString(p.getOrDefault("solicitacao", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            s = new JsonObject();
        }
        String clienteId = texto(s, "cliente_id");
        if (porId(clienteId) == null) return erro("Cliente não encontrado.");
        if (vazio(texto(s, "endereco_partida"))) return erro("Endereço de partida obrigatório.");
        if (agendar) {
            try {
                if (!LocalDateTime.parse(texto(s, "data") + "T" + texto(s, "hora")).isAfter(LocalDateTime.now())) {
                    return erro("Data de agendamento inválida.");
                }
            } catch (RuntimeException e) {
                return erro("Data de agendamento inválida.");
            }
        } else if (ativa(clienteId) != null) {
            return erro("Você já possui uma solicitação em andamento.");
        }
        s.addProperty("id", String.valueOf(proximaSolicitacao++));
        if (agendar) {
            agendamentos.add(s);
            return sucesso(s.deepCopy());
        }
        s.add("taxista_nome", JsonNull.INSTANCE);
        definirStatus(s, "P");
        registro(s, null, null);
        solicitacoes.add(s);
        return sucesso(s.deepCopy());
    }

    private JsonObject obterCorridaAtiva(Map<String, String> p) {
        String clienteId = p.get("cliente_id");
        if (porId(clienteId) == null) return erro("Cliente não encontrado.");
        String id = p.get("solicitacao_id");
        JsonObject s = vazio(id) ? ativa(clienteId) : doCliente(id, clienteId);
        return sucesso(s == null ? null : s.deepCopy());
    }

    private JsonObject ativa(String clienteId) {
        for (int i = solicitacoes.size() - 1; i >= 0; i--) {
            JsonObject s = solicitacoes.get(i);
            if (clienteId.equals(texto(s, "cliente_id")) && ATIVOS.contains(status(s))) return s;
        }
        return null;
    }

    private JsonObject doCliente(String solicitacaoId, String clienteId) {
        return primeiro(solicitacoes, s -> texto(s, "id").equals(solicitacaoId)
                && Objects.equals(texto(s, "cliente_id"), clienteId));
    }

    private static String status(JsonObject s) {
        return texto(s.getAsJsonObject("statusSolicitacao"), "status");
    }

    private static void definirStatus(JsonObject s, String status) {
        String taxista = texto(s, "taxista_nome");
        JsonObject st = new JsonObject();
        st.addProperty("status", status);
        st.addProperty("mensagem_cliente", switch (status) {
            case "A" -> (taxista == null ? "O taxista" : taxista) + " aceitou sua solicitação e está a caminho.";
            case "E" -> "Sua corrida está em andamento.";
            case "F" -> "Corrida finalizada. Obrigado por viajar conosco!";
            case "C" -> "Sua solicitação foi cancelada.";
            case "N" -> "Nenhum taxista disponível no momento.";
            default -> "Aguardando um taxista aceitar sua solicitação.";
        });
        s.add("statusSolicitacao", st);
    }

    private static void registro(JsonObject s, String registro, String nome) {
        JsonObject r = new JsonObject();
        r.addProperty("registro", registro);
        r.addProperty("nome", nome);
        s.add("registro_corrida", r);
    }

    // ---- chat ----

    private JsonObject conversaSolicitacao(Map<String, String> p) {
        JsonObject s = doCliente(p.get("solicitacao_id"), p.get("cliente_id"));
        Conversa c = s == null ? null : conversas.get(texto(s, "id"));
        if (c == null) return semConversa();
        int n = c.mensagens.size();
        JsonObject r = new JsonObject();
        r.addProperty("id", c.id);
        r.addProperty("encerrada", encerrada(c));
        r.add("mensagens", faixa(c, n - 10, n));
        c.entregue = n;
        return sucesso(r);
    }

    private JsonObject enviaMensagem(Map<String, String> p) {
        Conversa c = conversa(p);
        if (c == null) return semConversa();
        if (vazio(p.get("texto"))) return erro("Mensagem vazia.");
        if (encerrada(c)) return erro("Conversa encerrada.");
        adicionar(c, p.get("texto"), "P", texto(porId(p.get("cliente_id")), "nome"));
        return listaMensagens(p);
    }

    private JsonObject listaAnteriores(Map<String, String> p) {
        Conversa c = conversa(p);
        if (c == null) return semConversa();
        int primeira;
        try {
            primeira = Integer.parseInt(p.get("primeira").trim());
        } catch (RuntimeException e) {
            primeira = Integer.MAX_VALUE;
        }
        int fim = (int) Math.max(0, Math.min(c.mensagens.size(), (long) primeira - 1));
        return sucesso(faixa(c, fim - 10, fim));
    }

    private JsonObject listaMensagens(Map<String, String> p) {
        Conversa c = conversa(p);
        if (c == null) return semConversa();
        int n = c.mensagens.size();
        JsonArray r = faixa(c, c.entregue, n);
        c.entregue = n;
        return sucesso(r);
    }

    private Conversa conversa(Map<String, String> p) {
        return primeiro(conversas.values(), c -> c.id.equals(p.get("conversa_id"))
                && Objects.equals(texto(c.solicitacao, "cliente_id"), p.get("cliente_id")));
    }

    private static JsonObject semConversa() {
        return erro("Nenhuma conversa para esta solicitação.");
    }

    private static boolean encerrada(Conversa c) {
        return ENCERRADOS.contains(status(c.solicitacao));
    }

    /** Messages of index [de, ate) (sequence de+1 .. ate), ascending. */
    private static JsonArray faixa(Conversa c, int de, int ate) {
        JsonArray r = new JsonArray();
        for (int i = Math.max(0, de); i < ate; i++) r.add(c.mensagens.get(i).deepCopy());
        return r;
    }

    private static void adicionar(Conversa c, String texto, String tipo, String autor) {
        JsonObject m = new JsonObject();
        m.addProperty("eu", "P".equals(tipo));
        m.addProperty("dt", LocalDateTime.now().format(FORMATO_DT));
        m.addProperty("sq", String.valueOf(c.mensagens.size() + 1));
        m.addProperty("tx", texto);
        m.addProperty("tu", tipo);
        m.addProperty("au", autor);
        c.mensagens.add(m);
    }

    // ---- driver's side ----

    public synchronized void aceitar(String solicitacaoId, String nomeTaxista) {
        JsonObject s = solicitacao(solicitacaoId);
        if (!PENDENTES.contains(status(s))) {
            throw new IllegalStateException("Solicitação " + solicitacaoId + " não está pendente: " + status(s));
        }
        s.addProperty("taxista_nome", nomeTaxista);
        mudarStatus(solicitacaoId, "A");
    }

    public synchronized void mudarStatus(String solicitacaoId, String status) {
        if (!STATUS.contains(status)) throw new IllegalArgumentException("Status desconhecido: " + status);
        JsonObject s = solicitacao(solicitacaoId);
        definirStatus(s, status);
        if (status.equals("A") || status.equals("E")) {
            conversas.computeIfAbsent(solicitacaoId, k -> new Conversa(String.valueOf(proximaConversa++), s));
        }
    }

    public synchronized void registrar(String solicitacaoId, String registro, String nome) {
        registro(solicitacao(solicitacaoId), registro, nome);
    }

    public synchronized void enviarMensagemTaxista(String solicitacaoId, String texto) {
        JsonObject s = solicitacao(solicitacaoId);
        Conversa c = conversas.get(solicitacaoId);
        if (c == null || encerrada(c)) {
            throw new IllegalStateException("Nenhuma conversa aberta para a solicitação " + solicitacaoId);
        }
        adicionar(c, texto, "T", texto(s, "taxista_nome"));
    }

    private JsonObject solicitacao(String id) {
        JsonObject s = primeiro(solicitacoes, x -> texto(x, "id").equals(id));
        if (s == null) throw new IllegalArgumentException("Solicitação desconhecida: " + id);
        return s;
    }

    // ---- for tests ----

    /** The next call to caminho gets no answer; with processar it is carried out all the same. */
    public synchronized void perderResposta(String caminho, boolean processar) {
        respostasPerdidas.put(caminho, processar);
    }

    public synchronized void setConfiguracao(String flag, String valor) {
        configuracao.addProperty(flag, valor);
    }

    public synchronized List<JsonObject> getSolicitacoes() {
        return copias(solicitacoes);
    }

    public synchronized List<JsonObject> getAgendamentos() {
        return copias(agendamentos);
    }

    public synchronized List<JsonObject> getPassageiros() {
        return copias(passageiros);
    }

    public synchronized List<String> getRegistrosGcm() {
        return new ArrayList<>(registrosGcm);
    }

    public synchronized int getReenviosToken() {
        return reenviosToken;
    }

    public synchronized String ultimaSolicitacaoId() {
        return solicitacoes.isEmpty() ? null : texto(solicitacoes.get(solicitacoes.size() - 1), "id");
    }

    private static List<JsonObject> copias(List<JsonObject> lista) {
        List<JsonObject> r = new ArrayList<>();
        lista.forEach(o -> r.add(o.deepCopy()));
        return r;
    }

    // ---- answers and small helpers ----

    private static JsonObject resposta(boolean sucesso, JsonElement conteudo, String erro, JsonArray validacoes) {
        JsonObject r = new JsonObject();
        r.addProperty("success", sucesso);
        JsonArray erros = new JsonArray();
        if (erro != null) erros.add(erro);
        r.add("errors", erros);
        r.add("validationErrors", validacoes == null ? new JsonArray() : validacoes);
        r.add("response", conteudo == null ? JsonNull.INSTANCE : conteudo);
        return r;
    }

    private static JsonObject sucesso(JsonElement conteudo) {
        return resposta(true, conteudo, null, null);
    }

    private static JsonObject erro(String texto) {
        return resposta(false, null, texto, null);
    }

    private static JsonObject erroCampos(JsonArray validacoes) {
        return resposta(false, null, null, validacoes);
    }

    private static JsonObject erroCampo(String campo, String mensagem) {
        JsonArray v = new JsonArray();
        campo(v, campo, mensagem);
        return erroCampos(v);
    }

    private static void campo(JsonArray v, String campo, String mensagem) {
        JsonObject e = new JsonObject();
        e.addProperty("field", campo);
        e.addProperty("message", mensagem);
        v.add(e);
    }

    private static void obrigatorio(JsonArray v, String valor, String campo, String mensagem) {
        if (vazio(valor)) campo(v, campo, mensagem);
    }

    private static <T> T primeiro(Collection<T> lista, java.util.function.Predicate<T> teste) {
        return lista.stream().filter(teste).findFirst().orElse(null);
    }

    private static void copiar(JsonObject destino, JsonObject origem, String... campos) {
        for (String campo : campos) destino.add(campo, origem.has(campo) ? origem.get(campo).deepCopy() : JsonNull.INSTANCE);
    }

    private static JsonObject mensagem(String texto) {
        JsonObject r = new JsonObject();
        r.addProperty("mensagem", texto);
        return r;
    }

    private static String texto(JsonObject o, String nome) {
        JsonElement e = o == null ? null : o.get(nome);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean vazio(String s) {
        return s == null || s.isBlank();
    }

    private static String digitos(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String maiusculas(String s) {
        return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
    }
}
