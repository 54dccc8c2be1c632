/*
 * One logged-in person's names, email, two image links, pId and an integer status.
 */
package com.galviza.dto;

public class LoginListData {
    public String fullName;

    public int status;
    public String firstName;
    public String lastName;
    public String email;
    public String profileUrl;
    public String virtualCardUrl;
    public String pId;
}
