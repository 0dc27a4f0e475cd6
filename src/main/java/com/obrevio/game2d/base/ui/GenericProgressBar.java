/*
 * Shows a value as a bar that scales along one axis over a background, with a text caption on top.
 * setValue turns the value into a percentage of maxValue, scales the bar by it and rewrites the
 * caption. Changing maxValue, orientation or the caption prefix and suffix takes effect only on
 * the next setValue.
 */
package com.obrevio.game2d.base.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;

public class GenericProgressBar {
	
	private Element2D background;
	private Element2D bar;
	private float value;
	private float maxValue;
	private float minValue;
	private float percentage;
	private Group root;
	private boolean portraitOrientation;
	private Element2D caption;
	private String captionPrefix = "";
	private String captionSufix = "";
	
	public GenericProgressBar(GenericScreen screen, float x, float y, float width, float height, boolean portraitOrientation, String backgroundAnimation, String barAnimation, String captionFont, float maxValue) {
		this.portraitOrientation = portraitOrientation;
		setMaxValue(maxValue);
		root = new Group();
		root.setBounds(x, y, width, height);
		background = new Element2D(screen, null, 0f, 0f, width, height, backgroundAnimation);
		bar = new Element2D(screen, null, 0f, 0f, width, height, barAnimation);
		// Origin at the bottom-left corner, so scaling shrinks the bar toward its left or bottom
		// edge.
		bar.setOrigin(0f, 0f);
		caption = new Element2D(screen, null, 0f, 0f, width, height, null, "", captionFont);
		caption.setOrigin(caption.getWidth() / 2f, caption.getHeight() / 2f);
		caption.getCaption().setOffsetXY(0f, 2.5f);
		// Added in drawing order: background, then bar, then caption on top.
		root.addActor(background);
		root.addActor(bar);
		root.addActor(caption);
	}
	
	public Group getRoot() {
		return root;
	}

	public boolean isPortraitOrientation() {
		return portraitOrientation;
	}

	public void setPortraitOrientation(boolean portraitOrientation) {
		this.portraitOrientation = portraitOrientation;
	}

	public Element2D getCaption() {
		return caption;
	}
	
	public void toFront() {
		root.toFront();
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
		calculatePercentage();
		applyProgress();
		// The value is cut to an int for display: 49.9 shows as 49.
		getCaption().setText(getCaptionPrefix() + ((int)getValue()) + getCaptionSufix());
	}

	/**
	 * Only the upper end is clamped. With maxValue 200, a value of 50 gives 25 and 300 gives 100;
	 * a negative value gives a negative percentage and scale.
	 */
	private void calculatePercentage() {
		this.percentage = this.value * 100f / this.maxValue;
		if (this.percentage > 100f) this.percentage = 100f;
	}
	
	/**
	 * Scales Y in portrait and X otherwise; the other axis keeps whatever scale it had.
	 */
	private void applyProgress() {
		if (isPortraitOrientation())
			bar.setScaleY(getPercentage() / 100f);
		else
			bar.setScaleX(getPercentage() / 100f);
	}
	
	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public float getPercentage() {
		return percentage;
	}

	public Element2D getBar() {
		return bar;
	}

	public String getCaptionPrefix() {
		return captionPrefix;
	}

	public void setCaptionPrefix(String captionPrefix) {
		this.captionPrefix = captionPrefix;
	}

	public String getCaptionSufix() {
		return captionSufix;
	}

	public void setCaptionSufix(String captionSufix) {
		this.captionSufix = captionSufix;
	}
	
}
