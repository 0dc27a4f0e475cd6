/*
 * Builds a scrollable level list from the game database. Each visible stage becomes a button, and
 * it is enabled only when the current user has a UserStages row for it. That row also decides
 * whether the button shows a lock icon, a clear flag or no icon. The query callback builds the
 * items in stage-number order, sizes the items group and records firstUnlockedItemIndex, which
 * onShow later uses to scroll. onAfterInit fits the scroll pane between the back button and the
 * caption, so both fixed items must already exist under their names. Choosing an enabled level
 * submits its stage id, and the back button or Escape/Back cancels.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.obrevio.game2d.base.data.sqlite.ExecuteSQLCallback;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.resources.ResourceConsts;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LevelSelectionMenu extends GenericMenu{

	/**
	 * Index, among the items group children, of an unlocked, unfinished level. Each such row
	 * overwrites it, so after the query it holds the last one, or 0 when there is none.
	 */
	private int firstUnlockedItemIndex;
	
	public LevelSelectionMenu(Stage2D _stage, Boolean _isModal) {
		super(_stage, "menu_level_selection", _isModal);
	}

	public LevelSelectionMenu(Stage2D _stage, Boolean _isModal, float x, float y, float width, float height,
			float shadowSize, boolean isHorizCentered,
			String backgroundAnimation,
			GenericCallback _onMenuSubmission) 
	{
		super(_stage, "menu_level_selection", _isModal, x, y, width, height,shadowSize, isHorizCentered, 
				backgroundAnimation,
				_onMenuSubmission);
		this.setScrollEnabled(true);
	}

	@Override
	protected void createMenuItems() 
	{
		// The title caption is placed 100 units below the top of the menu group, built disabled
		// and given empty click handlers.
		GenericMenuItem dialogMessage = new GenericMenuItem(this, "caption_level_selection", 0, this.getMenuGroup().getHeight()-100, 340, 100,true,"menu_btn",false,
				"","Select a Level",
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() {
			}
			
			@Override
			public void onClickEnding() {
			}
		};
		// Automatic vertical placement is turned off and the caption is re-parented to the menu
		// group. It keeps its fixed Y and stays out of the items group that is sized and scrolled
		// below.
		dialogMessage.setAutoVerticalPosition(false);
		dialogMessage.remove();
		this.getMenuGroup().addActor(dialogMessage);
		
		try
		{
			// Stages with no UserStages row for the current user, whose id is bound as parameter 1,
			// come back with Locked=1.
			SQLiteHelper.executeSQL(
					this.getStage().getScreen().getGame().getActionResolver().getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME), 
					ResourceConsts.RESOURCE_USER_DATABASE_FILENAME, true, 
					" SELECT Stages.IdStage, Stages.Name, Stages.Number, UserStages.Finished, "+
					" CASE WHEN (UserStages.IdUserStage NOT NULL) THEN 0 ELSE 1 END AS Locked "+
					" FROM Stages "+
					" LEFT OUTER JOIN attached_db.UserStages AS UserStages ON Stages.IdStage=UserStages.IdStage AND UserStages.IdUser=? "+
					" WHERE Stages.Visible=1 "+
					" ORDER BY Stages.Number ",
					new ExecuteSQLCallback()
					{
						@Override
						public void onReturningResultSet(ResultSet resultSet)
						{
							try
							{
								firstUnlockedItemIndex=0;
								while (resultSet.next()) 
								{
									// The item name embeds the stage id, and the enabled flag is
									// the inverse of Locked. The stage id is also the return value
									// that onClickEnding submits.
									GenericMenuItem item = new GenericMenuItem(LevelSelectionMenu.this, "btn_level_selection_level_"+resultSet.getString("IdStage"), 0, 0, 256, 61,true,"menu_btn",
											!resultSet.getBoolean("Locked"),
											GameResourceConsts.SFX_BUTTON_CLICK,
											""+resultSet.getString("Name"),
											GameResourceConsts.FONT_MENU,
											resultSet.getInt("IdStage"),true,true)
									{
										@Override
										public void onClick() {
										}
										
										@Override
										public void onClickEnding() {
											LevelSelectionMenu.this.submit(getReturnValue());
										}
										
										@Override
										public void onCreate(GenericMenuItem createdMenuItem) {
											super.onCreate(createdMenuItem);
										}
									};
									
									String iconAnimation=null;
									
									// Locked levels are drawn at half opacity with the lock icon,
									// and unlocked finished levels get the clear flag. Unlocked
									// unfinished ones get no animation and update
									// firstUnlockedItemIndex.
									if (item.isEnabled()==false)
									{
										item.getColor().a=.5f;
										iconAnimation="locker";
									}else
									{
										if (resultSet.getBoolean("Finished"))
										{
											iconAnimation="clear_flag";
										}else
										{
											// The child count minus one, read right after this
											// item is built, is taken as this item's index.
											firstUnlockedItemIndex=getItemsGroup().getChildren().size-1;
										}
									}

									//mover el centro (1 digito (offset=12), 2 digitos (offset=18))
									float captionOffsetX=12f;
									// The return value is the stage id, so stage 7 keeps the
									// offset 12 and stage 12 takes 18.
									if (item.getReturnValue()>9)
									{
										captionOffsetX=18f;
									}
									
									item.getCaption().setOffsetX(captionOffsetX);
									
									createIcon(item,iconAnimation);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
							
							float gapBetweenItems=8f;
							float itemHeight=61;
							
							// Each row takes 61 plus an 8 gap, so 10 levels give (61+8)*10 = 690.
							// The scroll offset in scrollToFirstUnlockedItem is measured against
							// this height.
							getItemsGroup().setHeight((itemHeight+gapBetweenItems)*getItemsGroup().getChildren().size);
						}
						
						@Override
						public void onInjectingParameters(PreparedStatement statement) 
						{
							try {
								statement.setInt(1, LevelSelectionMenu.this.getStage().getScreen().getGame().getUserData().getId());
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					});
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// The back button is enabled and cancels the menu rather than submitting a value.
		GenericMenuItem btnBack = new GenericMenuItem(this, "btn_level_selection_back", 0, 0, 340, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				"BACK",
				GameResourceConsts.FONT_MENU,
				0)
		{
			@Override
			public void onClick() 
			{
			}
			
			@Override
			public void onClickEnding() 
			{
				LevelSelectionMenu.this.cancel();
			}
		};
		
		btnBack.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				boolean handled=false;
				
				// The key is handled only while the menu is visible. The click goes through the
				// button looked up by name, so it runs the same onClickEnding as a tap.
				if (isVisible())
				{
					if (keycode==Keys.ESCAPE || keycode==Keys.BACK)
					{
						Element2D.findActorByName(getStage(), "btn_level_selection_back", GenericMenuItem.class).doClick();
						handled=true;
					}
				}
				
				return handled;
			}
		});
		
		// Re-parented to the menu group and pinned at Y 80, outside the scrolling items;
		// onAfterInit relies on this position to fit the scroll pane.
		btnBack.remove();
		
		this.getMenuGroup().addActor(btnBack);
		btnBack.setY(80);
	}
	
	/**
	 * Creates an icon for the current item
	 * @param anchor The item which the icon will be anchored to
	 * @param iconAnimation The name of an animation resource for the icon
	 */
	private void createIcon(GenericMenuItem anchor, String iconAnimation)
	{
		// The icon is always named "locker", and when iconAnimation is null no animation is set.
		// It is offset 18 right and 10 up from the anchor's position and added to the anchor's
		// panel.
		Element2D icon = new Element2D(this.getStage().getScreen(), "locker");
		icon.setWidth(35);
		icon.setHeight(40);
		
		icon.setX(anchor.getX()+18);
		icon.setY(anchor.getY()+10);
		
		if (iconAnimation!=null)
		{
			icon.setAnimation(iconAnimation);
		}
		
		anchor.getPanel().addActor(icon);
	}
	
	@Override
	protected void setPositions() 
	{
		// INITIAL sits one menu height above the top margin and HIDDEN sits at the top margin,
		// both at the current X.
		Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.INITIAL, this.getMenuGroup().getX(), 					
				this.getStage().getScreen().getGame().getAbsoluteScreenTopMargin()+this.getMenuGroup().getHeight());
	    Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.HIDDEN, this.getMenuGroup().getX(), this.getStage().getScreen().getGame().getAbsoluteScreenTopMargin());
	}

	@Override
	public void onAfterInit() 
	{
		GenericMenuItem dialogMessage = Element2D.findActorByName(this.getStage(), "caption_level_selection", GenericMenuItem.class);
		GenericMenuItem btnBack = Element2D.findActorByName(this.getStage(), "btn_level_selection_back", GenericMenuItem.class);
		
		float offsetY=10;
		
		// The pane starts 10 above the back button's top and ends 10 below the caption. For
		// example, a button at Y 80 with height 61 puts the pane at 151.
		getScrollPane().setY(btnBack.getY()+btnBack.getHeight()+offsetY);
		getScrollPane().setHeight(dialogMessage.getY()-getScrollPane().getY()-offsetY);
	}
	
	@Override
	public void onShow() 
	{
		scrollToFirstUnlockedItem();
	}

	@Override
	public void onHide() {}
	
	@Override
	public void onBeforeShow() 
	{
		this.getStage().getScreen().playSound(GameResourceConsts.SFX_MENU_MOVE);
	}

	@Override
	public void onBeforeHide() {}	
	
	/**
	 * Scrolls to the first unlocked item
	 */
	private void scrollToFirstUnlockedItem()
	{
		// The range check skips scrolling when the list is empty.
		if (firstUnlockedItemIndex>=0 && firstUnlockedItemIndex<getItemsGroup().getChildren().size)
		{
			// Converts the child's bottom-up Y into a top-down scroll offset. With a 690-high
			// group and a child at Y 621, the offset is 690-(621+61) = 8.
			float anchorY=getItemsGroup().getHeight()-(getItemsGroup().getChildren().get(firstUnlockedItemIndex).getY()+61);
			getScrollPane().setScrollY(anchorY);
		}
	}
}
