/*
 * A reply holder with only success and message strings and no personal fields.
 */
package com.galviza.dto;

public class PersonaldetailsResponse {

    public String success;

    public String message;
}
