/*
 * Shows a timed banner with a tilted flag. show stores the mode and points, sets a duration,
 * rebuilds the text and then shows the menu. onShow starts a delayed action on the background
 * group that hides the menu when it completes. onHide snaps the menu group back to INITIAL, so the
 * next show enters from the right again, and the background ignores touches while the banner is
 * shown.
 */
package com.obrevio.konbomonsters.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Timer;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.konbomonsters.data.LevelData;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

/**
 * Timed banner that slides in, stays for duration seconds, then hides itself. The beat-score
 * mode shows a points target; any other mode shows the clear-all text.
 */
public class MessageMenu extends GenericMenu {

	/**
	 * Target score printed in beat-score mode.
	 */
	private int points;
	/**
	 * Completion mode, compared with LevelData.COMPLETION_MODE_BEAT_SCORE to choose the text and
	 * the duration.
	 */
	private int mode;
	/**
	 * Seconds the banner stays before the timer hides it.
	 */
	private float duration;
	
	public MessageMenu(Stage2D _stage, Boolean _isModal, 
			float x, float y, float width, float height,float shadowSize, boolean isHorizCentered,
			String backgroundAnimation,
			GenericCallback _onMenuSubmission) 
	{
		super(_stage, "menu_message", _isModal, x, y, width, height,shadowSize, isHorizCentered, 
				backgroundAnimation,
				_onMenuSubmission);
	}

	@Override
	protected void createMenuItems() 
	{
		//crear la bandera
		Element2D icon = new Element2D(this.getStage().getScreen(),"flag",22,this.getMenuGroup().getHeight()-40,35,40,"clear_flag");
		// The flag sits 22 from the left and 40 below the top of the menu group, tilted 25
		// degrees.
		icon.setRotation(25);
		
		this.getMenuGroup().addActor(icon);
	}

	private void createText()
	{
		// Clearing first keeps repeated shows from stacking old texts.
		this.getItemsGroup().clear();
		
		Element2D text = new Element2D(this.getStage().getScreen(),"caption_dialog",0,0,325,200,null, 
				"Collect           pts!", GameResourceConsts.FONT_POINTS_SHADOW);
		
		text.getCaption().setAutoPosition(false);
		text.setScale(.8f);

		Element2D tag = new Element2D(this.getStage().getScreen(),null,0,0,325,200,null);
		
		//set position
		if (mode==LevelData.COMPLETION_MODE_BEAT_SCORE)
		{
			text.getCaption().setOffsetXY(16,110);
			text.setText("Collect           pts!");
			
			tag.setText(""+points, GameResourceConsts.FONT_TAG_SHADOW);
			tag.getCaption().setOffsetXY(34,0);			
		}else
		{
			text.getCaption().setOffsetXY(9,140);
			text.setText("                         the \n Konbo  Monsters \n from  the  arena!");
			
			tag.setText("    Clear  all", GameResourceConsts.FONT_TAG_SHADOW);
			tag.getCaption().setOffsetXY(-54,31);
		}
		
		// Both elements are scaled to 0.8 and added to the items group, tag first.
		tag.setScale(.8f);
		this.getItemsGroup().addActor(tag);
		this.getItemsGroup().addActor(text);
	}
	
	@Override
	protected void setPositions() 
	{
		// Starts two background widths to the right and leaves two menu widths to the left, both
		// at the default Y.
		Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.INITIAL, this.getBackgroundGroup().getWidth()*2, Element2DPosition.getElement2DPositionByName(this.getPositions(), Element2DPosition.DEFAULT).getY());
	    Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.HIDDEN, -this.getMenuGroup().getWidth()*2, Element2DPosition.getElement2DPositionByName(this.getPositions(), Element2DPosition.DEFAULT).getY());
	}

	@Override
	public void onAfterInit() {}

	@Override
	public void onBeforeShow() 
	{
		// Touch on the background group is disabled before each show.
		getBackgroundGroup().setTouchable(Touchable.disabled);
	}

	@Override
	public void onBeforeHide() 
	{
		
	}

	@Override
	public void onShow() 
	{
		// The delayed action runs on the background group for duration seconds, and only its
		// COMPLETE event hides the menu.
		Element2D.playAction(this.getBackgroundGroup(),Timer.delayedAction(getBackgroundGroup(), duration,new GenericTweenCallback()
		{
			@Override
			protected void onCustomEvent(int type, BaseTween<?> source) 
			{
				if (type==TweenCallback.COMPLETE)
				{
					hide();
				}
			}
		}));
	}

	@Override
	public void onHide() 
	{
		// Returning to INITIAL after hiding means the next show starts off to the right rather
		// than from HIDDEN.
		Element2D.applyPosition(getMenuGroup(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.INITIAL));
	}
	
	public void show(boolean bringToFront, int mode, int points, boolean fastDuration)
	{
		// Order matters here: the fields are set before createText reads them, and the text exists
		// before super.show displays the menu.
		this.mode=mode;
		this.points=points;
		
		// 2.0s for beat score and 2.6s otherwise. fastDuration scales these to 0.8s or 1.04s.
		this.duration=this.mode==LevelData.COMPLETION_MODE_BEAT_SCORE?2.0f:2.6f;
		
		if (fastDuration)
		{
			this.duration=0.4f*this.duration;
		}
		
		createText();
		super.show(bringToFront);
	}
	
}
