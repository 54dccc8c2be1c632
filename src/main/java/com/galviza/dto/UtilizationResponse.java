/*
 * A reply with success and message strings and a list of UtilizationListData entries.
 */
package com.galviza.dto;

import java.util.List;

public class UtilizationResponse {
    public String success;

    public String message;

    public List<UtilizationListData> data;
}
