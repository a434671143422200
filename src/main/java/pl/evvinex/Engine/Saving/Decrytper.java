package pl.evvinex.Engine.Saving;

/**
 * Simple calling decrypting interface
 */
public interface Decrytper {
    /**
     * decrypt bytes to String
     * @param input bytes
     * @return decoded string
     */
    String decrypt(byte[] input);
}
