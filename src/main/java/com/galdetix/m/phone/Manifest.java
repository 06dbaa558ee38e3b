/*
 * Holds string constants naming this app's custom permissions, grouped in a nested class.
 */
package com.galdetix.m.phone;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galdetix.m.phone.permission.JPUSH_MESSAGE";
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
