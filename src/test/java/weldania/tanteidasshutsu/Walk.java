/*
 * Wraps one StoryPlayer, on a new activity and its GameView, so tests can play scripts frame by
 * frame. run() and lines() put lines straight into the ScriptReader's block through reflection.
 * frames() and tap() step updateFrame as the view's loop would, and the getters read the player's
 * private state back for assertions. Only frames() checks for the error box; run() does not.
 */
package weldania.tanteidasshutsu;

/**
 * Test helper: plays a StoryPlayer frame by frame with taps in game points, as GameView's loop
 * does, and fails on the script error box.
 */
public class Walk {
	/**
	 * Tap points in game coordinates: the six hotspots in two rows of three, the three arrows
	 * along y = 595, the close button, and the screen centre used to advance text and combine
	 * items.
	 */
	public static final int[] H1 = { 130, 140 }, H2 = { 320, 140 }, H3 = { 510, 140 };
	public static final int[] H4 = { 130, 330 }, H5 = { 320, 330 }, H6 = { 510, 330 };
	public static final int[] RIGHT = { 595, 595 }, LEFT = { 45, 595 }, DOWN = { 320, 595 };
	public static final int[] CLOSE = { 555, 535 }, USE = { 320, 320 };

	/**
	 * Field initialisers run in this order, so the activity exists before its GameView, and the
	 * view exists before the renderer taken from it.
	 */
	public final ProjectMain activity = Host.start();
	public final GameView view = Host.gameView(activity);
	public final SaveData save = new SaveData();
	public final TouchInput touch = new TouchInput();
	public final SurfaceRenderer surface = Host.renderer(view);
	public final StoryPlayer story;
	/** The first phase other than MAIN that a frame returned. */
	public Phase next;

	/**
	 * The subtitle is set before StoryPlayer is built, so the player opens on that scene. The view
	 * then points its main scene at this player.
	 */
	public Walk(String subtitle) {
		save.subtitle = subtitle;
		story = new StoryPlayer(view.getResources(), activity, save, view.soundManager, view.cache, view.frameLimiter);
		view.mainScene = story;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			touch.update();
			Phase phase = story.updateFrame(surface, touch, save);
			// Only the first phase other than MAIN is kept, so later frames cannot overwrite an
			// ending or title result; tests clear next to read another.
			if (next == null && phase != Phase.MAIN) next = phase;
			String text = message();
			// Any frame whose box text starts with the error prefix fails the test at once, naming
			// the bad line.
			if (text != null && text.startsWith("エラーデス")) throw new AssertionError(text);
		}
	}

	public void tap(int x, int y) {
		touch.pressed = true;
		touch.inputX = x;
		touch.inputY = y;
		frames(1);
		touch.pressed = false;
		// Forty-five released frames follow the press so transitions and text waits finish before
		// the next tap; one tap takes 46 frames.
		frames(45);
	}

	public void tap(int[]... points) {
		for (int[] p : points) tap(p[0], p[1]);
	}

	/** Makes the lines the running command block; run() also runs them at once. */
	public void lines(String... lines) {
		// lineIndex is reset so the new block starts from its first line.
		ScriptReader reader = (ScriptReader) Host.field(story, "scriptReader");
		reader.currentLines = lines;
		reader.lineIndex = 0;
	}

	public void run(String... lines) {
		lines(lines);
		story.runScript(save);
	}

	public Integer flag(String name) {
		int[] value = new int[1];
		// save.get fills value and returns false when the flag is unset, which gives null here
		// instead of 0.
		return save.get(name, value) ? value[0] : null;
	}

	public SpriteLayer layer() {
		return (SpriteLayer) Host.field(story, "backgroundView");
	}

	public String message() {
		TextBox box = (TextBox) Host.field(story, "message");
		return box == null ? null : box.text;
	}

	public int slot(String item) {
		Sprite[] slots = (Sprite[]) Host.field(story, "itemAreas");
		TextTable list = (TextTable) Host.field(story, "itemList");
		for (int i = 0; i < slots.length; i++) {
			// Overlay mode 1 marks a filled slot, and its state indexes itemList. The first
			// matching slot is returned, or -1 when none matches.
			if (slots[i].getOverlayMode() == 1 && list.getKey(slots[i].getState()).equals(item)) return i;
		}
		return -1;
	}

	/** Taps the item's slot: once selects it, twice opens its view. */
	public void select(String item) {
		int i = slot(item);
		if (i < 0) throw new AssertionError("not held: " + item);
		// Slots are 106 points apart along y = 810, so slot 2 is tapped at x = 267.
		tap(i * 106 + 55, 810);
	}

	public void use(String item, int[] point) {
		select(item);
		tap(point);
	}
}
