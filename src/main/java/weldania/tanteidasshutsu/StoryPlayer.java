/*
 * Runs one scene of a touch-driven, script-controlled game on a 640x960 surface. Each updateFrame
 * call first checks the external ad state, then lets runScript execute script lines, routes the
 * frame's touch, and draws the scene. runScript walks the current ScriptReader block line by line,
 * changing SaveData flags, item slots, music, views and overlays. It stops early while keyWait,
 * messageWaitFrames, screenFadeFrames or waitFrames is positive, so later frames resume it.
 * Touches only select command blocks for the next runScript call, and view loads rebuild the
 * shared region arrays before reloadScene refreshes the background from the current flags.
 */
package weldania.tanteidasshutsu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.weldania.tanteidasshutsu.R;

import java.util.Scanner;

public class StoryPlayer {
	// ****************************************************************
	// Members
	// ****************************************************************
	// Resources
	private Resources resources;
	private Context context;
	private String packageName;
	private DrawableCache imageLoader;
	private SoundManager sound;
	private Effect touchEffects;

	// View elements
	private SpriteLayer backgroundView;
	private CachedBitmap serifAreaImage;
	private CachedBitmap menuButtonImage;
	private CachedBitmap skipImage;
	private CachedBitmap noItemButtonImage;
	private CachedBitmap itemButtonImage;
	private CachedBitmap selectedButtonImage;
	private CachedBitmap configMenuImage;
	private CachedBitmap onImage;
	private CachedBitmap offImage;
	private CachedBitmap triangleImage;
	private CachedBitmap loadingImage;
	private CachedBitmap tutorialImage1;
	private CachedBitmap tutorialImage2;
	private CachedBitmap[] cursorImages;
	/**
	 * Set to 6 by the constructor; it sizes itemAreas and bounds every slot loop, so save.states
	 * and save.layers must hold at least this many entries.
	 */
	private int itemCount;
	/**
	 * Counts up to 5 while the config menu is open and drops back to 0 once it closes.
	 */
	private int menuAnimFrame;
	/**
	 * Cycles 0..100 while a #key wait shows the continue triangle, driving its alpha pulse.
	 */
	private int arrowFrame;

	// Dialogue text
	private ScriptReader scriptReader;
	/**
	 * The dialogue shown in the text area; null means no text is drawn. It is cleared by
	 * #endmessage, by view loads, by the skip button and by the tap that ends a #key wait.
	 */
	private TextBox message;

	// Common state
	private FrameTimer frameLimiter;
	private PuzzlePanel puzzle;
	/**
	 * Counts down once per runScript call after #screenfade; screenFadeTotal keeps the start value
	 * so the draw code can turn the remaining count into an alpha. While it is positive, taps
	 * below the menu button are ignored.
	 */
	private int screenFadeFrames;
	private int screenFadeTotal;

	/**
	 * Nonzero from a #key line until the next touch press; while set, runScript stops at its first
	 * check and only that press is handled.
	 */
	private int keyWait;
	/**
	 * Set by #wait and #watchad and lowered by one per runScript call; the script resumes on the
	 * call where it reaches 0.
	 */
	private int messageWaitFrames;
	/**
	 * Frame counter for the loading animation while an ad is awaited; any positive value also
	 * halts runScript.
	 */
	public int waitFrames;
	/**
	 * Gates every save.save call in this class; #noautosave clears it and #autosave sets it.
	 */
	private boolean autoSave;
	/**
	 * When false, reloadScene returns at once. #noscreenreload clears it; #autoscreenreload and
	 * startScreenFade set it.
	 */
	private boolean autoReload;
	private boolean configOpen;
	private boolean adWatching;
	private boolean skippable;
	/**
	 * 0 means no tutorial. 1..19 zoom in the first page, 100..119 show the second page, and 200 or
	 * more closes it on the next frame.
	 */
	private int tutorialState;
	/**
	 * Set by every flag-changing script command so the scene is rebuilt once, after the batch or
	 * when a wait ends, rather than after each line.
	 */
	private boolean pendingReload;
	/**
	 * Returned by updateFrame; reset to MAIN at the start of each frame and changed by ending,
	 * title and config commands.
	 */
	private Phase phase;

	// Icon layout
	private Sprite[] cursorAreas;
	/**
	 * Index i matches sceneNames[i] and cursorImages[i], in the order up, right, down, left.
	 */
	private Sprite menuArea;
	private Sprite skipArea;
	private Sprite[] itemAreas;

	// Clue hotspots
	private String[] sceneNames;
	/**
	 * Parallel to sceneNames and sceneConditions and sized by the script's region count. Entries
	 * 0..3 are the cursor-direction targets and entries 4 and up are tap hotspots, each with up to
	 * four conditions that must all hold.
	 */
	private Rect[] sceneRects;
	private String[][] sceneConditions;
	/**
	 * Maps an item key to a value (used both as the item graphic for loadOverlay and as the item's
	 * script name) and to an int giving a fixed slot, where -1 means any free slot.
	 */
	private TextTable itemList;

// ============================================================================
// CONSTRUCTOR
// ============================================================================

	public StoryPlayer(Resources resources, Context context, SaveData save, SoundManager sound, DrawableCache imageLoader, FrameTimer frameLimiter) {
		this.resources = resources;
		this.context = context;
		this.imageLoader = imageLoader;
		this.frameLimiter = frameLimiter;
		this.packageName = context.getPackageName();
		this.itemCount = 6;

		this.itemButtonImage = imageLoader.getById(R.drawable.sys_itembutton);
		this.noItemButtonImage = imageLoader.getById(R.drawable.sys_noitembutton);
		this.selectedButtonImage = imageLoader.getById(R.drawable.sys_selectedbutton);
		this.serifAreaImage = imageLoader.getById(R.drawable.sys_serifarea);
		this.menuButtonImage = imageLoader.getById(R.drawable.sys_menubutton);
		this.skipImage = imageLoader.getById(R.drawable.sys_skip);
		this.onImage = imageLoader.getById(R.drawable.sys_on);
		this.offImage = imageLoader.getById(R.drawable.sys_off);
		this.configMenuImage = imageLoader.getById(R.drawable.sys_configmenu);
		this.triangleImage = imageLoader.getById(R.drawable.sys_triangle);

		this.cursorImages = new CachedBitmap[4];
		this.cursorImages[0] = imageLoader.getById(R.drawable.sys_movecursor_up);
		this.cursorImages[1] = imageLoader.getById(R.drawable.sys_movecursor_right);
		this.cursorImages[2] = imageLoader.getById(R.drawable.sys_movecursor_down);
		this.cursorImages[3] = imageLoader.getById(R.drawable.sys_movecursor_left);
		this.loadingImage = imageLoader.getById(R.drawable.sys_loadingicon);

		this.backgroundView = new SpriteLayer(imageLoader);
		this.scriptReader = new ScriptReader(packageName, resources);
		this.touchEffects = new Effect(resources, packageName, imageLoader);
		this.itemList = new TextTable(resources, R.raw.itemlist);
		this.sound = sound;

		this.screenFadeFrames = 0;
		this.screenFadeTotal = 0;
		this.keyWait = 0;
		this.messageWaitFrames = 0;
		this.autoSave = true;
		this.autoReload = true;
		this.configOpen = false;
		this.adWatching = false;
		this.skippable = false;
		this.tutorialState = 0;
		this.menuAnimFrame = 0;
		this.arrowFrame = 0;
		this.pendingReload = false;

		cursorAreas = new Sprite[4];
		// The right, down and left cursors sit at y 555 and x 555, 280 and 5; up sits above down
		// at (280,440); all are 80x80.
		cursorAreas[1] = new Sprite(1, 555, 555, 80, 80, 1, imageLoader);
		cursorAreas[2] = new Sprite(1, 280, 555, 80, 80, 2, imageLoader);
		cursorAreas[3] = new Sprite(1, 5, 555, 80, 80, 3, imageLoader);
		cursorAreas[0] = new Sprite(1, 280, 440, 80, 80, 0, imageLoader);

		menuArea = new Sprite(2, 535, 655, 100, 100, 0, imageLoader);
		skipArea = new Sprite(2, 419, 560, 206, 65, 0, imageLoader);
		itemAreas = new Sprite[itemCount];
		for (int i = 0; i < itemCount; i++) {
			// x = i*106+5 lays the six 100px slots at x 5, 111, 217, 323, 429 and 535 on row y
			// 760, with 6px gaps.
			itemAreas[i] = new Sprite(0, i * 106 + 5, 760, 100, 100, 0, imageLoader);
			// Restores each slot's item index and overlay mode from the save; only slots with a
			// positive mode reload their item graphic.
			itemAreas[i].setState(save.states[i]);
			itemAreas[i].setOverlayMode(save.layers[i]);
			if (save.layers[i] > 0) itemAreas[i].loadOverlay(itemList.getValue(save.states[i]));
		}

		// The saved view script is loaded before the region arrays are sized, and its region count
		// must be at least 4 because updateFrame reads entries 0..3 unconditionally.
		scriptReader.loadScript(save.subtitle);
		sceneNames = new String[scriptReader.getRegionCount()];
		sceneRects = new Rect[scriptReader.getRegionCount()];
		sceneConditions = new String[scriptReader.getRegionCount()][4];
		scriptReader.loadRegions(sceneNames, sceneRects, sceneConditions);

		// Graphics are loaded before scene_in is selected, so the first runScript call starts with
		// the background in place.
		reloadScene(save);
		if (scriptReader.hasCommandBlock("scene_in")) scriptReader.selectCommandBlock("scene_in");
	}

// ============================================================================
// PRIVATE FUNCTIONS
// ============================================================================

	private void reloadIfPending(SaveData save) {
		// Clearing the flag before reloading means a batch of flag changes costs at most one
		// reload.
		if (pendingReload) {
			pendingReload = false;
			reloadScene(save);
		}
	}

// ============================================================================
// PROCEDURE
// ============================================================================

	// ****************************************************************
	// Label search
	// ****************************************************************
	public int findLabelIndex(String label) {
		// Scans forward from the line after the current one for the first line starting with label
		// at the current nesting depth, counting nested blocks by lines that start with "if" and
		// "endif".
		int nestLevel = 0;
		for (int i = scriptReader.lineIndex + 1; i < scriptReader.currentLines.length; i++) {
			// The label test runs before the depth update, so a matching else or endif is found
			// only at depth 0. Any line starting with "if" (ifdef, ifhave and so on) opens a
			// nested block.
			if (nestLevel == 0 && scriptReader.currentLines[i].startsWith(label)) return i;
			if (scriptReader.currentLines[i].startsWith("if")) nestLevel++;
			if (scriptReader.currentLines[i].startsWith("endif")) {
				nestLevel--;
				// Going below depth 0 means the enclosing block's endif was passed without a
				// match, so the search reports -1.
				if (nestLevel < 0) return -1;
			}
		}
		return -1;
	}

	// ****************************************************************
	// Main frame update
	// ****************************************************************
	public Phase updateFrame(SurfaceRenderer surface, TouchInput input, SaveData save) {
		phase = Phase.MAIN;
		int i, j, k;

		// Ad wait screen: while an ad is pending (adResult 2 or a running waitFrames) and adState
		// is 1, only the loading animation is drawn and the script stays paused.
		if ((ProjectMain.adResult == 2 || waitFrames > 0) && ProjectMain.adState == 1) {
			surface.beginDraw();
			surface.setColorArgb(255, 0, 0, 0);
			surface.fillRect(0, 0, 640, 960);
			surface.setColor(Color.BLACK);
			surface.drawWrapped();
			// The loading sheet has 19 cells of 120px. For example, waitFrames 10 gives 10 % 19 =
			// 10, so col 2 and row 2, which is the source at (240,240).
			int col = waitFrames % 19 / 4;
			int row = waitFrames % 19 % 4;
			surface.drawImageRegion(loadingImage, 260, 420, 120, 120, col * 120, row * 120, 120, 120);
			waitFrames++;
			// Once the count reaches 627 it jumps back to 608; 608 is 32*19, so the animation
			// keeps cycling through all 19 cells while the long notice below stays visible.
			if (waitFrames >= 627) waitFrames = 608;
			surface.setTextSize(32);
			surface.setColorArgb(255, 255, 255, 255);
			// After 76 frames (four animation cycles) the cancel prompt appears and a tap is
			// accepted.
			if (waitFrames >= 76) {
				surface.drawText("画面タップでキャンセル", 144, 590);
				if (waitFrames >= 608) {
					surface.setTextSize(28);
					surface.drawText("読み込みに時間がかかっております。", 89, 686);
					surface.drawText("通信速度の良い環境でお試しください。", 75, 722);
					surface.drawText("なお、しばらくゲームを続けてから", 96, 773);
					surface.drawText("ヒント機能を使用すると", 166, 809);
					surface.drawText("読み込みが完了している場合があります。", 61, 845);
				}
				// A tap marks the wait as cancelled with adState 3; the next frame falls into the
				// result branch below and reports it.
				if (input.justReleased) {
					ProjectMain.adResult = 2;
					ProjectMain.adState = 3;
					surface.endDraw();
					return phase;
				}
			}
			surface.endDraw();
			// Message 121 is re-sent every waiting frame, and the return skips runScript and touch
			// handling.
			ProjectMain.handler.sendMessage(ProjectMain.handler.obtainMessage(121));
			return phase;
		} else {
			// Result branch: an ad request exists but adState has left 1. State 2 only idles, and
			// any other state ends the wait, restores script flow and writes the outcome to ret.
			if (ProjectMain.adResult == 2) {
				if (ProjectMain.adState == 2) {
					// With adState 2 this frame does no drawing and no script work; it only waits
					// on the frame limiter.
					frameLimiter.waitFrames(300);
					return phase;
				} else {
					ProjectMain.adResult = 0;
					adWatching = false;
					waitFrames = 0;
					if (ProjectMain.adState == 4) {
						if (message != null) message.alpha = 0;
						// adState 4 stores ret 1 and hides the current text; states 3, 5 and 6
						// show a message and store ret 0, so a script can branch on $ret after
						// #watchad.
						save.put("ret", 1);
					} else if (ProjectMain.adState == 3) {
						message = new TextBox("キャンセルされました。");
						save.put("ret", 0);
					} else if (ProjectMain.adState == 5) {
						message = new TextBox("通信エラーです。\n通信環境を確認し、再度お試しください。");
						save.put("ret", 0);
					} else if (ProjectMain.adState == 6) {
						message = new TextBox("動画の取得に失敗しました。");
						save.put("ret", 0);
					}
					ProjectMain.adState = 0;
					// adState is reset before message 122 is sent, so this branch runs once per
					// result.
					ProjectMain.handler.sendMessage(ProjectMain.handler.obtainMessage(122));
				}
			}
		}

		// 【input】Frame update (main logic)
		runScript(save);

		// 【input】Touch effect
		if (input.justPressed) touchEffects.startSecondFlash(input.touchX - 10, input.touchY - 10, 20, 20, "sys_touchcircle");

		// Input priority per frame: the config menu, then skip, tutorial, the menu button, fade
		// and wait blocks, the #key wait, and finally items, cursors, puzzle and hotspots. Only
		// the first matching branch acts.
		if (configOpen) {
			// Config menu buttons
			if (input.contains(340, 181, 206, 65)) {
				touchEffects.startFlash(340, 181, 206, 65, "sys_noitembutton");
				// The button sound plays after the toggle, so turning sound on is heard and
				// turning it off is silent.
				save.soundOn = !save.soundOn;
				if (save.soundOn) sound.playSound(R.raw.snd_button);
				if (autoSave) save.save((Activity) context, itemAreas);
			} else if (input.contains(340, 291, 206, 65)) {
				touchEffects.startFlash(340, 291, 206, 65, "sys_noitembutton");
				save.hintOn = !save.hintOn;
				// This toggle maps the hintOn flag to music volume 1.0 or 0.0.
				sound.setMusicVolume(save.hintOn ? 1.0f : 0.0f);
				if (save.soundOn) sound.playSound(R.raw.snd_button);
				if (autoSave) save.save((Activity) context, itemAreas);
			} else if (input.contains(217, 542, 206, 65)) {
				touchEffects.startFlash(217, 542, 206, 65, "sys_noitembutton");
				// Music is stopped and released before phase becomes TITLE, so the title screen
				// starts without this scene's track.
				sound.stopMusic();
				sound.releaseMusic();
				phase = Phase.TITLE;
				if (save.soundOn) sound.playSound(R.raw.snd_button);
			} else if (input.contains(217, 689, 206, 65)) {
				touchEffects.startFlash(217, 689, 206, 65, "sys_noitembutton");
				// This button only posts message 123 to the handler; no state here changes.
				ProjectMain.handler.sendMessage(ProjectMain.handler.obtainMessage(123));
				if (save.soundOn) sound.playSound(R.raw.snd_button);
			} else if (input.contains(217, 830, 206, 65)) {
				configOpen = false;
				if (save.soundOn) sound.playSound(R.raw.snd_button);
			}
		} else if (skippable && input.contains(skipArea.offsetX, skipArea.offsetY, skipArea.frameWidth, skipArea.frameHeight)) {
			// Skip button
			if (save.soundOn) sound.playSound(R.raw.snd_button);
			// Skipping drops every pending wait, the text and the tutorial, then jumps to the
			// script's "skip" block. The early return means nothing is drawn this frame.
			skippable = false;
			message = null;
			keyWait = 0;
			messageWaitFrames = 0;
			tutorialState = 0;
			screenFadeFrames = 0;
			scriptReader.selectCommandBlock("skip");
			return phase;
		} else if (tutorialState > 0) {
			// Tutorial: animate in, then each tap advances a page
			if (tutorialState % 100 < 19) {
				tutorialState++;
			} else if (tutorialState >= 200) {
				tutorialState = 0;
				tutorialImage1 = null;
				tutorialImage2 = null;
			} else if (input.contains(0, 0, 640, 960)) {
				// Adding 81 moves 19 to 100, starting the second page, and 119 to 200, which
				// closes the tutorial next frame.
				tutorialState += 81;
			}
		} else if (input.contains(menuArea.offsetX, menuArea.offsetY, menuArea.frameWidth, menuArea.frameHeight)) {
			touchEffects.startFlash(menuArea.offsetX, menuArea.offsetY, menuArea.frameWidth, menuArea.frameHeight, "sys_noitembutton");
			if (save.soundOn) sound.playSound(R.raw.snd_button);
			// Opening the menu freezes script-driven input, because the configOpen branch is
			// checked first from the next frame on.
			configOpen = true;
		} else if (screenFadeFrames > 0) {
			// Ignore input during fade
		} else if (messageWaitFrames > 0) {
			// Ignore input during wait
		} else if (keyWait > 0) {
			// Waiting for key input after #key
			if (input.justPressed) {
				// The press that ends a #key wait also dismisses the text box.
				keyWait = 0;
				if (message != null) message = null;
			}
		} else {
			// Item button touch
			for (i = 0; i < itemCount; i++) {
				// A tap on an empty slot clears the selection, a first tap on a held item selects
				// it, and a second tap on the selected slot opens it. The loop keeps scanning all
				// slots unless a slot is opened.
				if (input.contains(itemAreas[i].offsetX, itemAreas[i].offsetY, itemAreas[i].frameWidth, itemAreas[i].frameHeight)) {
					if (itemAreas[i].getOverlayMode() == 0) {
						save.selectedSlot = -1;
					} else if (save.selectedSlot == i) {
						if (save.soundOn) sound.playSound(R.raw.snd_about);
						save.selectedIndex = i;
						save.selectedSlot = -1;
						// Opening an item swaps in its script and regions, and the return skips
						// the rest of input handling and drawing for this frame.
						selectItemSlot(save, save.selectedIndex);
						return phase;
					} else {
						save.selectedSlot = i;
						if (save.soundOn) sound.playSound(R.raw.snd_button);
					}
				}
			}

			// Scene transition via cursor buttons
			boolean sceneTransitioned = false;
			// A cursor acts only if its direction has a target; the first tapped one selects that
			// block and suppresses hotspot checks.
			for (i = 0; i < 4; i++) {
				if (sceneNames[i] != null && input.contains(cursorAreas[i].offsetX, cursorAreas[i].offsetY, cursorAreas[i].frameWidth, cursorAreas[i].frameHeight)) {
					scriptReader.selectCommandBlock(sceneNames[i]);
					sceneTransitioned = true;
					break;
				}
			}

			// While a puzzle is open and no item view is active (selectedIndex -1), taps go to the
			// puzzle, even on a frame where a cursor also fired.
			if (puzzle != null && save.selectedIndex == -1) {
				// Puzzle touch
				i = puzzle.handleTouch(input, sound, resources, save);
				// handleTouch reports 1 for solved and -1 for failed, which select the
				// "<puzzleId>_OK" or "<puzzleId>_NG" block; other values select nothing.
				if (i == 1) scriptReader.selectCommandBlock(puzzle.puzzleId + "_OK");
				else if (i == -1) scriptReader.selectCommandBlock(puzzle.puzzleId + "_NG");
			} else if (!sceneTransitioned) {
				// Scene analysis touch
				String[] comp = new String[3];
				int[] intA = new int[2];
				int[] intB = new int[1];
				boolean show;
				// Hotspots are tried in order from index 4; the first one whose conditions all
				// hold and whose area contains the tap wins.
				for (i = 4; i < sceneNames.length; i++) {
					show = true;
					for (j = 0; j < 4; j++) {
						// A null condition slot is skipped, and once one condition fails the rest
						// are skipped, so the conditions are ANDed.
						if (sceneConditions[i][j] == null || !show) continue;
						Scanner scanner = new Scanner(sceneConditions[i][j]);
						// A comparison has the form lhs op rhs. Groups 1, 3 and 5 give the
						// operands and operator, so "$count >= 2" yields "$count", ">=", "2".
						if (scanner.findInLine("([^\\s><=!]+)(\\s*)([><=!]+)(\\s*)([^\r\n]+)") != null) {
							for (k = 0; k < 3; k++) comp[k] = scanner.match().group(k * 2 + 1).trim();
							intA[1] = intA[0] = 0;
							if (comp[0].startsWith("$")) {
								// A $ operand reads a save variable and stays 0 if it is missing;
								// any other operand goes through parseInt, which throws on
								// non-numeric text.
								if (save.get(comp[0].substring(1), intB)) intA[0] = intB[0];
							} else intA[0] = Integer.parseInt(comp[0]);
							if (comp[2].startsWith("$")) {
								if (save.get(comp[2].substring(1), intB)) intA[1] = intB[0];
							} else intA[1] = Integer.parseInt(comp[2]);
							// An operator outside these six leaves show unchanged, so the hotspot
							// stays visible.
							if (">".equals(comp[1])) show = (intA[0] > intA[1]);
							else if (">=".equals(comp[1])) show = (intA[0] >= intA[1]);
							else if ("<".equals(comp[1])) show = (intA[0] < intA[1]);
							else if ("<=".equals(comp[1])) show = (intA[0] <= intA[1]);
							else if ("==".equals(comp[1])) show = (intA[0] == intA[1]);
							else if ("!=".equals(comp[1])) show = (intA[0] != intA[1]);
						} else {
							// Forms without an operator test flag existence: "!$key" strips two
							// characters and requires "key" to be absent, while "$key" strips one
							// and requires it to be present.
							if (sceneConditions[i][j].startsWith("!")) show = !save.contains(sceneConditions[i][j].substring(2));
							else show = save.contains(sceneConditions[i][j].substring(1));
						}
					}
					if (show) {
						// A hotspot without a rect accepts taps anywhere in the top 640x640 scene
						// area.
						if (sceneRects[i] == null) {
							if (input.contains(0, 0, 640, 640)) {
								scriptReader.selectCommandBlock(sceneNames[i]);
								break;
							}
						} else if (input.contains(sceneRects[i].left, sceneRects[i].top, sceneRects[i].right, sceneRects[i].bottom)) {
							scriptReader.selectCommandBlock(sceneNames[i]);
							break;
						}
					}
				}
			}
		}

		// ****************************************************************
		// Draw
		// ****************************************************************
		surface.beginDraw();
		// The whole 640x960 surface is cleared to black every frame before any layer is drawn.
		surface.setColorArgb(255, 0, 0, 0);
		surface.fillRect(0, 0, 640, 960);
		surface.setColor(Color.BLACK);
		surface.drawWrapped();

		// While an ad is being watched, only the black clear is drawn.
		if (!adWatching) {
			if (screenFadeFrames > 0) {
				backgroundView.drawOverlay(surface);
				// During a fade the old scene is drawn as the overlay and the new frames rise in
				// alpha. For example, with a total of 30 and 15 left: 255 - 15*255/30 = 128. A
				// zero total never reaches this line because the branch needs frames above 0.
				surface.setColorArgb(255 - screenFadeFrames * 255 / screenFadeTotal, 255, 255, 255);
				backgroundView.drawFrames(surface, true);
			} else {
				backgroundView.draw(surface);
			}

			if (puzzle != null) {
				puzzle.draw(surface, resources);
			}

			// A center image (set by reloadScene when the loaded script is not the current view)
			// is shown on a tinted panel from y 50 to 590 over the scene.
			if (backgroundView.centerImage != null) {
				surface.setColorArgb(240, 180, 180, 190);
				surface.fillRect(0, 50, 640, 540);
				surface.setColorArgb(240, 0, 0, 0);
				surface.fillRect(0, 50, 640, 5);
				surface.fillRect(0, 585, 640, 5);
				backgroundView.drawCenterImage(surface);
				surface.setTextSize(32);
				surface.setColorArgb(255, 0, 0, 0);
				surface.drawText("CLOSE", 500, 520);
			}

			// Item buttons
			for (i = 0; i < itemCount; i++) {
				// A selected slot always uses the highlight graphic, ahead of the empty or filled
				// look.
				if (save.selectedSlot == i) {
					itemAreas[i].draw(surface, selectedButtonImage);
				} else if (itemAreas[i].getOverlayMode() == 0) {
					itemAreas[i].draw(surface, noItemButtonImage);
				} else {
					itemAreas[i].draw(surface, itemButtonImage);
				}
			}

			surface.setColorArgb(230, 255, 255, 255);
			// The semi-transparent color set here applies to the cursor sprites, and only
			// directions with a target are drawn.
			for (i = 0; i < 4; i++) {
				if (sceneNames[i] != null) {
					cursorAreas[i].draw(surface, cursorImages[i]);
				}
			}

			menuArea.draw(surface, menuButtonImage);
			if (skippable) skipArea.draw(surface, skipImage);
			surface.drawImageRegion(serifAreaImage, 5, 655, 524, 100, 0, 0, serifAreaImage.bitmap.getWidth(), serifAreaImage.bitmap.getHeight());

			if (message != null) {
				// The text box advances one step per frame before it is drawn in the area at
				// (13,657).
				message.advance(1);
				message.draw(surface, 13, 657);
				// When no wait is active and the text reaches a character count of 360, the box
				// completes its fade.
				if (messageWaitFrames == 0 && keyWait == 0 && message.getCharCount() == 360) {
					message.completeFade();
				}
				// The continue triangle appears only while a #key wait is pending and the text has
				// fully appeared.
				if (keyWait > 0 && message.isFinished()) {
					arrowFrame++;
					if (arrowFrame > 100) arrowFrame = 0;
					// Alpha = |50 - f|*150/50 + 105, so f 0 gives 255, f 50 gives 105, and f 100
					// gives 255 again.
					surface.setAlpha(Math.abs(50 - arrowFrame) * 150 / 50 + 105);
					surface.drawImageRegion(triangleImage, 489, 718, 32, 32, 0, 0, triangleImage.bitmap.getWidth(), triangleImage.bitmap.getHeight(), true);
				}
			}

			// Tutorial overlay
			int[] TUTORIALOFFSET = {
					0, 40, 80, 120, 160, 200, 240, 280, 320,
					320, 320, 320, 320,
					320, 320, 320, 320, 320, 320, 320
			};
			// The first page grows from the point (320,400). State 1 draws 80x80 at (280,360), and
			// state 8 onward draws the full 640x640 at (0,80).
			if (tutorialState > 0) {
				if (tutorialState < 100) {
					surface.drawImageRegion(tutorialImage1, 320 - TUTORIALOFFSET[tutorialState % 100], 400 - TUTORIALOFFSET[tutorialState % 100], TUTORIALOFFSET[tutorialState % 100] * 2, TUTORIALOFFSET[tutorialState % 100] * 2, 0, 0, 640, 640);
				} else if (tutorialState < 200) {
					// The second page is drawn at full size from its first frame; its state
					// counter only delays when a tap is accepted.
					surface.drawImageRegion(tutorialImage2, 320 - TUTORIALOFFSET[19], 400 - TUTORIALOFFSET[19], TUTORIALOFFSET[19] * 2, TUTORIALOFFSET[19] * 2, 0, 0, 640, 640);
				}
			}

			// Config overlay
			if (configOpen) {
				if (menuAnimFrame < 5) menuAnimFrame++;
				surface.drawImage(configMenuImage, 0, 0);
				if (save.soundOn) {
					surface.drawImageRegion(onImage, 340, 181, 206, 65, 0, 0, onImage.bitmap.getWidth(), onImage.bitmap.getHeight());
				} else {
					surface.drawImageRegion(offImage, 340, 181, 206, 65, 0, 0, offImage.bitmap.getWidth(), offImage.bitmap.getHeight());
				}
				if (save.hintOn) {
					surface.drawImageRegion(onImage, 340, 291, 206, 65, 0, 0, onImage.bitmap.getWidth(), onImage.bitmap.getHeight());
				} else {
					surface.drawImageRegion(offImage, 340, 291, 206, 65, 0, 0, offImage.bitmap.getWidth(), offImage.bitmap.getHeight());
				}
			}
			// Leaving the menu resets its animation so the next opening starts at frame 0.
			if (!configOpen && menuAnimFrame > 0) menuAnimFrame = 0;

			touchEffects.draw(surface);

			int line;
			// When save.progress equals 8, a red text overlay lists the current and base views,
			// the image cache size, every non-empty save key and the hotspot outlines.
			if (save.progress == 8) {
				surface.setTextSize(18);
				surface.setColorArgb(255, 255, 0, 0);
				surface.drawText("視点 : " + scriptReader.getScriptName() + "　基準視点 : " + save.title, 0, 0);
				surface.drawText("画像キャッシュ数 : " + imageLoader.size(), 0, 18);
				surface.drawText("====== フラグ一覧 ======", 0, 36);
				line = 3;
				// Keys equal to "" are treated as unused slots and are not listed, and each listed
				// key takes an 18px line.
				for (i = 0; i < SaveData.NUMBER_OF_VARIABLES; i++) {
					if (!"".equals(save.keys[i])) {
						surface.drawText(save.keys[i] + " : " + save.values[i], 0, line * 18);
						line++;
					}
				}
				surface.drawText("====== タップ領域 ======", 0, line * 18);
				surface.drawText("タップ領域" + String.valueOf(sceneNames.length - 4) + " 個", 0, (line + 1) * 18);
				// The hotspot conditions are evaluated as in the touch code; outlines are opaque
				// red when a hotspot is active and faint red when not.
				for (i = 4; i < sceneNames.length; i++) {
					String[] comp = new String[3];
					int[] intA = new int[2];
					int[] intB = new int[1];
					boolean show = true;
					for (j = 0; j < 4; j++) {
						if (sceneConditions[i][j] == null || !show) continue;
						Scanner scanner = new Scanner(sceneConditions[i][j]);
						if (scanner.findInLine("([^\\s><=!]+)(\\s*)([><=!]+)(\\s*)([^\r\n]+)") != null) {
							for (k = 0; k < 3; k++) comp[k] = scanner.match().group(k * 2 + 1).trim();
							intA[1] = intA[0] = 0;
							if (comp[0].startsWith("$")) {
								if (save.get(comp[0].substring(1), intB)) intA[0] = intB[0];
							} else intA[0] = Integer.parseInt(comp[0]);
							if (comp[2].startsWith("$")) {
								if (save.get(comp[2].substring(1), intB)) intA[1] = intB[0];
							} else intA[1] = Integer.parseInt(comp[2]);
							if (">".equals(comp[1])) show = (intA[0] > intA[1]);
							else if (">=".equals(comp[1])) show = (intA[0] >= intA[1]);
							else if ("<".equals(comp[1])) show = (intA[0] < intA[1]);
							else if ("<=".equals(comp[1])) show = (intA[0] <= intA[1]);
							else if ("==".equals(comp[1])) show = (intA[0] == intA[1]);
							else if ("!=".equals(comp[1])) show = (intA[0] != intA[1]);
						} else {
							if (sceneConditions[i][j].startsWith("!")) show = !save.contains(sceneConditions[i][j].substring(2));
							else show = save.contains(sceneConditions[i][j].substring(1));
						}
					}
					if (show) surface.setColorArgb(255, 255, 0, 0);
					else surface.setColorArgb(30, 255, 0, 0);
					if (sceneRects[i] != null) surface.strokeRect(sceneRects[i].left, sceneRects[i].top, sceneRects[i].right, sceneRects[i].bottom);
				}
			}
		}

		surface.endDraw();
		return phase;
	}

// ============================================================================
// PROCEDURE
// ============================================================================

	// ****************************************************************
	// Screen fade (save current as overlay, load new as main)
	// ****************************************************************
	public void startScreenFade(int frameCount, SaveData save) {
		int i;
		// The current background, frames and their rects move into the overlay fields first, so
		// the fade can draw the old scene under the new one.
		backgroundView.overlay = backgroundView.background;
		backgroundView.overlayFrames = new CachedBitmap[backgroundView.frames.length];
		for (i = 0; i < backgroundView.frames.length; i++) {
			backgroundView.overlayFrames[i] = backgroundView.frames[i];
		}
		backgroundView.overlayDestRects = new Rect[backgroundView.destRects.length];
		backgroundView.overlaySourceRects = new Rect[backgroundView.sourceRects.length];
		for (i = 0; i < backgroundView.destRects.length; i++) {
			backgroundView.overlaySourceRects[i] = backgroundView.sourceRects[i];
			backgroundView.overlayDestRects[i] = backgroundView.destRects[i];
		}

		// The new background and sub-graphics are resolved from the current save flags, in the
		// same steps reloadScene uses.
		backgroundView.setBackground(scriptReader.resolveGraphic(save));
		int[] subgraphicCount = new int[1];
		Hotspot[] details = scriptReader.parseSubgraphics(save, subgraphicCount);
		int[] ids = new int[subgraphicCount[0]];
		Rect[] rects = new Rect[subgraphicCount[0]];
		Point[] tileSizes = new Point[subgraphicCount[0]];
		int[] tileIndices = new int[subgraphicCount[0]];
		for (i = 0; i < subgraphicCount[0]; i++) {
			// getIdentifier returns 0 when no drawable has the given name.
			ids[i] = resources.getIdentifier(details[i].name, "drawable", packageName);
			rects[i] = details[i].bounds;
			tileSizes[i] = details[i].tileSize;
			tileIndices[i] = details[i].tileIndex;
		}
		backgroundView.setFrames(subgraphicCount[0], ids, rects, tileSizes, tileIndices);
		// Both counters start equal so the fade alpha begins at 0. A frame count of 0 disables the
		// fade, and runScript then skips the reload at its end.
		screenFadeFrames = frameCount;
		screenFadeTotal = frameCount;
		// Auto reload is forced back on so the reload that runScript performs when the fade ends
		// is not blocked.
		autoReload = true;
	}

	// ****************************************************************
	// Scene reload
	// ****************************************************************
	public void reloadScene(SaveData save) {
		int i;

		// Nothing to do while auto reload is off
		if (!autoReload) return;
		// The literal string "null" as a view name clears both the background and the center
		// image.
		if (save.subtitle.equals("null")) {
			backgroundView.centerImage = null;
			backgroundView.setBackground(null);
			return;
		}

		// Load background
		if (!save.subtitle.equals(scriptReader.getScriptName())) {
			// When the save's view differs from the loaded script, for example after an item
			// script is opened, the graphic is shown as the center panel and the background is
			// left alone.
			backgroundView.setCenterImage(scriptReader.resolveGraphic(save));
			return;
		}
		// Clearing the center image here ends any item panel when the player is back on the saved
		// view.
		backgroundView.centerImage = null;
		backgroundView.setBackground(scriptReader.resolveGraphic(save));

		// Load snippets
		int[] subgraphicCount = new int[1];
		// parseSubgraphics fills subgraphicCount[0] with the number of entries, which sizes the
		// four arrays handed to setFrames.
		Hotspot[] details = scriptReader.parseSubgraphics(save, subgraphicCount);
		int[] ids = new int[subgraphicCount[0]];
		Rect[] rects = new Rect[subgraphicCount[0]];
		Point[] tileSizes = new Point[subgraphicCount[0]];
		int[] tileIndices = new int[subgraphicCount[0]];
		for (i = 0; i < subgraphicCount[0]; i++) {
			ids[i] = resources.getIdentifier(details[i].name, "drawable", packageName);
			rects[i] = details[i].bounds;
			tileSizes[i] = details[i].tileSize;
			tileIndices[i] = details[i].tileIndex;
		}
		backgroundView.setFrames(subgraphicCount[0], ids, rects, tileSizes, tileIndices);
	}

	// ****************************************************************
	// Get item
	// ****************************************************************
	public void getItem(String itemName, SaveData save) {
		int i, j;
		// An item with slot value -1 goes into the first free slot; otherwise it overwrites its
		// fixed slot.
		int index = itemList.indexOfKey(itemName);
		// Slots are scanned in order, and the loop stops at the first slot already holding this
		// item or the first empty slot, whichever comes first. With all six slots full and no
		// match, nothing changes.
		if (itemList.getIntValue(index) == -1) {
			for (i = 0; i < itemCount; i++) {
				if (itemAreas[i].getOverlayMode() == 1 && itemAreas[i].getState() == index) return; // Duplicate
				if (itemAreas[i].getOverlayMode() == 0) {
					itemAreas[i].setOverlayMode(1);
					itemAreas[i].setState(index);
					itemAreas[i].loadOverlay(itemList.getValue(index));
					save.selectedSlot = -1;
					return;
				}
			}
		} else {
			// A fixed-slot item replaces whatever that slot held, without a duplicate check.
			j = itemList.getIntValue(index);
			itemAreas[j].setOverlayMode(1);
			itemAreas[j].setState(index);
			itemAreas[j].loadOverlay(itemList.getValue(index));
			save.selectedSlot = -1;
		}
	}

	// ****************************************************************
	// Change item
	// ****************************************************************
	public void changeItem(String oldName, String newName, SaveData save) {
		int i;
		int itemIndex = -1;
		// Only the first slot holding the old item is changed, keeping its position; the selection
		// is cleared.
		int oldId = itemList.indexOfKey(oldName);
		int newId = itemList.indexOfKey(newName);
		for (i = 0; i < itemCount; i++) {
			if (itemAreas[i].getOverlayMode() == 1 && itemAreas[i].getState() == oldId) {
				itemIndex = i;
				break;
			}
		}
		// If the old item is not held, the new one is not added.
		if (itemIndex == -1) return; // Not found
		itemAreas[itemIndex].setOverlayMode(1);
		itemAreas[itemIndex].setState(newId);
		itemAreas[itemIndex].loadOverlay(itemList.getValue(newId));
		save.selectedSlot = -1;
	}

	// ****************************************************************
	// Select item slot
	// ****************************************************************
	public boolean selectItemSlot(SaveData save, int pos) {
		// An empty slot opens nothing.
		if (itemAreas[pos].getOverlayMode() == 0) return false;
		// The item's list value is loaded as a script, and its regions replace those of the
		// current view.
		scriptReader.loadScript(itemList.getValue(itemAreas[pos].getState()));
		sceneNames = new String[scriptReader.getRegionCount()];
		sceneRects = new Rect[scriptReader.getRegionCount()];
		sceneConditions = new String[scriptReader.getRegionCount()][4];
		scriptReader.loadRegions(sceneNames, sceneRects, sceneConditions);
		// Because save.subtitle still names the view, reloadScene shows the item's graphic as the
		// center panel.
		reloadScene(save);
		// When currentLines is non-null after the load, it returns false here without selecting a
		// start block; otherwise scene_in is preferred, then about_item.
		if (scriptReader.currentLines != null) return false;
		if (scriptReader.hasCommandBlock("scene_in")) scriptReader.selectCommandBlock("scene_in");
		else if (scriptReader.hasCommandBlock("about_item")) scriptReader.selectCommandBlock("about_item");
		return true;
	}

	// ****************************************************************
	// Run script
	// ****************************************************************
	public void runScript(SaveData save) {
		int i;
		String line = "";
		// Each pass handles one line; a break leaves the current line in place so the next frame
		// retries it.
		while ((line = scriptReader.getCurrentLine()) != null) {
			String setLine = line.trim();
			// Wait checks come before any line work, so a pending wait stops the loop without
			// running the line.
			if (keyWait > 0) break;
			if (messageWaitFrames > 0) {
				// Example: after "#wait 3" the count drops to 2 and then 1 on the next two calls,
				// and on the third call it reaches 0 and the next line runs.
				if (--messageWaitFrames > 0) break;
				reloadIfPending(save);
			}
			if (screenFadeFrames > 0) {
				// When the fade finishes, the overlay resources are released and the scene is
				// rebuilt from the flags as they stand now.
				if (--screenFadeFrames > 0) break;
				reloadIfPending(save);
				backgroundView.release();
				reloadScene(save);
			}
			// An ad wait holds the script until updateFrame's result branch sets waitFrames back
			// to 0.
			if (waitFrames > 0) break;
			// findInLine matches anywhere in the line, so test order matters; for instance the
			// quoted ifnselect form must come before the bare one, which would also match it.
			Scanner scanner = new Scanner(setLine);
			if (scanner.findInLine("#message\\s*\"([^\"]*)\"") != null) {
				message = new TextBox(scanner.match().group(1));
			} else if (scanner.findInLine("#endmessage") != null) {
				message = null;
			} else if (scanner.findInLine("#define\\s+\\$([^\\$\r\n]*)") != null) {
				// #define stores 1 under the name; names run up to the next $ or line end.
				save.put(scanner.match().group(1), 1);
				pendingReload = true;
			} else if (scanner.findInLine("#setflag\\s+\\$([^\\$\r\n]*)\\s*,\\s*(\\d+)") != null) {
				// The amount pattern takes digits only, so setflag, addflag and subflag accept no
				// negative numbers.
				save.put(scanner.match().group(1), Integer.parseInt(scanner.match().group(2)));
				pendingReload = true;
			} else if (scanner.findInLine("#addflag\\s+\\$([^\\$\r\n]*)\\s*,\\s*(\\d+)") != null) {
				int[] intB = new int[1];
				if (save.get(scanner.match().group(1), intB)) {
					// Adding to a missing flag creates it with the amount, as if it had been 0.
					save.put(scanner.match().group(1), intB[0] + Integer.parseInt(scanner.match().group(2)));
				} else {
					save.put(scanner.match().group(1), Integer.parseInt(scanner.match().group(2)));
				}
				pendingReload = true;
			} else if (scanner.findInLine("#subflag\\s+\\$([^\\$\r\n]*)\\s*,\\s*(\\d+)") != null) {
				int[] intB = new int[1];
				if (save.get(scanner.match().group(1), intB)) {
					// Subtracting from a missing flag stores the negated amount.
					save.put(scanner.match().group(1), intB[0] - Integer.parseInt(scanner.match().group(2)));
				} else {
					save.put(scanner.match().group(1), -Integer.parseInt(scanner.match().group(2)));
				}
				pendingReload = true;
			} else if (scanner.findInLine("#delflag\\s+\\$([^\\$\r\n]*)") != null) {
				save.remove(scanner.match().group(1));
				pendingReload = true;
			} else if (scanner.findInLine("#autoscreenreload") != null) {
				autoReload = true;
			} else if (scanner.findInLine("#noscreenreload") != null) {
				autoReload = false;
			} else if (scanner.findInLine("#screenfade\\s+(\\d+)") != null) {
				// The fade starts at once, and the script pauses on the next pass while the
				// counter is positive.
				startScreenFade(Integer.parseInt(scanner.match().group(1)), save);
			} else if (scanner.findInLine("#getitem\\s*\"([^\"]*)\"") != null) {
				getItem(scanner.match().group(1), save);
			} else if (scanner.findInLine("#changeitem\\s*\"([^\"]*)\"\\s*,\\s*\"([^\"]*)\"") != null) {
				changeItem(scanner.match().group(1), scanner.match().group(2), save);
			} else if (scanner.findInLine("#moveitemview\\s*\"([^\"]*)\"") != null) {
				int itemIndex = -1;
				for (i = 0; i < itemCount; i++) {
					if (itemAreas[i].getOverlayMode() == 1) {
						// The item is matched by its list key; only the first matching slot is
						// opened.
						if (itemList.getKey(itemAreas[i].getState()).equals(scanner.match().group(1))) {
							itemIndex = i;
							break;
						}
					}
				}
				if (itemIndex >= 0) selectItemSlot(save, itemIndex);
			} else if (scanner.findInLine("#lostitem\\s*\"([^\"]*)\"") != null) {
				lostItem(scanner.match().group(1), save);
			} else if (scanner.findInLine("#move\\s*\"([^\"]*)\"") != null) {
				// Leaving for another view removes a fixed save key and closes any puzzle before
				// the new script loads.
				save.remove("その他確認");
				puzzle = null;
				scriptReader.loadScript(scanner.match().group(1));
				save.subtitle = scanner.match().group(1);
				// The four compass views become the base position
				if (scanner.match().group(1).equals("view_kita")
						|| scanner.match().group(1).equals("view_nishi")
						|| scanner.match().group(1).equals("view_minami")
						|| scanner.match().group(1).equals("view_higashi")) {
					// save.title records the base view that #baseposition returns to.
					save.title = new String(scanner.match().group(1));
				}
				// Region arrays are rebuilt for the new script before reloadScene, so cursors and
				// hotspots match the new view.
				sceneNames = new String[scriptReader.getRegionCount()];
				sceneRects = new Rect[scriptReader.getRegionCount()];
				sceneConditions = new String[scriptReader.getRegionCount()][4];
				scriptReader.loadRegions(sceneNames, sceneRects, sceneConditions);
				message = null;
				reloadScene(save);
				if (scriptReader.hasCommandBlock("scene_in")) {
					scriptReader.selectCommandBlock("scene_in");
					// continue skips advanceLine, which would otherwise step past the first line
					// of the block just selected.
					continue;
				}
			} else if (scanner.findInLine("#baseposition") != null) {
				save.remove("その他確認");
				puzzle = null;
				// Returns to the base view stored in save.title and makes it the current view.
				scriptReader.loadScript(save.title);
				save.subtitle = save.title;
				sceneNames = new String[scriptReader.getRegionCount()];
				sceneRects = new Rect[scriptReader.getRegionCount()];
				sceneConditions = new String[scriptReader.getRegionCount()][4];
				scriptReader.loadRegions(sceneNames, sceneRects, sceneConditions);
				message = null;
				reloadScene(save);
				if (scriptReader.hasCommandBlock("scene_in")) {
					scriptReader.selectCommandBlock("scene_in");
					continue;
				}
			} else if (scanner.findInLine("#currentview") != null) {
				// Reloads the saved view, which closes an open item view (selectedIndex -1) and
				// its center panel.
				scriptReader.loadScript(save.subtitle);
				sceneNames = new String[scriptReader.getRegionCount()];
				sceneRects = new Rect[scriptReader.getRegionCount()];
				sceneConditions = new String[scriptReader.getRegionCount()][4];
				scriptReader.loadRegions(sceneNames, sceneRects, sceneConditions);
				message = null;
				reloadScene(save);
				save.selectedIndex = -1;
				if (scriptReader.hasCommandBlock("scene_in")) {
					scriptReader.selectCommandBlock("scene_in");
					continue;
				}
			} else if (scanner.findInLine("#goto\\s*\"([^\"]*)\"") != null) {
				// continue keeps the selected block's first line from being skipped by
				// advanceLine.
				scriptReader.selectCommandBlock(scanner.match().group(1));
				continue;
			} else if (scanner.findInLine("#tutorial") != null) {
				// Starts the tutorial animation; both pages are loaded now and released when the
				// state reaches 200.
				tutorialState = 1;
				tutorialImage1 = imageLoader.getById(R.drawable.sys_tutorial);
				tutorialImage2 = imageLoader.getById(R.drawable.sys_tutorial2);
			} else if (scanner.findInLine("#sound\\s*\"([^\"]*)\"") != null) {
				if (save.soundOn) {
					// Sounds are looked up by raw resource name. If playSound reports failure, the
					// script is reset, the game is saved and the failing line is shown as an
					// error.
					if (!sound.playSound(resources.getIdentifier(scanner.match().group(1), "raw", packageName))) {
						scriptReader.reset();
						if (autoSave) save.save((Activity) context, itemAreas);
						message = new TextBox("音声ファイルがないです！\n" + setLine);
					}
				}
			} else if (scanner.findInLine("#loadbgm\\s*\"([^\"]*)\"") != null) {
				sound.releaseMusic();
				// Any previous track is released before the new one starts.
				sound.playMusic(context, resources.getIdentifier(scanner.match().group(1), "raw", packageName));
			} else if (scanner.findInLine("#playbgm") != null) {
				sound.resumeMusic();
			} else if (scanner.findInLine("#pausebgm") != null) {
				sound.pauseMusic();
			} else if (scanner.findInLine("#stopbgm") != null) {
				sound.stopMusic();
			} else if (scanner.findInLine("#puzzle\\s*\"([^\"]*)\"") != null) {
				// The puzzle receives taps in updateFrame until #closepuzzle, #move or
				// #baseposition drops it.
				puzzle = new PuzzlePanel(resources, packageName, scanner.match().group(1), imageLoader);
			} else if (scanner.findInLine("#closepuzzle") != null) {
				puzzle = null;
			} else if (scanner.findInLine("#key") != null) {
				arrowFrame = 0;
				// The arrow pulse restarts from full alpha at each new key wait.
				keyWait = 1;
			} else if (scanner.findInLine("#wait\\s+(\\d+)") != null) {
				messageWaitFrames = Integer.parseInt(scanner.match().group(1));
			} else if (scanner.findInLine("#gotonormalend") != null) {
				// The ending and title commands only set the returned phase; the script keeps
				// running this frame.
				phase = Phase.ENDING1;
			} else if (scanner.findInLine("#gototrueend") != null) {
				phase = Phase.ENDING2;
			} else if (scanner.findInLine("#gototitle") != null) {
				phase = Phase.TITLE;
			} else if (scanner.findInLine("#noautosave") != null) {
				autoSave = false;
			} else if (scanner.findInLine("#autosave") != null) {
				autoSave = true;
			} else if (scanner.findInLine("#watchad") != null) {
				if (message != null) message.alpha = 0;
				// Hides the text, starts the loading counter and a 5-frame wait, and asks the
				// handler (message 121) to start the ad. updateFrame takes over while adState is
				// 1.
				waitFrames = 1;
				adWatching = true;
				messageWaitFrames = 5;
				ProjectMain.adResult = 2;
				ProjectMain.handler.sendMessage(ProjectMain.handler.obtainMessage(121));
			} else if (scanner.findInLine("#skipable") != null) {
				skippable = true;
			} else if (scanner.findInLine("#skipunable") != null) {
				skippable = false;
			} else if (scanner.findInLine("#effect\\s+(\\d+),(\\d+),([^\r\n]+)") != null) {
				// Only effect names prefixed with @ start a pulse, at the two given coordinates.
				if (scanner.match().group(3).startsWith("@")) {
					String effectName = scanner.match().group(3).substring(1);
					touchEffects.startPulse(Integer.parseInt(scanner.match().group(1)), Integer.parseInt(scanner.match().group(2)), effectName);
				}
			} else if (scanner.findInLine("if\\s+([^\\s><=!]*)(\\s*)([><=!]*)(\\s*)([^\r\n]*)") != null) {
				String[] comp = new String[3];
				int[] intA = new int[2];
				// Groups 1, 3 and 5 hold the operands and operator, as in the hotspot conditions.
				for (i = 0; i < 3; i++) comp[i] = scanner.match().group(i * 2 + 1).trim();
				int[] intB = new int[1];
				if (comp[0].startsWith("$")) {
					// The return value of save.get is not checked here, unlike the hotspot code.
					save.get(comp[0].substring(1), intB);
					intA[0] = intB[0];
				} else intA[0] = Integer.parseInt(comp[0]);
				if (comp[2].startsWith("$")) {
					save.get(comp[2].substring(1), intB);
					intA[1] = intB[0];
				} else intA[1] = Integer.parseInt(comp[2]);
				// Unlike hotspot conditions, an unknown operator here counts as false, so control
				// jumps to the else or endif.
				boolean show = false;
				if (">".equals(comp[1])) show = (intA[0] > intA[1]);
				else if (">=".equals(comp[1])) show = (intA[0] >= intA[1]);
				else if ("<".equals(comp[1])) show = (intA[0] < intA[1]);
				else if ("<=".equals(comp[1])) show = (intA[0] <= intA[1]);
				else if ("==".equals(comp[1])) show = (intA[0] == intA[1]);
				else if ("!=".equals(comp[1])) show = (intA[0] != intA[1]);
				// Jumping to the else line lets advanceLine land on the first line of the else
				// body; without an else, it lands after endif.
				if (!show) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifdef\\s+\\$([^\\$\r\n]*)") != null) {
				if (!save.contains(scanner.match().group(1))) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifndef\\s+\\$([^\\$\r\n]*)") != null) {
				if (save.contains(scanner.match().group(1))) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifselect\\s+\"([^\"]*)\"") != null) {
				// Taken only when an item is selected and its key equals the name.
				if (!(save.selectedSlot >= 0 && itemList.getKey(itemAreas[save.selectedSlot].getState()).equals(scanner.match().group(1)))) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifnselect\\s+\"([^\"]*)\"") != null) {
				// Taken when nothing is selected or the selected item has a different key.
				if (!(save.selectedSlot == -1 || !itemList.getKey(itemAreas[save.selectedSlot].getState()).equals(scanner.match().group(1)))) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifnselect") != null) {
				// The bare form is taken only when no item is selected.
				if (!(save.selectedSlot == -1)) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifhave\\s+\"([^\"]*)\"") != null) {
				boolean success = false;
				for (i = 0; i < itemCount; i++) {
					if (itemAreas[i].getOverlayMode() == 1 && itemList.getKey(itemAreas[i].getState()).equals(scanner.match().group(1))) {
						success = true;
						break;
					}
				}
				if (!success) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifnhave\\s+\"([^\"]*)\"") != null) {
				boolean success = true;
				for (i = 0; i < itemCount; i++) {
					if (itemAreas[i].getOverlayMode() == 1 && itemList.getKey(itemAreas[i].getState()).equals(scanner.match().group(1))) {
						success = false;
						break;
					}
				}
				if (!success) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("ifhaveover\\s+([^\r\n]+)") != null) {
				int itemCheck = 0;
				for (i = 0; i < itemCount; i++) {
					if (itemAreas[i].getOverlayMode() == 1) itemCheck++;
				}
				// Requires more held items than the number. For example, "ifhaveover 2" with 3
				// items enters the block, and with 2 items it jumps.
				if (itemCheck <= Integer.parseInt(scanner.match().group(1))) {
					int lineIndex = findLabelIndex("else");
					if (lineIndex == -1) lineIndex = findLabelIndex("endif");
					scriptReader.setLineIndex(lineIndex);
				}
			} else if (scanner.findInLine("else") != null) {
				// Reaching else means the if-branch ran, so execution skips to the matching endif.
				int lineIndex = findLabelIndex("endif");
				scriptReader.setLineIndex(lineIndex);
			} else if (scanner.findInLine("endscript") != null) {
				// endscript ends the block: the reader is reset and the game is auto-saved.
				scriptReader.reset();
				if (autoSave) save.save((Activity) context, itemAreas);
				break;
			} else if (scanner.findInLine("endif") != null) {
			} else if (setLine.isEmpty()) {
			} else {
				// An unrecognized non-empty line stops the script, saves, and shows the line as an
				// error; the return skips the final pending reload.
				scriptReader.reset();
				if (autoSave) save.save((Activity) context, itemAreas);
				message = new TextBox("エラーデス！！\n" + setLine);
				return;
			}
			// Running off the end of the block behaves like endscript.
			if (scriptReader.advanceLine() == false) {
				scriptReader.reset();
				if (autoSave) save.save((Activity) context, itemAreas);
				break;
			}
		}
		// Applies flag changes made since the last reload, once per call.
		reloadIfPending(save);
	}

	// ****************************************************************
	// Lose item
	// ****************************************************************
	public void lostItem(String itemName, SaveData save) {
		// Only the first slot holding the item is emptied; the other slots keep their positions.
		int index = itemList.indexOfKey(itemName);
		for (int i = 0; i < itemCount; i++) {
			if (itemAreas[i].getOverlayMode() == 1 && itemAreas[i].getState() == index) {
				// Mode 0, state 0 and a null overlay make the slot draw and behave as empty; a
				// selection on it is cleared.
				itemAreas[i].setOverlayMode(0);
				itemAreas[i].setState(0);
				itemAreas[i].overlay = null;
				if (save.selectedSlot == i) save.selectedSlot = -1;
				return;
			}
		}
	}
}
