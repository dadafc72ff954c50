/*
 * Encrypts and decrypts byte arrays with AES using the TRANSFORMATION setting, taking the ASCII
 * bytes of the caller's string directly as the key. The two methods mirror each other, so bytes
 * from encrypt come back through decrypt when given the same string. Any failure is logged and
 * shows up to the caller only as a null result.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String ALGORITHM = "AES";

    public static byte[] encrypt(byte[] content, String password) {
        byte[] encryptedBytes = null;
        try {
            // The string's ASCII bytes become the raw key, so their count must be a valid AES key
            // length (16, 24 or 32). Any other length makes init throw, and the method then
            // returns null.
            Key secretKey = new SecretKeySpec(password.getBytes(StandardCharsets.US_ASCII), ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            encryptedBytes = cipher.doFinal(content);
        } catch (Exception e) {
            // Falls back to a fixed word when the exception has a null or empty message.
            String errorMsg = TextUtils.isEmpty(e.getMessage()) ? "exception" : e.getMessage();
            Log.e("AppSecretUtil", errorMsg);
        }
        return encryptedBytes;
    }

    public static byte[] decrypt(byte[] encryptedBytes, String password) {
        byte[] content = null;
        try {
            Key secretKey = new SecretKeySpec(password.getBytes(StandardCharsets.US_ASCII), ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            content = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
            String errorMsg = TextUtils.isEmpty(e.getMessage()) ? "exception" : e.getMessage();
            Log.e("AppSecretUtil", errorMsg);
        }
        return content;
    }
}
