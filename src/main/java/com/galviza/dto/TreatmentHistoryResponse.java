/*
 * A reply holder with only success and message strings and no treatment rows.
 */
package com.galviza.dto;

public class TreatmentHistoryResponse {
    public String success;

    public String message;

}
