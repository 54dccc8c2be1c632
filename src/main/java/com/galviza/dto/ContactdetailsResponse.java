/*
 * Holds only the success and message strings of a reply, with no payload fields.
 */
package com.galviza.dto;

public class ContactdetailsResponse {

    public String success;

    public String message;
}
