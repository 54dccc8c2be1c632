/*
 * A reply with success and message strings and a list of VerificationListData entries.
 */
package com.galviza.dto;

import java.util.List;

public class VerificationResponse {
    public String success;

    public List<VerificationListData> data;
    public String message;
}
