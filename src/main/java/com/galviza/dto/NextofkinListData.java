/*
 * Holds one next-of-kin entry: name, relationship, id number, age and mobile number, all strings,
 * age included. NextOfKinFragment fills a list of these with a default Gson, so the JSON keys must
 * match these field names exactly, including the capital after the leading d.
 */
package com.galviza.dto;

public class NextofkinListData {

    String dName;
    String dRelationship;
    String dIdno;
    String dAge;
    String dMobileno;

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getdRelationship() {
        return dRelationship;
    }

    public void setdRelationship(String dRelationship) {
        this.dRelationship = dRelationship;
    }

    public String getdIdno() {
        return dIdno;
    }

    public void setdIdno(String dIdno) {
        this.dIdno = dIdno;
    }

    public String getdAge() {
        return dAge;
    }

    public void setdAge(String dAge) {
        this.dAge = dAge;
    }

    public String getdMobileno() {
        return dMobileno;
    }

    public void setdMobileno(String dMobileno) {
        this.dMobileno = dMobileno;
    }
}
