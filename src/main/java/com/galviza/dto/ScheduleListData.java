/*
 * Holds one person's record as ten strings: number, first and last name, email, mobile, birth
 * date, id number, blood group, relationship and a file path. Values come in through the single
 * constructor and can then be changed one by one, either on the public fields or through the
 * accessors.
 */
package com.galviza.dto;

public class ScheduleListData {

    public String dno;
    public String dFirstname;
    public String dLastname;
    public String dEmail;
    public String dMobileno;
    public String dBirthdate;
    public String dIdno;
    public String dBloodgroup;
    public String dRelationship;
    public String file_path;

    /**
     * Takes all ten values by position, in the same order as the fields. Every parameter is a
     * String, so swapping two arguments still compiles and stores them in the wrong fields. With
     * no no-argument constructor, code that builds one must pass every value, using null where a
     * value is unknown.
     */
    public ScheduleListData(String dno, String dFirstname, String dLastname, String dEmail, String dMobileno
            , String dBirthdate, String dIdno, String dBloodgroup, String dRelationship, String file_path) {
        this.dno = dno;
        this.dFirstname = dFirstname;
        this.dLastname = dLastname;
        this.dEmail = dEmail;
        this.dMobileno = dMobileno;
        this.dBirthdate = dBirthdate;
        this.dIdno = dIdno;
        this.dBloodgroup = dBloodgroup;
        this.dRelationship = dRelationship;
        this.file_path = file_path;
    }

    public String getDno() {
        return dno;
    }

    public void setDno(String dno) {
        this.dno = dno;
    }

    /**
     * The accessor names keep the field's lowercase d, as in getdFirstname, while getDno and
     * getFile_path follow their own field names, so callers must use these exact spellings.
     */
    public String getdFirstname() {
        return dFirstname;
    }

    public void setdFirstname(String dFirstname) {
        this.dFirstname = dFirstname;
    }

    public String getdLastname() {
        return dLastname;
    }

    public void setdLastname(String dLastname) {
        this.dLastname = dLastname;
    }

    public String getdEmail() {
        return dEmail;
    }

    public void setdEmail(String dEmail) {
        this.dEmail = dEmail;
    }

    public String getdMobileno() {
        return dMobileno;
    }

    public void setdMobileno(String dMobileno) {
        this.dMobileno = dMobileno;
    }

    public String getdBirthdate() {
        return dBirthdate;
    }

    public void setdBirthdate(String dBirthdate) {
        this.dBirthdate = dBirthdate;
    }

    public String getdIdno() {
        return dIdno;
    }

    public void setdIdno(String dIdno) {
        this.dIdno = dIdno;
    }

    public String getdBloodgroup() {
        return dBloodgroup;
    }

    public void setdBloodgroup(String dBloodgroup) {
        this.dBloodgroup = dBloodgroup;
    }

    public String getdRelationship() {
        return dRelationship;
    }

    public void setdRelationship(String dRelationship) {
        this.dRelationship = dRelationship;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
