/*
 * Fixed-capacity buffer that is reused by resetting its count. clean keeps the old references in
 * their slots, and add past the capacity throws ArrayIndexOutOfBoundsException.
 */
package pl.evvinex.catintospace.physics;

import java.lang.reflect.Array;

public class PArray<T extends PArrayItem<T>> {
    int next;
    T[] array;

    public PArray(Class<T> clas, int length) {
        array = (T[])Array.newInstance(clas, length);
    }

    public void clean() {
        next = 0;
    }

    public int size() {
        return next;
    }

    public void add(T object) {
        this.array[next] = object;
        next++;
    }

    public T get(int i) {
        return this.array[i];
    }

    /**
     * Bubble sort over the first size() items that swaps only when compare returns exactly -1. yes
     * shrinks the scanned range by one each pass, and nothing happens when boolOn is false.
     */
    public void sort(boolean boolOn) {
        boolean sorted = true;
        int yes = 0;
        if (boolOn) {
            while (sorted) {
                yes++;
                sorted = false;
                for (int i=0;i<size()-yes;i++) {
                    int comp = get(i).compare(get(i+1));
                    if (comp == -1) {
                        sorted = true;
                        T temp = get(i);
                        array[i] = array[i+1];
                        array[i+1] = temp;
                    }
                }
            }
        }
    }
}
