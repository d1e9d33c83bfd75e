package com.velrorio.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The form in which the server hands back a user's ID number, so that a typed number can be compared with it. */
public class IdNoEncryptUtils {

    /** The SHA-256 digest of the number's UTF-8 bytes, in uppercase hex. */
    public static String encrypt(String idNo) {
        try {
            // Every byte counts: a number typed with another letter case or with extra spaces
            // gives a different digest.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(idNo.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two uppercase hex digits, so byte 0x0A gives "0A" and the 32-byte
            // digest gives 64 characters.
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this line is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
