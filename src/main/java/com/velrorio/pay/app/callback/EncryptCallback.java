package com.velrorio.pay.app.callback;

/**
 * Receives an encrypted password from PasswordEncryptor, which calls onPasswordEncrypted. The
 * screens override it under three names; each default hands on to the next, so the one a screen
 * overrides is reached.
 */
public interface EncryptCallback {
    default void onPasswordEncrypted(String encrypted, String length) {
        onPwdEncrypted(encrypted, length);
    }

    default void onPwdEncrypted(String encrypted, String length) {
        onPayPwdSet(encrypted, length);
    }

    default void onPayPwdSet(String encrypted, String length) {
    }
}
