package com.zenvivan.lettore.Database;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Static helpers that encrypt and decrypt strings with AES keys held in the Android Keystore, one
 * key per alias. Ciphertext is kept as text in the form "iv:data".
 */
public class DataEncrypt {

    public static String GetData(String alias, String token) {
        return decryptData(alias, token);
    }

    public static String SetData(String alias, String token) {
        CreateKey(alias);
        return encryptToken(alias, token);
    }

/**
 * Creates a new AES key in the Android Keystore with the given alias.
 * <p>
 * The key is only created if it does not already exist in the Keystore.
 * </p>
 *
 * @param idKey the alias for the key to create
 */
    private static void CreateKey(String idKey) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore takes no input stream, but load(null) must still run before any
            // alias can be queried.
            keyStore.load(null);

            // An existing key is kept. Values encrypted under it earlier can only be decrypted
            // with that same key.
            if (!keyStore.containsAlias(idKey)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The key only allows CBC with PKCS7 padding. Both cipher calls below ask for
                // "AES/CBC/PKCS7Padding" to match, and any other transformation fails at init.
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(
                                idKey,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                .setRandomizedEncryptionRequired(false)
                                .build());
                keyGenerator.generateKey();
            }
        } catch (KeyStoreException |
                 NoSuchAlgorithmException |
                 NoSuchProviderException |
                 InvalidAlgorithmParameterException |
                 CertificateException |
                 IOException e) {
            // On failure nothing is created. Later encrypt or decrypt calls on this alias then
            // fail inside their own catch and return null.
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the given variable using the AES key stored in the Android Keystore under the given alias.
     * <p>
     * The encrypted data is returned as a Base64 encoded string in the format {@code " iv : encryptedData "},
     * where {@code iv} is the Base64 encoded initialization vector and {@code encryptedData} is the Base64 encoded encrypted data.
     * </p>
     *
     * @param idKey the alias for the key to use for encryption
     * @param variable the data to encrypt
     * @return the encrypted data as a Base64 encoded string, or {@code null} if an error occurs during encryption.
     */
    private static String encryptToken(String idKey, String variable) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // getKey returns null when the alias does not exist. cipher.init then throws and the
            // method returns null.
            SecretKey secretKey = (SecretKey) keyStore.getKey(idKey, null);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the provider picks one. getIV reads it back, and it must be
            // stored with the ciphertext or the data cannot be decrypted.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] iv = cipher.getIV();
            // The UTF-8 here must match the charset decryptData uses. A null variable throws and
            // ends up as a null result.
            byte[] encryptedVariableBytes = cipher.doFinal(variable.getBytes("UTF-8"));

            // Salva l'IV e il token cifrato insieme
            String ivString = Base64.encodeToString(iv, Base64.DEFAULT);
            String encryptedTokenString = Base64.encodeToString(encryptedVariableBytes, Base64.DEFAULT);
            // ':' never appears in Base64 output, so it cannot clash with the encoded parts. For
            // example, a 16-byte IV encodes to 24 characters, and a 5-byte input pads to one
            // 16-byte block, which is also 24 characters. DEFAULT adds a trailing newline, which
            // Base64.decode skips.
            return ivString + ":" + encryptedTokenString;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Callers get null for any failure, including a missing key.
            return null;
        }
    }

    /**
     * Decrypts a previously encrypted token using the AES key stored in the Android Keystore under the given alias.
     *
     * @param idKey the alias for the key to use for decryption, that was used for encryption
     * @param encryptedToken {@code " iv : encryptedData "} where {@code iv} is the Base64 encoded initialization vector and
     * {@code encryptedData} is the Base64 encoded encrypted data
     * @return the decrypted token as a string, or {@code null} if an error occurs during decryption
     */
    private static String decryptData(String idKey, String encryptedToken) {
        try {
            // Expects exactly the output of encryptToken. Without a ':' the read of parts[1]
            // throws, and null input throws too. Both cases return null.
            String[] parts = encryptedToken.split(":");
            byte[] iv = Base64.decode(parts[0], Base64.DEFAULT);
            byte[] encryptedTokenBytes = Base64.decode(parts[1], Base64.DEFAULT);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey secretKey = (SecretKey) keyStore.getKey(idKey, null);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // The key and IV must be the ones used for encryption. Any other pair usually fails on
            // padding in doFinal, which also returns null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

            byte[] decryptedTokenBytes = cipher.doFinal(encryptedTokenBytes);
            return new String(decryptedTokenBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike encryptToken, failures here are only printed, not sent to Crashlytics.
            return null;
        }
    }
}
