package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the password used for biometric login encrypted with an AES key held in the Android
 * keystore; only the cipher text and its IV go to the preferences.
 */
public class KeyStoreStorage {

    private static final String TAG = "KeyStoreStorage";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "MyAccountBiometricKey";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String PREFS_NAME = "KEYSTORE_PREFS";
    private static final String ENCRYPTED_DATA = "ENCRYPTED_DATA";
    private static final String ENCRYPTION_IV = "ENCRYPTION_IV";

    public static void createKeyforStorage(Context context) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            Log.d(TAG, "createKeyforStorage: " + e);
        }
    }

    public static void storeData(Context context, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            prefs(context).edit()
                    .putString(ENCRYPTED_DATA, Base64.encodeToString(encrypted, Base64.NO_WRAP))
                    .putString(ENCRYPTION_IV, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                    .apply();
        } catch (Exception e) {
            Log.d(TAG, "storeData: " + e);
        }
    }

    /**
     * Returns the stored password, or null when none is stored or it cannot be decrypted.
     */
    public static String retrieveData(Context context) {
        try {
            SharedPreferences prefs = prefs(context);
            String data = prefs.getString(ENCRYPTED_DATA, null);
            String iv = prefs.getString(ENCRYPTION_IV, null);
            if (data == null || iv == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.d(TAG, "retrieveData: " + e);
            return null;
        }
    }

    private static SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
