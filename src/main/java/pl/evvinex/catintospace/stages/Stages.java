/*
 * Builds every stage object of the game when Stages is constructed: seven chapters, each holding
 * seven numbered stages followed by one infinity stage. The constructor registers the chapters in
 * mainChapters in order and then flattens them into allStages. The result is 56 stages, with
 * chapter c's stage s, both counted from 1, at index (c−1)·8 + (s−1); chapter 3 stage 2 is at 2·8
 * + 1 = 17. Each chapter's infinity stage sits at c·8 − 1, so chapter 1's is at 7. Inserting,
 * removing or reordering a stage shifts every later index.
 */
package pl.evvinex.catintospace.stages;

import java.util.ArrayList;

import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter1StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter2StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter3StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter4StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter5StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter6StageInfinity;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage1;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage2;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage3;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage4;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage5;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage6;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7Stage7;
import pl.evvinex.catintospace.stages.StagesControllers.Chapter7StageInfinity;

/**
 * Class to storage all stages with controllers
 */
public class Stages {

    /**
     * Field initializers run before the constructor body, so every chapter and its eight stages
     * exist before being registered. Within a chapter, getStage(0) to getStage(6) return the
     * numbered stages and getStage(7) returns the infinity stage. This matches ChapterSave, which
     * keeps seven normal stage records plus a separate endless one.
     */
    Chapter chapter1 = new Chapter().setStages(new Stage[]{new Chapter1Stage1(), new Chapter1Stage2(), new Chapter1Stage3(), new Chapter1Stage4(), new Chapter1Stage5(), new Chapter1Stage6(), new Chapter1Stage7(), new Chapter1StageInfinity()});
    Chapter chapter2 = new Chapter().setStages(new Stage[]{new Chapter2Stage1(), new Chapter2Stage2(), new Chapter2Stage3(), new Chapter2Stage4(), new Chapter2Stage5(), new Chapter2Stage6(), new Chapter2Stage7(), new Chapter2StageInfinity()});
    Chapter chapter3 = new Chapter().setStages(new Stage[]{new Chapter3Stage1(), new Chapter3Stage2(), new Chapter3Stage3(), new Chapter3Stage4(), new Chapter3Stage5(), new Chapter3Stage6(), new Chapter3Stage7(), new Chapter3StageInfinity()});
    Chapter chapter4 = new Chapter().setStages(new Stage[]{new Chapter4Stage1(), new Chapter4Stage2(), new Chapter4Stage3(), new Chapter4Stage4(), new Chapter4Stage5(), new Chapter4Stage6(), new Chapter4Stage7(), new Chapter4StageInfinity()});
    Chapter chapter5 = new Chapter().setStages(new Stage[]{new Chapter5Stage1(), new Chapter5Stage2(), new Chapter5Stage3(), new Chapter5Stage4(), new Chapter5Stage5(), new Chapter5Stage6(), new Chapter5Stage7(), new Chapter5StageInfinity()});
    Chapter chapter6 = new Chapter().setStages(new Stage[]{new Chapter6Stage1(), new Chapter6Stage2(), new Chapter6Stage3(), new Chapter6Stage4(), new Chapter6Stage5(), new Chapter6Stage6(), new Chapter6Stage7(), new Chapter6StageInfinity()});
    Chapter chapter7 = new Chapter().setStages(new Stage[]{new Chapter7Stage1(), new Chapter7Stage2(), new Chapter7Stage3(), new Chapter7Stage4(), new Chapter7Stage5(), new Chapter7Stage6(), new Chapter7Stage7(), new Chapter7StageInfinity()});

    /**
     * Filled only by the constructor; it holds the same stage objects as the chapters, not copies.
     */
    public ArrayList<Stage> allStages = new ArrayList<>();
    /**
     * Kept in chapter order, so chapter n is at index n−1.
     */
    public ArrayList<Chapter> mainChapters = new ArrayList<>();

    public Stages() {
        // The order of these adds sets the order of the stages in allStages.
        mainChapters.add(chapter1);
        mainChapters.add(chapter2);
        mainChapters.add(chapter3);
        mainChapters.add(chapter4);
        mainChapters.add(chapter5);
        mainChapters.add(chapter6);
        mainChapters.add(chapter7);

        // Every chapter here has its array set, so each one contributes all eight stages in array
        // order.
        for (Chapter chapter : mainChapters)
            chapter.addStagesToArray(allStages);
    }

}
