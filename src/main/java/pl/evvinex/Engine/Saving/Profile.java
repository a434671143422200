package pl.evvinex.Engine.Saving;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Basic Profile class, which contain basic function for loading and saving data to file
 */
public class Profile {

    private Encrypter encrypter;
    private Decrytper decrypter;
    private FileHandle file;

    public void setFile(FileHandle file) {
        this.file = file;
    }

    public Profile(FileHandle fileToSave, Encrypter crypter, Decrytper decrypter) {
        this.encrypter = crypter;
        this.decrypter = decrypter;
        file = fileToSave;
    }

    /**
     * Loading file. Function return array as single strings from file
     * @return loaded array as text of file or null when file has invalid header
     */
    public String[] load() {
        // libGDX readBytes throws GdxRuntimeException when the file is missing, and it is not
        // caught here, so check exist() first.
        byte[] decoded = file.readBytes();
        String text = decrypter.decrypt(decoded);
        // Accepts both \n and the \r\n that ProfileContent writes. Trailing empty lines are
        // dropped.
        String[] lines = text.split("\\r?\\n");
        // A wrong key or an unencrypted file fails this header check and gives null. The header
        // stays as element 0.
        if(lines[0].contentEquals("EVVINEX EASY CRYPTO #2017"))return lines;
        return null;
    }

    /**
     * Save the profile
     * @param string text
     * @return 0 if everything goes well, or -1 on write error
     */
    public int save(String string) {
        try {
            // false overwrites the file instead of appending.
            file.writeBytes(encrypter.encrypt(string),false);
            return 0;
        }catch (GdxRuntimeException e){
            return -1;
        }
    }

    /**
     * Return true if profile exist
     * @return exist
     */
    public boolean exist() {
        return file.exists();
    }
}
