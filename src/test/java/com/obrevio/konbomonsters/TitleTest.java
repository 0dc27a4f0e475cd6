/*
 * Drives the title screen under Robolectric through a GameHost. Opening the main menu loads a
 * banner ad, and a paused screen stays paused. The options toggle music and sound and save them to
 * Preferences only on BACK, so the next start keeps them. The about cloud opens the credits, and
 * exit, BACK or the exit dialog end the app. Ad calls are checked through the Android log, which
 * the ad stubs write under the tag "Ads".
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.screens.ScreenTitle;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) host.finish();
	}

	static List<String> adsLog() {
		// Returns, in order, the messages logged under the tag "Ads", read from Robolectric's
		// ShadowLog, so a test can check which ad calls were made by their text.
		return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private boolean titleMusicPlaying() {
		return host.onGL(() -> ResourceManager.getMusic(GameResourceConsts.MUSIC_TITLE).isPlaying());
	}

	@Test
	public void tapOnceTheLogoLandedOpensTheMainMenuAndLoadsTheBanner() {
		host = GameHost.start();
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
		assertFalse(host.shown("tap_to_start"));
		host.openMainMenu();
		assertFalse(host.shown("tap_to_start"));
		assertTrue(host.shown("btn_options") && host.shown("btn_exit"));
		assertTrue(adsLog().contains("AdView.loadAd"));
		// A paused screen stays paused until it is resumed.
		host.onGL(() -> { host.screen().pauseScreen(false); return null; });
		host.run(300);
		assertFalse(host.screen().isRunning());
		host.onGL(() -> { host.screen().resumeScreen(); return null; });
		// isRunning is true as soon as resumeScreen returns, with no frames run in between.
		assertTrue(host.screen().isRunning());
	}

	@Test
	public void optionsToggleMusicAndSoundAndBackSavesThemForTheNextStart() {
		host = GameHost.start();
		host.openMainMenu();
		assertTrue(titleMusicPlaying());
		host.tap("btn_options");
		host.waitUntil("options", () -> host.shown("btn_music_onoff"));
		assertEquals("Music ON", host.caption("btn_music_onoff"));

		// Music OFF stops the title music and Music ON starts it again at once; the third tap
		// leaves music off.
		host.tap("btn_music_onoff");
		host.waitUntil("Music OFF", () -> "Music OFF".equals(host.caption("btn_music_onoff")));
		assertFalse(titleMusicPlaying());
		host.tap("btn_music_onoff");
		host.waitUntil("Music ON", () -> "Music ON".equals(host.caption("btn_music_onoff")));
		assertTrue(titleMusicPlaying());
		host.tap("btn_music_onoff");
		host.tap("btn_sound_onoff");
		host.waitUntil("Sound OFF", () -> "Sound OFF".equals(host.caption("btn_sound_onoff")));
		assertFalse(host.game().getUserData().isSoundEnabled());
		// While the options screen is open, MusicEnabled in Preferences still reads 1: the new
		// values reach the database only once BACK leaves options.
		assertEquals("1", host.query("userdata", "SELECT MusicEnabled FROM Preferences WHERE IdUser = ?", 1));

		host.key("BACK");
		host.waitUntil("main menu", () -> host.shown("btn_play") && !host.shown("btn_music_onoff"));
		assertEquals("0", host.query("userdata", "SELECT MusicEnabled FROM Preferences WHERE IdUser = ?", 1));
		assertEquals("0", host.query("userdata", "SELECT SoundEnabled FROM Preferences WHERE IdUser = ?", 1));

		// The first host is finished here because tearDown finishes only the one left in the
		// field; the new start must read music and sound off from the database.
		host.finish();
		host = GameHost.start();
		host.openMainMenu();
		assertFalse(host.game().getUserData().isMusicEnabled());
		assertFalse(titleMusicPlaying());
		host.tap("btn_options");
		assertEquals("Music OFF", host.caption("btn_music_onoff"));
		assertEquals("Sound OFF", host.caption("btn_sound_onoff"));
	}

	@Test
	public void theAboutCloudOpensTheCreditsAndBackReturnsToTheMainMenu() {
		host = GameHost.start();
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
		host.run(1000);
		assertFalse("about shows only with the main menu", host.shown("about"));
		host.openMainMenu();
		assertTrue(host.shown("about"));
		// Tapping the dark_cloud_4 actor opens the credits in place of the main menu; both
		// btn_credits_back and BACK return to the menu.
		host.tap("dark_cloud_4");
		host.waitUntil("credits", () -> host.shown("btn_credits_back") && !host.shown("btn_play"));
		assertTrue(host.shown("credits_text"));
		host.tap("btn_credits_back");
		host.waitUntil("main menu", () -> host.shown("btn_play") && !host.shown("btn_credits_back"));

		host.run(1000);
		host.tap("dark_cloud_4");
		host.waitUntil("credits", () -> host.shown("btn_credits_back"));
		host.run(1200);
		host.key("BACK");
		host.waitUntil("main menu", () -> host.shown("btn_play") && !host.shown("btn_credits_back"));
	}

	@Test
	public void exitAndTheBackKeySendAdsCommandsSevenAndEightAndEndTheApp() {
		host = GameHost.start();
		host.openMainMenu();
		// An enabled, loaded interstitial: after command 8 command 6 shows nothing.
		host.activity.getAdsHelper().changeAdsBannerView(5);
		host.tap("btn_exit");
		host.waitUntil("the app ends", () -> host.activity.isFinishing());
		// Command 6 is sent after the activity is finishing; the log must then show that the
		// interstitial stopped loading and contain no InterstitialAd.show, which the stub logs
		// only when it presents a ready ad.
		host.activity.getAdsHelper().changeAdsBannerView(6);
		host.idle();
		List<String> log = adsLog();
		assertTrue(log.contains("InterstitialAd.stopLoading"));
		assertFalse(log.contains("InterstitialAd.show"));
		host.finish();

		host = GameHost.start();
		host.openMainMenu();
		// BACK on the main menu, with no exit button tapped, also ends the app.
		host.key("BACK");
		host.waitUntil("the app ends", () -> host.activity.isFinishing());
	}

	private void showDialog(ScreenTitle title) {
		host.onGL(() -> {
			// showDialog runs inside onGL, whose lambda returns a value, hence the null.
			title.showDialog();
			return null;
		});
	}

	@Test
	public void exitDialogNoReturnsToTheMainMenuAndYesEndsTheApp() {
		host = GameHost.start();
		host.openMainMenu();
		ScreenTitle title = (ScreenTitle) host.screen();
		showDialog(title);
		host.waitUntil("dialog", () -> host.shown("btn_confirm_exit_no"));
		// Each dialog button is tapped only after a further 1200 ms of running once it shows.
		host.run(1200);
		host.tap("btn_confirm_exit_no");
		host.waitUntil("dialog hidden", () -> !host.shown("btn_confirm_exit_no"));
		assertTrue(host.shown("btn_play"));
		assertFalse(host.activity.isFinishing());

		showDialog(title);
		host.waitUntil("dialog", () -> host.shown("btn_confirm_exit_yes"));
		host.run(1200);
		host.tap("btn_confirm_exit_yes");
		host.waitUntil("the app ends", () -> host.activity.isFinishing());
	}
}
