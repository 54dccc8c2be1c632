/*
 * One dependant row of six string fields, read and set directly since all are public.
 */
package com.galviza.dto;

public class DependentListData {

    public String dno;
    public String dName;
    public String dBirthdate;
    public String dIdno;
    public String dBloodgroup;
    public String drelationship;
}
