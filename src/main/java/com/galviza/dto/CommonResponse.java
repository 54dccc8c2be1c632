/*
 * Carries only a success value and a message, both kept as plain strings.
 */
package com.galviza.dto;

public class CommonResponse {

    public String success;

    public String message;
}
