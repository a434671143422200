package pl.evvinex.catintospace.gameobjects.base;

import java.util.ArrayList;

/**
 * Interfejs pomagający manipulować dziećmi danego obiektu
 */
public interface ManipulateChildrenGameObjectsInterface {
    /**
     * Można manipulować dziećmi obiektu do którego wywołano tę metodę
     * w tej metodzie znajdują się parametry potrzebne do dokonania manipulacji na podrzędnych obiektach
     * metoda zwraca wartość gdy procedura się powiodła tzn. można w przyszłości manipulować innymi dziećmi
     * a nie manipulować gdy obiekt nadrzędny jest nadal aktywny
     * @param gameObjectArray dzieci danego obiektu
     * @return czy można nadal manipulować dziećmi obiektu
     */
    boolean manipulate(ArrayList<GameObject> gameObjectArray);
}
