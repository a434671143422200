/*
 * Fixed-capacity list of PCircleToPLine results, reused by clean resetting the count; add past the
 * array length throws ArrayIndexOutOfBoundsException.
 */
package pl.evvinex.catintospace.physics;

public class PCircleToPLineArray {
    int next = 0;
    public PCircleToPLine [] array;

    public PCircleToPLineArray(int length) {
        array = new PCircleToPLine[length];
    }

    public void clean() {
        next = 0;
    }

    public void add(PCircleToPLine obj) {
        array[next] = obj;
        next++;
    }

    public int size() {
        return next;
    }

    public PCircleToPLine get(int i) {
        return array[i];
    }
}
