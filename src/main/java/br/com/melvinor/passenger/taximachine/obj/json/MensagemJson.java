package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One chat message: eu (written by this user), dt (date and time), sq (sequence), tx (text),
 * tu (user type; empty for a message not yet confirmed by the server) and au (author).
 * Sorting puts the highest sequence first, the order in which older messages are inserted at the
 * top of the conversation.
 */
public class MensagemJson implements Serializable, Comparable<MensagemJson> {

    private static final long serialVersionUID = 7385412909741382265L;

    public boolean eu;
    public String dt;
    public String sq;
    public String tx;
    public String tu;
    public String au;

    public Date getData() {
        return Util.getDateFromString(dt, Util.FORMATO_SERVIDOR);
    }

    /**
     * The day of the message, as its date separator shows it.
     */
    public String getDataStr() {
        // Built per call, as a SimpleDateFormat is not thread-safe to share. The device locale and
        // time zone apply.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(getData());
    }

    @Override
    public int compareTo(MensagemJson outra) {
        // Compares sq as numbers, reversed: sq 12 sorts before 9, where string order would put "9"
        // first. A null or non-numeric sq throws NumberFormatException.
        return Integer.valueOf(outra.sq).compareTo(Integer.valueOf(sq));
    }
}
