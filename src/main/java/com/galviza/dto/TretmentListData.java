/*
 * Holds one treatment entry: prescription, hospital, doctor seen and date, all plain strings. The
 * date is kept as text, so nothing here parses or checks it. The fields are package-private, so
 * code outside this package reaches them only through the gett and sett accessors.
 */
package com.galviza.dto;

public class TretmentListData {

    String tPrescription;
    String tHospital;
    String tDoctorseen;
    String tDate;

    public String gettDate() {
        return tDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public String gettDoctorseen() {
        return tDoctorseen;
    }

    public void settDoctorseen(String tDoctorseen) {
        this.tDoctorseen = tDoctorseen;
    }

    public String gettHospital() {
        return tHospital;
    }

    public void settHospital(String tHospital) {
        this.tHospital = tHospital;
    }

    public String gettPrescription() {
        return tPrescription;
    }

    public void settPrescription(String tPrescription) {
        this.tPrescription = tPrescription;
    }
}
