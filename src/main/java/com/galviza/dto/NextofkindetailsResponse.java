/*
 * Parsed by NextOfKinFragment, which copies data into its own list, so a reply without data fails
 * there.
 */
package com.galviza.dto;

import java.util.List;

public class NextofkindetailsResponse {
    public String success;

    public String message;
    public List<NextofkinListData> data;
}
