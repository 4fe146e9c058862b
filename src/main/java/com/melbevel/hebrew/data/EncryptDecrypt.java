/*
 * Symmetric string encryption. encrypt() turns UTF-8 text into Base64 of the IV followed by the
 * ciphertext, and decrypt() splits that layout back apart; both derive the AES key from the key
 * string through secretKey().
 */
package com.melbevel.hebrew.data;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding with the SHA-256 of the key string; the random 16-byte IV is prepended; Base64.
// The server decrypts and encrypts with the same cipher.
public class EncryptDecrypt {

    private static final String kTransformation = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plainText, String key) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV is made on each call, so encrypting the same text twice gives different
            // output.
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance(kTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            // The output is the 16 IV bytes followed by the ciphertext: 5 bytes of text pad to one
            // 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(result);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns null when the text is not something encrypt() made with this key
    public static String decrypt(String encryptedText, String key) {
        try {
            byte[] data = Base64.getDecoder().decode(encryptedText);
            Cipher cipher = Cipher.getInstance(kTransformation);
            // The first 16 bytes are the IV; input shorter than that throws
            // IllegalArgumentException and yields null, as bad Base64 does.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, 16));
            byte[] decrypted = cipher.doFinal(data, 16, data.length - 16);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so any key string gives a 256-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
