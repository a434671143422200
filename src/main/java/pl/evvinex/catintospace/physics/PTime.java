/*
 * Collects labelled System.nanoTime stamps while active is true. print writes the nanoseconds
 * between each stamp and the next under the earlier label, so the last label gets no line.
 */
package pl.evvinex.catintospace.physics;

import java.util.ArrayList;

public class PTime {

    public boolean active;

    ArrayList<Long> times = new ArrayList<>();
    ArrayList<String> texts = new ArrayList<>();

    public void clear() {
        times.clear();
        texts.clear();
    }

    public void add(String txt){
        if(active) {
            times.add(System.nanoTime());
            texts.add(txt);
        }
    }

    public void print(){
        if(active) {
            for (int i = 0; i < times.size() - 1; i++) {
                System.out.println("TIME: " + texts.get(i) + ": " + (times.get(i + 1) - times.get(i)));
            }
        }
    }
}
