/*
 * Loads, through the game's AssetManager, every resource each screen lists plus the texture pack
 * and music named by each stage open to user 1. It then checks that every item loaded and every
 * animation region exists in its atlas. Stages 2 to 4 are unlocked first so that the stage list
 * reads 1 to 4. The screens' lists are rebuilt on fresh screen instances on the GL thread, and
 * missing names are collected so that one assertion reports them all.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.data.GenericLevelData;
import com.obrevio.game2d.base.data.sqlite.ExecuteSQLCallback;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.resources.ResourceConsts;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.utils.GenericActionResolver;
import com.obrevio.konbomonsters.data.LevelData;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	private GameHost host;

	@After
	public void tearDown() {
		// finish returns at once on a host that is already finished.
		if (host != null) host.finish();
	}

	/** Loads what each screen's resource list names, and each visible stage's background and music. */
	@Test
	public void everyAssetThatTheScreensAndStagesNameLoadsAndTheDatabasesAnswer() throws Exception {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		// Rows for stages 2 to 4 open them for user 1; stage 1 needs no row, so the list reads 1
		// to 4 with nothing locked.
		for (int stage = 2; stage <= 4; stage++)
			host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (?, 1)", stage);
		final GenericActionResolver resolver = host.game().getActionResolver();

		final List<Integer> listed = new ArrayList<Integer>();
		// Runs the game's own user levels query with user id 1 as its one parameter; every
		// returned row must be unlocked.
		SQLiteHelper.executeSQL(resolver.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME), ResourceConsts.RESOURCE_USER_DATABASE_FILENAME, true,
				GenericLevelData.SQL_USER_LEVELS_LIST_LOAD, new ExecuteSQLCallback() {
					@Override
					public void onReturningResultSet(ResultSet rs) {
						try {
							while (rs.next()) {
								listed.add(rs.getInt("Number"));
								assertEquals(0, rs.getInt("Locked"));
							}
						} catch (SQLException e) {
							// An SQL failure fails the test instead of leaving the list short.
							throw new AssertionError(e);
						}
					}

					@Override
					public void onInjectingParameters(PreparedStatement ps) {
						try {
							ps.setInt(1, 1);
						} catch (SQLException e) {
							throw new AssertionError(e);
						}
					}
				});
		assertEquals("[1, 2, 3, 4]", listed.toString());

		final List<ResourceItemAnimation> animations = new ArrayList<ResourceItemAnimation>();
		final List<String> musics = new ArrayList<String>();
		for (int id : listed) {
			// Detail rows are ignored, since only the texture region, atlas and music names are
			// needed.
			LevelData stage = new LevelData(resolver) {
				@Override
				public void onLoadingLevelDetail(ResultSet resultSet) {
				}
			};
			stage.load(id, 1);
			assertEquals(id, stage.getNumber());
			// Each stage's background region goes in with the screens' animations, so it is looked
			// up in its atlas below.
			animations.add(new ResourceItemAnimation(stage.getTextureRegion(), GameResourceConsts.generateTexturePackFilename(stage.getTextureAtlas()), 1f));
			musics.add(GameResourceConsts.generateMusicFilename(stage.getMusic()));
		}

		List<String> missing = host.onGL(() -> {
			GenericGame game = host.game();
			// onSettingResourceList is reached by reflection and made accessible before it is
			// invoked.
			Method list = GenericScreen.class.getDeclaredMethod("onSettingResourceList");
			list.setAccessible(true);
			List<ResourceItem> items = new ArrayList<ResourceItem>();
			for (GenericScreen screen : game.getScreens()) {
				// A new screen of the same class, name and game, built through its (String,
				// GenericGame) constructor, so its lists come from a screen that has not run.
				GenericScreen fresh = screen.getClass().getConstructor(String.class, GenericGame.class).newInstance(screen.getName(), game);
				list.invoke(fresh);
				for (ResourceItem item : fresh.getScreenResources())
					items.add(item);
				for (ResourceItemAnimation animation : fresh.getScreenAnimations())
					animations.add(animation);
			}
			// Every animation's atlas is queued as a texture pack and every stage track as music,
			// next to the screens' own items.
			for (ResourceItemAnimation animation : animations)
				items.add(new ResourceItem(animation.textureAtlasName, ResourceConsts.RESOURCE_TYPE_TEXTUREPACK, false, false));
			for (String music : musics)
				items.add(new ResourceItem(music, ResourceConsts.RESOURCE_TYPE_MUSIC, false, false));
			ResourceItem.queueArray(new com.badlogic.gdx.utils.Array<ResourceItem>(items.toArray(new ResourceItem[0])));
			AssetManager assets = ResourceManager.getAssetManager();
			// finishLoading blocks until the queue is done, so isLoaded then shows exactly which
			// names failed.
			assets.finishLoading();
			List<String> notFound = new ArrayList<String>();
			for (ResourceItem item : items)
				if (!assets.isLoaded(item.getName())) notFound.add(item.getName());
			for (ResourceItemAnimation animation : animations) {
				// A region missing from its atlas is reported by name; a found one is loaded as
				// well.
				if (assets.get(animation.textureAtlasName, TextureAtlas.class).findRegion(animation.getName()) == null) notFound.add(animation.getName());
				else animation.load();
			}
			return notFound;
		});
		assertTrue("not found: " + missing, missing.isEmpty());
		// Fails if the screens' animation lists come back nearly empty.
		assertTrue(animations.size() > 40);
	}
}
