/*
 * A reply with success and message strings and a list of HospitalsListData items.
 */
package com.galviza.dto;

import java.util.List;

public class HospitalsResponse {
    public String success;

    public String message;
    public List<HospitalsListData> data;
}
