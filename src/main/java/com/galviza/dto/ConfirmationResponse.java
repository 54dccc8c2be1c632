/*
 * Holds a reply's success and message strings, plus a pid string returned alongside them.
 */
package com.galviza.dto;

public class ConfirmationResponse {

    public String success;

    public String message;

    public String pid;
}
