package com.albetix.phone.glide;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-byte key, as the image server stores the media images.
 */
public class CXAESUtil {

    /**
     * A deterministic, file-system-safe cache name for a url: the hex MD5 of the url's AES encryption.
     */
    public static String encryptFileName(String key, String url) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(url.getBytes(StandardCharsets.UTF_8));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(encrypted);
        return String.format("%032x", new BigInteger(1, md5));
    }

    /**
     * Decrypts the encrypted file into outPath; a file that is not valid ciphertext for the key throws.
     */
    public static void decryptFile(File encrypted, String outPath, String key) throws IOException {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Files.readAllBytes(encrypted.toPath()));
            Files.write(Paths.get(outPath), plain);
        } catch (GeneralSecurityException e) {
            throw new IOException("decrypt failed: " + encrypted.getName(), e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
