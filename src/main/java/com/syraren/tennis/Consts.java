/*
 * Holds a version type code and a phone check that accepts any non-null string of exactly 11
 * characters.
 */
package com.syraren.tennis;

public class Consts {
    public static final String VERTYPE_CODE = "cdwx";

    public static boolean isMobileNO(String mobiles) {
        if(mobiles == null || mobiles.equals("") || mobiles.length() != 11)
            return false;
        return true;
    }
}
