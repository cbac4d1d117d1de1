/*
 * Holds one permission name as a string constant.
 */
package com.fentaza.finddifferences;

public final class Manifest$permission {
    public static final String C2D_MESSAGE="com.test.permission.C2D_MESSAGE";
}
