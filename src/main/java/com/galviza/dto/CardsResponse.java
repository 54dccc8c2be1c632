/*
 * Holds a reply's success and message strings, plus a list of CardsListData entries.
 */
package com.galviza.dto;

import java.util.List;

public class CardsResponse {
    public String success;

    public String message;
    public List<CardsListData> data;
}
