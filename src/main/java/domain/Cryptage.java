/*
 * Contract for encrypting and decrypting strings with a replaceable key.
 */
package domain;

public interface Cryptage {
    String encrypt(String str);
    String decrypt(String str);
    void changeKey(String key);
}
