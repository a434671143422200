/*
 * Same count-based fixed-capacity buffer as PArray, without the item bound or sorting; clean only
 * resets the count.
 */
package pl.evvinex.catintospace.physics;

import java.lang.reflect.Array;

public class PArray2<T> {
    int next;
    T[] array;

    public PArray2(Class<T> clas, int length) {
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
}
