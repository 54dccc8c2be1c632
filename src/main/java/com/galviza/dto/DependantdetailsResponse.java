/*
 * A reply with only success and message, both strings; it carries no dependant rows itself.
 */
package com.galviza.dto;

public class DependantdetailsResponse {

    public String success;

    public String message;
}
