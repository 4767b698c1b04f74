package com.melberel.gallery.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The security password is stored as "pbkdf2$salt$hash" (PBKDF2 with a random salt), never in
 * clear. A stored value in any other form, such as the default "password", is compared as it is.
 */
public class PasswordUtils {

    private static final String PREFIX = "pbkdf2$";

    public static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) + "$"
                + Base64.encodeToString(derive(password, salt), Base64.NO_WRAP);
    }

    public static boolean matches(String storedPassword, String userInput) {
        if (!storedPassword.startsWith(PREFIX)) {
            return storedPassword.equals(userInput);
        }
        String[] parts = storedPassword.split("\\$");
        byte[] salt = Base64.decode(parts[1], Base64.NO_WRAP);
        return MessageDigest.isEqual(Base64.decode(parts[2], Base64.NO_WRAP), derive(userInput, salt));
    }

    private static byte[] derive(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
