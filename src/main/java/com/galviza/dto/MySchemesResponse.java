/*
 * A reply holder with only success and message strings, both kept as text.
 */
package com.galviza.dto;

public class MySchemesResponse {

    public String success;

    public String message;
}
