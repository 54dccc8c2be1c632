/*
 * A reply holder with only success and message strings, both plain text.
 */
package com.galviza.dto;

public class SosResponse {
    public String success;

    public String message;
}
