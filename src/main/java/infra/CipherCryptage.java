/*
 * Encrypts text with AES-GCM under a key that PBKDF2 stretches from a passphrase, and encodes each
 * result as Base64 of salt, IV and ciphertext with tag. The salt and key are shared state, set
 * lazily. The first encrypt with no salt draws one through changeKey. decrypt rederives the key
 * whenever a line carries a salt other than the current one. After a decrypt, later encrypts
 * therefore reuse the salt of the last line read.
 */
package infra;

import domain.Cryptage;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherCryptage implements Cryptage {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH = 128;
    private static final int SALT_LENGTH = 16;
    /**
     * Each derivation runs this many HMAC rounds, so the key is rederived only when the salt
     * changes.
     */
    private static final int ITERATIONS = 600_000;
    private String passphrase;
    private byte[] salt;
    private SecretKeySpec key;
    private SecureRandom random;

    public CipherCryptage(String key) {
        random = new SecureRandom();
        passphrase = key;
    }

    @Override
    public String encrypt(String str) {
        // The salt stays null until changeKey or a decrypt sets it.
        if (salt == null)
            changeKey(passphrase);
        try {
            // A fresh random IV for every call, since GCM must not reuse an IV under one key.
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH, iv));
            byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            // The layout is 16 salt bytes, 12 IV bytes, then ciphertext plus the 16-byte tag. For
            // example, a 10-byte text gives 54 bytes, which is 72 Base64 characters.
            byte[] res = Arrays.copyOf(salt, SALT_LENGTH + IV_LENGTH + encrypted.length);
            System.arraycopy(iv, 0, res, SALT_LENGTH, IV_LENGTH);
            System.arraycopy(encrypted, 0, res, SALT_LENGTH + IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(res);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * With another key, or on a line that was not encrypted, gives "" : a text that no Line accepts.
     * A line under another salt than the current one makes it the current one, so a loaded archive is saved under it.
     */
    @Override
    public String decrypt(String str) {
        try {
            byte[] data = Base64.getDecoder().decode(str);
            // copyOf pads a short input with zeros, so such input fails further down, inside the
            // try, rather than here.
            byte[] lineSalt = Arrays.copyOf(data, SALT_LENGTH);
            // Lines of one archive share a salt, so this check skips PBKDF2 for every line after
            // the first.
            if (!Arrays.equals(lineSalt, salt))
                deriveKey(lineSalt);
            int start = SALT_LENGTH + IV_LENGTH;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read in place from bytes 16 to 27 of the decoded data.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH, data, SALT_LENGTH, IV_LENGTH));
            return new String(cipher.doFinal(data, start, data.length - start), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** The new key is stretched with PBKDF2 under a new random salt, which each line then carries before its IV. */
    @Override
    public void changeKey(String key) {
        // Set first, because deriveKey reads the passphrase.
        passphrase = key;
        byte[] newSalt = new byte[SALT_LENGTH];
        random.nextBytes(newSalt);
        deriveKey(newSalt);
    }

    private void deriveKey(byte[] newSalt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(passphrase.toCharArray(), newSalt, ITERATIONS, 256);
            // The 256-bit output becomes an AES-256 key.
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(derived, "AES");
            // The salt is replaced only after the key is built, so a failure leaves both as they
            // were.
            salt = newSalt;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2 is missing", e);
        }
    }
}
