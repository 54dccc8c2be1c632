/*
 * A reply with success and message strings and a list of DoctorsListData items.
 */
package com.galviza.dto;

import java.util.List;

public class DoctorsResponse {
    public String success;

    public String message;
    public List<DoctorsListData> data;
}
