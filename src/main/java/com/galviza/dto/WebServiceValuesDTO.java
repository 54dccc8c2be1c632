/*
 * An immutable name/value pair; WebServiceCall writes each one into a request body and sends a
 * null value as an empty field.
 */
package com.galviza.dto;

/**
 * One name/value pair of a web service call's form.
 */
public class WebServiceValuesDTO {

    private final String name;
    private final String value;

    public WebServiceValuesDTO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
