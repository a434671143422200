/*
 * Builds a full-screen options layer with two sliders that change the master music and
 * sound-effect volumes live, plus a Back button. Each slider starts at the sound manager's current
 * value and writes every change straight back through an OnValueChangeListener. Back closes the
 * layer and then saves the profile. The two slider textures are loaded per instance and disposed
 * when the layer is removed from the UI.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.Slider;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;

public class OptionsDialog {
    private Layer layer;


    public OptionsDialog() {

        layer=new Layer(Resources.instance().getUI(),false);
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true,0.5f);

        // This is a float division because of the 1.2f factor; for example, a 600x500 region gives
        // 600/(500*1.2) = 1.0.
        float ratio=Resources.instance().getMainData().DIALOG.getRegionWidth()/(Resources.instance().getMainData().DIALOG.getRegionHeight()*1.2f);
        Space dialogSpace=new Space(0f,0f,1f,1f,ratio);
        layer.add(new Image(dialogSpace,Resources.instance().getMainData().DIALOG));


        // Five split points give six bands, used in this order: title, music label, music slider,
        // effects label, effects slider, Back button.
        Space[] spaces= dialogSpace.crop(0.01f,0.02f).splitVertical(true,new float[]{0.2f,0.3f, 0.5f,0.6f, 0.8f});

        // Both textures use linear filtering so the slider art stays smooth when scaled; they are
        // created here and the remove handler below must free them.
        Texture sliderTexture = new Texture("game/shared/seperate_textures/slider.png");
        sliderTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Texture bar_texture = new Texture("game/shared/seperate_textures/sliderbutton.png");
        bar_texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        layer.add(new SmartTextField(spaces[0].crop(0,0.1f),Resources.instance().getMainData().BUTTON_FONT,"options",true,Color.WHITE));
        layer.add(new SmartTextField(spaces[1],Resources.instance().getMainData().BUTTON_FONT,"music volume",true,Color.WHITE));
        Slider music_slider=new Slider(spaces[2].crop(0.2f,0.1f),new TextureRegion(sliderTexture),new TextureRegion(bar_texture));
        layer.add(music_slider);
        // Initialised from the sound manager so the slider shows the current volume when the
        // dialog opens.
        music_slider.setValue(Resources.instance().getMain().soundManager.getMasterMusicVolume());
        music_slider.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void valueChanged(float value) {
                // The volume is applied on every reported change, not held back until Back is
                // pressed.
                Resources.instance().getMain().soundManager.setMasterMusicVolume(value);
            }
        });

        layer.add(new SmartTextField(spaces[3],Resources.instance().getMainData().BUTTON_FONT,"sound effects volume",true,Color.WHITE));
        Slider sound_effect_slider=new Slider(spaces[4].crop(0.2f,0.1f),new TextureRegion(sliderTexture),new TextureRegion(bar_texture));
        // Same pattern as the music slider, but it reads and writes the sound-effect master
        // volume.
        sound_effect_slider.setValue(Resources.instance().getMain().soundManager.getMasterSoundEffectVolume());
        sound_effect_slider.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void valueChanged(float value) {
                Resources.instance().getMain().soundManager.setMasterSoundEffectVolume(value);
            }
        });
        layer.add(sound_effect_slider);




        TextureRegion buttonRegion=Resources.instance().getMainData().BUTTON;
        SmartTextButton backButton=new SmartTextButton(new Space(spaces[5].crop(0.1f,0.1f),buttonRegion),buttonRegion,Resources.instance().getMainData().BUTTON_FONT,"Back",0.1f,0.3f,false, Color.BLACK);
        layer.add(backButton);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Within this file, this handler is the only place the profile is saved, and it
                // runs after the layer starts closing.
                layer.close();
                Resources.instance().getMain().profileSave.save();
            }
        });


        // Disposes both slider textures once the layer leaves the UI; the TextureRegions made from
        // them must not be drawn after that.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                sliderTexture.dispose();
                bar_texture.dispose();
            }
        });
        layer.setOnKeybackClose(true);

    }


    /**
     * Shows the same prebuilt layer each time.
     */
    public void show(){
        Resources.instance().getUI().addAndShowLayer(layer);
    }

}
