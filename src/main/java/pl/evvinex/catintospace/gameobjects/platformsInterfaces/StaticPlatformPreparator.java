/*
 * Builder and factory for StaticPlatform. Callers chain addTexture* and addPhysicLine to set one
 * sprite template and one line template in local coordinates. They then call compile to cache the
 * width and height of the combined extent, and build to create platforms at a position from those
 * templates, with the fade settings and a float distance and period picked at random from the
 * configured ranges. It also serves getRandomX within [minX, maxX), and keeps a chance counter
 * that decrementChance lowers and resetChance restores to the value given to setChance. Both
 * templates must be set before compile, build or copy, because generateBounds reads both.
 */
package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;

public class StaticPlatformPreparator implements GameObjectPreparator {
    /**
     * Range for getRandomX; defaults to 0..10.
     */
    private float minX=0;
    private float maxX=10;
    /**
     * Working counter; defaultChance keeps the value that resetChance restores.
     */
    private int chance;
    private int defaultChance;
    private float width;
    private float height;
    private float maxDistanceAfter;
    private float minDistanceAfter;
    private boolean fade;
    private float fadeTime;

    private boolean floatActive;
    private float floatDistanceMin;
    private float floatDistanceMax;
    private float floatFullTimeMin;
    private float floatFullTimeMax;

    private TexturePreparator texturePreparator;
    private PlatformPreparator physicLinePreparator;

    public StaticPlatformPreparator(){}

    public StaticPlatformPreparator addTexture(Texture texture,float offsetX,float offsetY,float width,float height){
        texturePreparator = new TexturePreparator(texture,offsetX,offsetY,width,height);
        return this;
    }

    /**
     * Width follows the region's aspect ratio; e.g. a 64x32 region with h 2 gives width 4.
     */
    public StaticPlatformPreparator addTextureKeepRatioHeight(TextureRegion texture,float offsetX,float offsetY,float h){
        texturePreparator = new TexturePreparator(texture,offsetX,offsetY,(float)texture.getRegionWidth()/(float)texture.getRegionHeight()*h,h);
        return this;
    }

    /**
     * Height follows the region's aspect ratio; e.g. a 64x32 region with w 4 gives height 2.
     */
    public StaticPlatformPreparator addTextureKeepRatioWidth(TextureRegion texture,float offsetX,float offsetY,float w){
        texturePreparator = new TexturePreparator(texture,offsetX,offsetY,w,(float)texture.getRegionHeight()/(float)texture.getRegionWidth()*w);
        return this;
    }
    public StaticPlatformPreparator addTextureKeepRatioHeight(Texture texture, float offsetX, float offsetY, float h){
        texturePreparator = new TexturePreparator(texture,offsetX,offsetY,(float)texture.getWidth()/(float)texture.getHeight()*h,h);
        return this;
    }

    public StaticPlatformPreparator addTextureKeepRatioWidth(Texture texture, float offsetX, float offsetY, float w){
        texturePreparator = new TexturePreparator(texture,offsetX,offsetY,w,(float)texture.getHeight()/(float)texture.getWidth()*w);
        return this;
    }

    public StaticPlatformPreparator addPhysicLine(float x1,float y1,float x2,float y2,int lineCategory){
        physicLinePreparator = new PlatformPreparator(x1,y1,x2,y2,lineCategory);
        return this;
    }
    /**
     * Only one texture template is held, so nr has no effect; the same holds for
     * getPhysicLinePreparator.
     */
    public TexturePreparator getTexturePreparator(int nr){
        return texturePreparator;
    }
    public PlatformPreparator getPhysicLinePreparator(int nr){
        return physicLinePreparator;
    }
    /**
     * Uses the given bounds as they are and places the sprite and line with their local origin at
     * (x,y).
     */
    public GameObject build(float x,float y,Bounds bounds){
        StaticPlatform platform = new StaticPlatform(this, texturePreparator.createSprite(x, y),physicLinePreparator.createPhysicLine(x,y),bounds);
        platform.setFade(fade,fadeTime);
        platform.floatActive=floatActive;
        // Uniform random within the configured range; equal min and max give a fixed value.
        platform.floatDistance=(float)(floatDistanceMin+Math.random()*(floatDistanceMax-floatDistanceMin));
        platform.floatFullTime=(float)(floatFullTimeMin+Math.random()*(floatFullTimeMax-floatFullTimeMin));
        platform.setMinMaxDistanceAfter(getMinDistanceAfter(),getMaxDistanceAfter());
        return platform;
    }
    @Override
    public StaticPlatform build(float x,float y){
        // Shifts the content so that the minimum corner of its combined extent lands at (x,y).
        // With a texture minX of -1, a line minX of 0 and x 10, the bounds start at 9, offsetX is
        // 1, and the sprite and line are built at 11.
        Bounds bounds=generateBounds(x,y);
        float offsetX=x-bounds.getX();
        float offsetY=y-bounds.getY();
        bounds.move(offsetX,offsetY);
        StaticPlatform platform = new StaticPlatform(this, texturePreparator.createSprite(x+offsetX, y+offsetY),physicLinePreparator.createPhysicLine(x+offsetX,y+offsetY),bounds);
        platform.setFade(fade,fadeTime);
        platform.floatActive=floatActive;
        platform.floatDistance=(float)(floatDistanceMin+Math.random()*(floatDistanceMax-floatDistanceMin));
        platform.floatFullTime=(float)(floatFullTimeMin+Math.random()*(floatFullTimeMax-floatFullTimeMin));
        platform.setMinMaxDistanceAfter(getMinDistanceAfter(),getMaxDistanceAfter());
        return platform;
    }

    /**
     * Caches the width and height of the combined extent measured at the origin; call it after
     * both templates are set and before reading getWidth or getHeight.
     */
    public StaticPlatformPreparator compile(){
        Bounds bounds= generateBounds(0,0);
        this.width=bounds.getWidth();
        this.height=bounds.getHeight();
        return this;
    }

    /**
     * Union of the texture and line extents, translated by (x,y), as a Bounds of corner, width and
     * height.
     */
    private Bounds generateBounds(float x,float y){
        float minX=Math.min(texturePreparator.getMinX()+x,physicLinePreparator.getMinX()+x);
        float minY=Math.min(texturePreparator.getMinY()+y,physicLinePreparator.getMinY()+y);

        float maxX=Math.max(texturePreparator.getMaxX()+x,physicLinePreparator.getMaxX()+x);
        float maxY=Math.max(texturePreparator.getMaxY()+y,physicLinePreparator.getMaxY()+y);

        return new Bounds(minX,minY,maxX-minX,maxY-minY);
    }
    @Override
    public float getRandomX(){
        // Uniform in [minX, maxX), since Math.random returns values in [0,1).
        return (float)((double)minX+Math.random()*(double)(maxX-minX));
    }
    @Override
    public float getWidth(){
        return width;
    }
    @Override
    public float getHeight(){
        return height;
    }
    public int getChance(){
        return chance;
    }
    public void decrementChance(){
        chance--;
    }
    public void resetChance(){
        chance=defaultChance;
    }
    public StaticPlatformPreparator setDistanceAfter(float min,float max){
        minDistanceAfter =min;
        maxDistanceAfter =max;
        return this;
    }
    public StaticPlatformPreparator setFadeOnLand(boolean x,float time){
        fade=x;
        fadeTime=time;
        // Each active level of the slower-fade upgrade adds 20% to fadeTime; e.g. level 2 turns 3
        // seconds into 4.2. The level is read when this is called, so preparators set up earlier
        // keep their time.
        if(Resources.instance().getMain().profileSave.upgrades.upgradeSlowerFade.getActiveLevel()>0){
            int line = Resources.instance().getMain().profileSave.upgrades.upgradeSlowerFade.getActiveLevel();
            fadeTime*=1+line*0.2f;
        }
        return this;
    }
    private float getMinDistanceAfter(){
        return minDistanceAfter;
    }
    private float getMaxDistanceAfter(){
        return maxDistanceAfter;
    }
    public StaticPlatformPreparator setMinX(float value){
        minX=value;
        return this;
    }
    public StaticPlatformPreparator setMaxX(float value){
        maxX=value;
        return this;
    }
    public StaticPlatformPreparator setChance(int chance){
        defaultChance=chance;
        this.chance=chance;
        return this;
    }
    /**
     * The copy shares the same texture and line preparators, so flipX or changePoints on them
     * affects both. Float settings are not carried over and stay at their defaults. compile runs
     * so that width and height are set.
     */
    public StaticPlatformPreparator copy(){
        StaticPlatformPreparator p=new StaticPlatformPreparator();
        p.texturePreparator=texturePreparator;
        p.physicLinePreparator=physicLinePreparator;
        p.chance=chance;
        p.maxDistanceAfter=maxDistanceAfter;
        p.minDistanceAfter=minDistanceAfter;
        p.defaultChance=defaultChance;
        p.fade=fade;
        p.fadeTime=fadeTime;
        p.maxX=maxX;
        p.minX=minX;
        p.compile();
        return p;
    }
    public void setFloat(boolean active,float minDistance,float maxDistance,float minTime,float maxTime){
        floatActive=active;
        floatDistanceMin=minDistance;
        floatDistanceMax=maxDistance;
        floatFullTimeMin=minTime;
        floatFullTimeMax=maxTime;
    }
    /**
     * Fixed distance and period: min and max are set equal, so build picks no random value.
     */
    public void setFloat(boolean active,float distance,float time){
        floatActive=active;
        floatDistanceMin=distance;
        floatDistanceMax=floatDistanceMin;
        floatFullTimeMin=time;
        floatFullTimeMax=floatFullTimeMin;
    }
}
