/*
 * Fixed-capacity list of lines that is refilled instead of reallocated: clean only resets the
 * count, and add writes at that count.
 */
package pl.evvinex.catintospace.physics;

public class PLineArray{
    public PLine[] array;
    int next = 0;
    public PLineArray(int size){
        array = new PLine[size];
    }

    public void clean(){
        next = 0;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException once the capacity given to the constructor is full.
     */
    public void add(PLine obj){
        array[next] = obj;
        next ++;
    }

    public int size(){
        return next;
    }

    public PLine get(int i){
        return array[i];
    }
}
