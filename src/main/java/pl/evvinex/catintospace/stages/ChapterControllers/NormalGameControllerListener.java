package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;

import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;

/**
 * Interfejs z listą metod, który musi zostać zaimplementowany przy dostarczaniu kontroleru rozgrywki
 */
public interface NormalGameControllerListener {
    /**
     * Metoda exakuowana gdy widok gry został utworzony; rozpoczyna ładowanie zasobów
     * @param stageView widok gry
     * @param manager asset manager
     */
    void startLoading(CatStageViewInterface stageView, AssetManager manager);

    /**
     * Metoda wykorzystywana do tworzenia odpowiedniej listy prezetrów
     */
    void addPlatformPreparators();

    /**
     * Metoda exakuowana po załadowaniu widoku gry
     * @return muzyka poziomu
     */
    Music getMusic();

    /**
     * Metoda exakuowana po załadowaniu widoku gry
     * @return tło poziomu
     */
    Texture getStageBackground();

    /**
     * Metoda exakuowana po zakończeniu ładowania zasobów
     */
    void stopLoading(AssetManager manager);

    /**
     * Resetuje stan poziomu
     */
    void reset();

    /**
     * Dodaj listę przedmiotów
     */
    void addAwaitedObjectsToGame();

    /**
     * Zwolnij przedmioty i zasoby
     */
    void dispose();

    /**
     * Zwraca finałową platformę jako obiekt oczekujący
     * @return finałowa platforma
     */
    GameObjectAwaited getFinalPlatformGameObjectAwaited();

    /**
     * Metoda dodaje dostępne power up
     * @param viewInstance View na naszą grę
     */
    void loadPowerups(CatStageViewInterface viewInstance);

}
