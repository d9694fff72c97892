package com.brarelix.house.ads.helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the backend protocol: AES/CBC/PKCS5Padding with a fixed key and IV. The backend's
 * "data" field and the cat_ext parameter are the lowercase hex of the ciphertext of UTF-8 text.
 */
public class MCrypt {

    private static final String KEY = "Brx1HouseAdsKey!";
    private static final String IV = "Brx1HouseAdsIv00";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public MCrypt() {
        keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Returns the ciphertext of the UTF-8 bytes of text.
     */
    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.isEmpty()) throw new Exception("Empty string");

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the hex of a ciphertext and returns the plaintext bytes.
     */
    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.trim().isEmpty()) throw new Exception("Empty string");

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(hexToBytes(code.trim()));
    }

    /**
     * Lowercase hex, two digits a byte; null gives null.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) return null;

        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) throws Exception {
        if (hex.length() % 2 != 0) throw new Exception("Odd hex length");

        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) throw new Exception("Not a hex string");
            buffer[i] = (byte) ((high << 4) | low);
        }
        return buffer;
    }
}
