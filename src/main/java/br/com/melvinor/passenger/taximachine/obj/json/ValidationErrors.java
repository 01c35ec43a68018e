package br.com.melvinor.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * A server validation error on one request field.
 */
public class ValidationErrors implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so both stay null unless set by reflection, such as a JSON parser.
     */
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
