/*
 * Holds seventeen string values of a member's personal details in public fields, all set at once
 * by the constructor.
 */
package com.galviza.dto;

/**
 * One row of UserDatabase's personal details, in its column order.
 */
public class PersonalListData {

    public String pId;
    public String profilePic;
    public String firstName;
    public String lastName;
    public String otherName;
    public String birthDate;
    public String bloodGroup;
    public String idPassport;
    public String occupation;
    public String postalAddress;
    public String placeWork;
    public String homeAddress;
    public String tOffice;
    public String tHouse;
    public String tMobile;
    public String email;
    public String updateTime;

    /**
     * The parameters are positional and all Strings, so the compiler cannot catch two swapped
     * values. Callers must pass them in exactly the order of the fields, from pId through
     * updateTime. The profile picture, the office, house and mobile numbers, and updateTime are
     * plain strings like the rest.
     */
    public PersonalListData(String pId, String profilePic, String firstName, String lastName,
            String otherName, String birthDate, String bloodGroup, String idPassport,
            String occupation, String postalAddress, String placeWork, String homeAddress,
            String tOffice, String tHouse, String tMobile, String email, String updateTime) {
        this.pId = pId;
        this.profilePic = profilePic;
        this.firstName = firstName;
        this.lastName = lastName;
        this.otherName = otherName;
        this.birthDate = birthDate;
        this.bloodGroup = bloodGroup;
        this.idPassport = idPassport;
        this.occupation = occupation;
        this.postalAddress = postalAddress;
        this.placeWork = placeWork;
        this.homeAddress = homeAddress;
        this.tOffice = tOffice;
        this.tHouse = tHouse;
        this.tMobile = tMobile;
        this.email = email;
        this.updateTime = updateTime;
    }
}
