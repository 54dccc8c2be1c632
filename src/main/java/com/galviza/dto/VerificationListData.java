/*
 * Holds one member's verification details as public String fields, each also returned by a plain
 * getter. There is no constructor, so every field stays null until something assigns it, and
 * nothing here checks or converts the values.
 */
package com.galviza.dto;

/**
 * The member's details in the "verification" response.
 */
public class VerificationListData {

    public String pId;
    public String firstName;
    public String lastName;
    public String otherName;
    public String email;
    public String bloodGroup;
    public String mobileNo;
    public String birthDate;
    public String idPassport;

    /**
     * The getter keeps the lower-case p of the field name, so it reads getpId rather than getPId.
     */
    public String getpId() {
        return pId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getEmail() {
        return email;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIdPassport() {
        return idPassport;
    }
}
