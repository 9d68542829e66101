/*
 * Groups four string fields used to register, each null until set.
 */
package com.solrenor.structure;

public class RegisterInfo {
    public String IDID;
    public String Password;
    public String Alias;
    public String CellPhone;
}
