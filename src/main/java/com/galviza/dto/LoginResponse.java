/*
 * A reply with success and message strings and a list of LoginListData entries.
 */
package com.galviza.dto;

import java.util.List;

public class LoginResponse {
    public String success;

    public String message;
    public List<LoginListData> data;
}
