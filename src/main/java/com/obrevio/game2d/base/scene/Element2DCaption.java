/*
 * Holds a text label for an actor and draws it centred on the actor's bounds or at a fixed offset
 * from the actor's position. Each draw fetches the font by name from the resource manager's asset
 * manager, scales it to the actor's scale and sets it back to 1 afterwards, since the loaded font
 * object is shared.
 */
package com.obrevio.game2d.base.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.resources.ResourceManager;

public class Element2DCaption{

	/**
	 * Empty text or an empty font name makes draw do nothing.
	 */
	private String text="";
	private String fontName="";

	private float x=0;
	private float y=0;
	private boolean autoPosition=true;

	private float offsetX=0;
	private float offsetY=0;

	public Element2DCaption(String text,String fontName){
		setText(text);
		setFontName(fontName);
	}

	public void setText(String text){
		this.text = text;
	}

	public void setFontName(String fontName){
		this.fontName = fontName;
	}

	public String getText(){
		return text;
	}

	/**
	 * Example: target x 10, width 200, text width 80 gives x = 10 + 100 - 40 = 70; y is the text's
	 * top edge, half its height above the middle, since the font draws downward from y.
	 */
	private void setTextPositionCentered(float x, float y, float width,
			float height, BitmapFont fontInfo) {

		if (fontInfo!=null){
			this.x = ( (width / 2) - ( (fontInfo.getBounds(text).width) / 2) ) + x;
			this.y = ( (height / 2) + ( (fontInfo.getBounds(text).height)/2) ) + y;	
		}

	}

	public void draw (SpriteBatch batch, Actor target){

		if (text !=null && !text.equals("") && !fontName.equals("")){

			BitmapFont font = ResourceManager.getAssetManager().get(fontName, BitmapFont.class);

			font.setScale(target.getScaleX(),target.getScaleY());
			
			if (autoPosition){
				setTextPositionCentered(target.getX(), target.getY(),target.getWidth(), target.getHeight(), font);
				// Offsets nudge the centred spot; with autoPosition off they are measured from the
				// actor's x and y instead.
				x+=offsetX;
				y+=offsetY;
			}else{
				x=target.getX()+offsetX;
				y=target.getY()+offsetY;
			}

			font.setColor(target.getColor());
			font.drawMultiLine(batch, text, x, y);
			font.setScale(1);
			
		}
	}

	public boolean isAutoPosition() {
		return autoPosition;
	}

	public void setAutoPosition(boolean autoPosition) {
		this.autoPosition = autoPosition;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setOffsetXY(float offsetX,float offsetY) {
		setOffsetX(offsetX);
		setOffsetY(offsetY);
	}


}
