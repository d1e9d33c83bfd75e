package com.velrorio.pay.app.callback;

/**
 * Receives an encrypted password from PasswordEncryptor, which calls onPasswordEncrypted.
 */
public interface EncryptCallback {
    /**
     * Both values come as strings, the length included.
     */
    void onPasswordEncrypted(String encrypted, String length);
}
