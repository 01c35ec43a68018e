package br.com.melvinor.passenger.taximachine.obj.shared;

/**
 * The client's saved credit cards, as the last login returned them; kept in memory only.
 */
public class ClienteCartoesObj {
    private static ClienteCartoesObj instance;
    private CartaoObj[] cartoes;

    private ClienteCartoesObj() { }

    /**
     * Created on first use and never reset, so the cards stay until setCartoes replaces them.
     */
    public static ClienteCartoesObj getInstance() {
        if (instance == null) {
            instance = new ClienteCartoesObj();
        }
        return instance;
    }

    public void setCartoes(CartaoObj[] cartoes) {
        // Keeps the array given as is; null or empty means no cards.
        this.cartoes = cartoes;
    }

    /**
     * The card marked as main, or else the first one; null without cards.
     */
    public CartaoObj getCartaoPrincipal() {
        if (cartoes == null || cartoes.length == 0) {
            return null;
        }
        for (CartaoObj c : cartoes) {
            // With the constant first, a null principal is not an error; only the exact string "1"
            // marks the main card.
            if ("1".equals(c.principal)) {
                return c;
            }
        }
        // When no card is marked main, the first one in server order is used.
        return cartoes[0];
    }

    public static class CartaoObj {
        private String id;
        private String operadora;
        private String ultimos_digitos;
        private String principal;

        public String getId() {
            return id;
        }

        public String getOperadora() {
            return operadora;
        }

        public String getUltimos_digitos() {
            return ultimos_digitos;
        }
    }
}
