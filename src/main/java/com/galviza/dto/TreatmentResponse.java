/*
 * A reply with success and message strings and a list of TretmentListData entries.
 */
package com.galviza.dto;

import java.util.List;

public class TreatmentResponse {
    public String success;

    public String message;
    public List<TretmentListData> data;
}
