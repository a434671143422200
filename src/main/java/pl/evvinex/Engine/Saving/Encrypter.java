package pl.evvinex.Engine.Saving;

/**
 * Simple encrypting interface
 */
public interface Encrypter {
    /**
     * encrypting to bytes
     * @param input text
     * @return encoded text as byte array
     */
    byte[] encrypt(String input);
}
