/*
 * Encodes text by multiplying each byte of the string's platform-default encoding by the key byte
 * at the same position, cycling through the key, and stores each product as four big-endian bytes.
 * Decrypt reverses this by reading four bytes at a time and dividing by the same key byte. Both
 * directions restart the key index at zero on every call, so the text only comes back when both
 * sides use the same key.
 */
package pl.evvinex.Engine.Saving;

import java.util.ArrayList;

/**
 * Easy key crypt
 */
public class JDEiD1 implements Encrypter,Decrytper {

    // placeholder default key, used when no key is given
    byte[] key = {1,2,3,4,5,6,7,8,9};

    /**
     * generate a crypter, which multiplies every sign by the key
     * @param key key to use, or null for the default key
     */
    public JDEiD1(byte[] key){
        // A null argument keeps the default key; any other array is used as given.
        if(key != null)this.key = key;
    }

    @Override
    public String decrypt(byte[] input) {
        byte[] data = input;


        byte[] z = intToByteArray(3);
        int zy = convertBytesToInt(z[0],z[1],z[2],z[3]);
        System.out.println("3 "+zy);
        System.out.println(z[0] + " "+ z[1] + " "+ z[2]+ " "+ z[3]);
        System.out.println("output size " + data.length);
        System.out.println("int size " + data.length / 4);

        System.out.println("3 "+zy);
        // Each character was written as one four-byte group, so the output holds one byte per
        // group.
        byte[] output = new byte[data.length / 4];

        int id = 0;
        int nn = 0;
        // The counter moves four places per pass: three from the adjustment inside the body and
        // one from the loop step.
        for(int n =0;n<data.length-2;n++) {
            byte byte1 = data[n];
            byte byte2 = data[n + 1];
            byte byte3 = data[n + 2];
            byte byte4 = data[n + 3];
            n+=3;
            int netto = convertBytesToInt(byte1, byte2, byte3, byte4);
            // The division is exact for data made by encrypt. For example, 'B' (66) times key byte
            // 2 was stored as 0,0,0,-124, which reads back as 132, and 132 / 2 = 66.
            int myas = (byte) (netto / key[nn]);

            nn++;
            // The key index has to wrap in the same way as in encrypt, or every later byte would
            // be divided by the wrong key byte.
            if (nn >= key.length) {
                nn = 0;
            }



            output[id] = (byte)myas;

            id++;
            // The loop stops as soon as the output is full.
            if(id == output.length)break;
        }
        String s = new String(output);
        System.out.println(s);

        return s;
    }

    @Override
    public byte[] encrypt(String input) {
        byte[] data = input.getBytes();
        int[] output = new int[data.length];

        int id = 0;
        ArrayList<Byte> b = new ArrayList<Byte>();
        for (int n = 0; n < output.length; n++) {
            // With the default key, "AB" becomes 65*1 = 65 and 66*2 = 132; the int keeps values
            // that go beyond a byte.
            output[n] = data[n] * key[id];
            id++;
            if (id >= key.length) {
                id = 0;
            }




            // The int is split high byte first, so 132 becomes 0,0,0,-124.
            byte[] data32 = intToByteArray(output[n]);




            for (int i = 0; i < data32.length; i++) {
                b.add(data32[i]);
            }
        }
        byte[] output32 = new byte[b.size()];
        for (int i = 0; i < b.size(); i++) {
            output32[i] = b.get(i);
        }
        System.out.println("output size " + output32.length);
        System.out.println("int size " + output.length);




        return output32;
    }

    public static final byte[] intToByteArray(int value) {
        return new byte[] {
                (byte)(value >>> 24),
                (byte)(value >>> 16),
                (byte)(value >>> 8),
                (byte)value};
    }
    private static final int convertBytesToInt(byte byte1, byte byte2, byte byte3, byte byte4) {
        // Masking with 0xff stops sign extension, so -124 becomes 132 before the bytes are shifted
        // together.
        int _byte1 = byte1 & 0xff;
        int _byte2 = byte2 & 0xff;
        int _byte3 = byte3 & 0xff;
        int _byte4 = byte4 & 0xff;



        return _byte1 << 24 | _byte2 << 16 | _byte3 << 8 | _byte4;
    }

}
