/*
 * Parsed by IllnessFragment; its data list is copied into the screen's list, so a reply without
 * data fails there.
 */
package com.galviza.dto;

import java.util.List;

public class IllnessResponse {
    public String success;

    public String message;
    public List<IllnessListData> data;
}
