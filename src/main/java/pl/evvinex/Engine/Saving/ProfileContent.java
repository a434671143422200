/*
 * Builds profile text that starts with the header line Profile.load checks, and joins each later
 * piece with CRLF.
 */
package pl.evvinex.Engine.Saving;

/**
 * Simple String builder
 */
public class ProfileContent {

    public static final String HEADER = "EVVINEX EASY CRYPTO #2017";
    public String string = "";


    public ProfileContent() {
        addText(HEADER);
    }


    /**
     * Because of this flag, no separator goes before the header.
     */
    boolean first = true;
    public void addText(String s){
        if(first){
            first = false;
        } else {
            string+="\r\n";
        }
        string+=s;
    }
}
