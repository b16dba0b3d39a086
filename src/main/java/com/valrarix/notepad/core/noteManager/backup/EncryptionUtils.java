/*
 * Helpers for password-based AES encryption of backups. A random salt and IV are generated, a
 * 256-bit key is derived from the password and salt with PBKDF2, and CBC ciphers are built from
 * that key and IV. The salt and IV are stored in a small header ahead of the data and read back
 * before decryption, so the same password plus that header rebuilds the same key and cipher.
 */
package com.valrarix.notepad.core.noteManager.backup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Log;

public class EncryptionUtils {
    private final static String AES_ALGORITHM = "AES/CBC/PKCS5Padding";
    private final static int SALT_LENGTH = 32;
    private final static int IV_LENGTH = 16;
    private final static int ITERATION_COUNT = 65536;
    private final static int KEY_LENGTH = 256;

    /**
     * A fresh random salt and IV are drawn on each call, so two backups made with the same
     * password get different keys and ciphertexts.
     */
    public static EncryptionParameters generateParameters() {
        SecureRandom sr = new SecureRandom();
        byte[] s = new byte[SALT_LENGTH], iv = new byte[IV_LENGTH];
        sr.nextBytes(s);
        sr.nextBytes(iv);
        return new EncryptionParameters(s, iv);
    }

    public static SecretKey generateSecretKey(String userPassword, byte[] s) throws Exception {
        // The password is stretched with 65536 PBKDF2 rounds. The same password and salt always
        // yield the same 32-byte (256-bit) key.
        PBEKeySpec ks = new PBEKeySpec(userPassword.toCharArray(), s, ITERATION_COUNT, KEY_LENGTH);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] rawKey = skf.generateSecret(ks).getEncoded();
        return new SecretKeySpec(rawKey, "AES");
    }

    public static Cipher initDecryptionCipher(SecretKey secretKey, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher;
    }

    public static Cipher initEncryptionCipher(SecretKey secretKey, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher;
    }

    public static EncryptionParameters readEncryptionParameters(InputStream is) throws IOException {
        // Each length is a single byte, so values from 0 to 255 are possible. A header written for
        // generated parameters reads back as 32, then 16.
        int saltLength = is.read();
        int ivLength = is.read();
        byte[] s = new byte[saltLength], iv = new byte[ivLength];
        int saltBytesRead = is.read(s), ivBytesRead = is.read(iv);
        // A short read of either array returns null rather than partial parameters, so callers
        // must check for null.
        if (saltBytesRead != saltLength || ivBytesRead != ivLength) {
            Log.e("EncryptionUtils", "Failed to read encryption parameters");
            return null;
        }
        return new EncryptionParameters(s, iv);
    }

    public static void writeEncryptionParameters(OutputStream os, EncryptionParameters p) throws IOException {
        // write(int) keeps only the low 8 bits of each length, which matches the one-byte lengths
        // read back above.
        os.write(p.salt.length);
        os.write(p.iv.length);
        os.write(p.salt);
        os.write(p.iv);
    }

    public static class EncryptionParameters {
        public final byte[] salt, iv;

        public EncryptionParameters(byte[] salt, byte[] iv) {
            this.salt = salt;
            this.iv = iv;
        }
    }
}
