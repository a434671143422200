package pl.evvinex.Engine.Saving;

/**
 * Null decrypter encrypter, which is not crypting anything
 */
public class JDNull implements Encrypter, Decrytper {
    @Override
    public String decrypt(byte[] data) {
        // Default charset on both sides, so the text round trips only when it matches.
        return new String(data);
    }

    @Override
    public byte[] encrypt(String input) {
        return input.getBytes();
    }
}
