/*
 * Plain pair holding one float and one int, both set in the constructor.
 */
package pl.evvinex.catintospace.physics;

public class PFloatAndInt {
    float floatValue;
    int intValue;
    public PFloatAndInt(float floatValue, int intValue) {
        this.floatValue = floatValue;
        this.intValue = intValue;
    }
}
