/*
 * A reply holder with just a success string and a message string, nothing else.
 */
package com.galviza.dto;

public class ConfidentMedicalHistorydetailsResponse {

    public String success;

    public String message;
}
