/*
 * Runs one of three touch puzzles, chosen by a puzzle id string: a 3x3 grid filled from nine
 * number buttons, a 5x3 keypad that builds up a typed entry, and four rotating digit dials with a
 * confirm button. The constructor sets up only the state and images for its puzzle. The public
 * handleTouch and draw check the same id and pass the call to the matching private touch and draw
 * pair. Touch handlers return 0 while the puzzle is still in progress, 1 when it is solved, and -1
 * when an answer is checked and rejected or the id matches no puzzle. The grid cells, cursor,
 * keypad entry and dial positions stay on the instance between calls.
 */
package weldania.tanteidasshutsu;

import android.content.res.Resources;

import com.weldania.tanteidasshutsu.R;

public class PuzzlePanel {
	// shared
	private int originX;
	private int originY;

	/**
	 * Plain tile drawn behind grid cells, keypad keys and dial numbers; the constructor loads it
	 * for every id.
	 */
	private CachedBitmap tileImage;

	// puzzle id
	public String puzzleId;

	// grid puzzle
	public boolean showingIntro;
	/**
	 * Cells are indexed [col][row] and hold "" when empty, or a digit "1" to "9" placed from the
	 * buttons.
	 */
	private String[][] grid;
	/**
	 * Cell that the next button press fills; tapping a cell moves it there, and each placement
	 * advances it.
	 */
	private int cursorCol;
	private int cursorRow;
	private CachedBitmap[] buttonImages;
	private CachedBitmap selectedTileImage;

	// keypad puzzle
	public String input;
	/**
	 * Labels are read row by row, so key (row, col) shows keypadLabels[row * 3 + col].
	 */
	public String[] keypadLabels;

	// dial puzzle
	public String[] digits;
	private CachedBitmap confirmImage;
	private CachedBitmap upArrowImage;
	private CachedBitmap downArrowImage;
	/**
	 * Each dial stores its position as a decimal string index into digits, starting at "0".
	 */
	private String[] dialDigits;

	/**
	 * Only the three known ids set up puzzle state; for any other id those fields stay null,
	 * handleTouch returns -1 and draw paints nothing.
	 */
	public PuzzlePanel(Resources res, String packageName, String puzzleId, DrawableCache drawables) {
		this.digits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		this.keypadLabels = new String[] { "7", "8", "9", "4", "5", "6", "1", "2", "3", "T", "0", "F", "L", "K", "S" };

		this.puzzleId = puzzleId;
		this.tileImage = drawables.getById(R.drawable.sys_noitembutton);
		if ("パズル１".equals(puzzleId)) {
			this.grid = new String[3][];
			for (int i=0; i<3; i++) {
				this.grid[i] = new String[3];
				for (int j=0; j<3; j++) {
					this.grid[i][j] = "";
				}
			}

			this.originX = 160;
			this.originY = 80;
			this.cursorCol = 0;
			this.cursorRow = 0;

			this.selectedTileImage = drawables.getById(R.drawable.sys_selectedbutton);
			this.buttonImages = new CachedBitmap[9];
			for (int i=0; i<9; i++) {
				this.buttonImages[i] = drawables.getByName("sys_button_" + Integer.toString(i+1));
			}

			// The grid puzzle opens with its rules overlay, so the first touches only look for the
			// close area.
			this.showingIntro = true;
		} else if ("パズル２".equals(puzzleId)) {
			this.originX = 180;
			this.originY = 148;
			this.input = "";

			this.showingIntro = false;
		} else if ("パズル３".equals(puzzleId)) {
			this.dialDigits = new String[4];
			for (int i=0; i<4; i++) {
				this.dialDigits[i] = "0";
			}
			this.originX = 110;
			this.originY = 200;
			this.upArrowImage = drawables.getById(R.drawable.sys_movecursor_up);
			this.downArrowImage = drawables.getById(R.drawable.sys_movecursor_down);
			this.confirmImage = drawables.getById(R.drawable.sys_lookbuttonblack);

			this.showingIntro = false;
		}
	}

	/**
	 * While the intro shows, only a touch in the 120x60 box around the CLOSE label clears it, and
	 * nothing else reacts. After that, touching a cell moves the cursor, and touching a number
	 * button writes that number into the cursor cell, advances the cursor and checks the board.
	 */
	private int handleGridTouch(TouchInput touchInput, SoundManager soundManager, Resources res, SaveData save) {
		if (this.showingIntro) {
			if (touchInput.contains(490, 510, 120, 60)) {
				this.showingIntro = false;
			}
			return 0;
		}

		// check cursor
		for (int row=0; row<3; row++) {
			for (int col=0; col<3; col++) {
				// Each hit box is a 110-pixel square that starts 5 pixels before its 100-pixel
				// tile, on a 110-pixel pitch, so neighbouring boxes meet without overlapping.
				if (touchInput.contains(this.originX + col * 110 - 5, this.originY + row * 110 - 5, 110, 110)) {
					this.cursorCol = col;
					this.cursorRow = row;
					soundManager.playSound(R.raw.snd_button);

					return 0;
				}
			}
		}

		// check buttons
		for (int i=0; i<9; i++) {
			// Buttons 0-4 form a top row and buttons 5-8 a second row shifted right by half a
			// step: i=0 is at (100, originY+330), i=4 at (460, same y), i=5 at (145, originY+420)
			// and i=8 at (415, same y). drawGrid uses the same formula.
			int buttonX = 100 + i % 5 * 90 + i / 5 * 45;
			int buttonY = this.originY + 280 + 50 + i / 5 * 90;
			if (touchInput.contains(buttonX, buttonY, 80, 80)) {
				this.grid[this.cursorCol][this.cursorRow] = Integer.toString(i + 1);
				soundManager.playSound(R.raw.snd_button);

				// The cursor moves across columns, then down rows, and wraps from the last cell to
				// (0,0). At col 2 row 2 the column becomes 3 and resets to 0, then the row becomes
				// 3 and also resets to 0.
				this.cursorCol++;
				if (this.cursorCol > 2) {
					cursorRow++;
					cursorCol = 0;
				}
				if (cursorRow > 2) {
					this.cursorRow = 0;
				}

				// check if solved
				for (int j=0; j<9; j++) {
					if (this.grid[j/3][j%3].equals("")) {
						return 0;
					}

					// is it duplicated?
					for (int k=0; k<j; k++) {
						if (this.grid[j/3][j%3].equals(this.grid[k/3][k%3])) {
							return 0;
						}
					}
				}

				int row0 = Integer.parseInt(this.grid[0][0]) + Integer.parseInt(this.grid[0][1]) + Integer.parseInt(this.grid[0][2]);
				int row1 = Integer.parseInt(this.grid[1][0]) + Integer.parseInt(this.grid[1][1]) + Integer.parseInt(this.grid[1][2]);
				int row2 = Integer.parseInt(this.grid[2][0]) + Integer.parseInt(this.grid[2][1]) + Integer.parseInt(this.grid[2][2]);
				int col0 = Integer.parseInt(this.grid[0][0]) + Integer.parseInt(this.grid[1][0]) + Integer.parseInt(this.grid[2][0]);
				int col1 = Integer.parseInt(this.grid[0][1]) + Integer.parseInt(this.grid[1][1]) + Integer.parseInt(this.grid[2][1]);
				int col2 = Integer.parseInt(this.grid[0][2]) + Integer.parseInt(this.grid[1][2]) + Integer.parseInt(this.grid[2][2]);
				int diagonal0 = Integer.parseInt(this.grid[0][0]) + Integer.parseInt(this.grid[1][1]) + Integer.parseInt(this.grid[2][2]);
				int diagonal1 = Integer.parseInt(this.grid[2][0]) + Integer.parseInt(this.grid[1][1]) + Integer.parseInt(this.grid[0][2]);

				// The eight sums cover every line in both directions plus both diagonals, so the
				// [col][row] order doesn't change the result; with 1 to 9 summing to 45, each line
				// must total 15.
				if (row0 == row1 && row0 == row2 && row0 == col0 && row0 == col1 && row0 == col2 && row0 == diagonal0 && row0 == diagonal1) {
					return 1;
				}

				return 0;
			}
		}

		return 0;
	}

	/**
	 * Draws a framed panel with a display box showing the entry, above a 5x3 grid of 90-pixel keys
	 * on a 92-pixel pitch that matches the hit boxes in handleKeypadTouch.
	 */
	private void drawKeypad(SurfaceRenderer sr, Resources res) {
		sr.setColorArgb(0xFF, 0xEF, 0xE3, 0xBA);
		sr.fillRect(0, 0, 640, 640);

		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		sr.fillRect(145, 15, 350, 610);
		sr.setColorArgb(0xFF, 0xC8, 0xBF, 0xE7);
		sr.fillRect(150, 20, 340, 600);

		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		sr.fillRect(160, 30, 320, 110);
		sr.setColorArgb(0xFF, 0xFF, 0xFF, 0xFF);
		sr.fillRect(165, 35, 310, 100);

		sr.setTextSize(80);
		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		sr.drawText(this.input, this.originX + 44, this.originY - 110);

		sr.setTextSize(56);
		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		for (int row=0; row<5; row++) {
			for (int col=0; col<3; col++) {
				sr.drawImageRegion(this.tileImage, this.originX + col * 92, this.originY + row * 92,
						90, 90,
						0, 0, this.tileImage.bitmap.getWidth(), this.tileImage.bitmap.getHeight());
				sr.drawText(this.keypadLabels[row * 3 + col],
						this.originX + col * 92 + 29, this.originY + row * 92 + 11);
			}
		}
	}

	/**
	 * A touched key appends its label to input. Once the entry reaches four characters, it is
	 * compared with a fixed code: a match returns 1 and anything else returns -1. Input is not
	 * cleared here, so later calls keep comparing the whole growing string.
	 */
	private int handleKeypadTouch(TouchInput touchInput, SoundManager soundManager, Resources res, SaveData save) {
		for (int row=0; row<5; row++) {
			for (int col=0; col<3; col++) {
				if (touchInput.contains(this.originX + col * 92, this.originY + row * 92, 90, 90)) {
					soundManager.playSound(R.raw.snd_button);
					this.input = this.input + keypadLabels[col + row * 3];
					// The break leaves only the column loop and the row loop keeps scanning, but
					// the key rectangles don't overlap, so one touch adds at most one label.
					break;
				}
			}
		}

		if (this.input.length() >= 4) {
			if ("K96T".equals(this.input)) {
				return 1;
			}
			return -1;
		}

		return 0;
	}

	/**
	 * Draws the red-framed board in this order: the cells, with the cursor cell using the selected
	 * tile; each cell's text; the nine buttons at the positions handleGridTouch tests; and the
	 * intro overlay on top.
	 */
	private void drawGrid(SurfaceRenderer sr, Resources res) {
		sr.setColorArgb(0xFF, 0xED, 0x1C, 0x24);
		sr.fillRect(0, 0, 640, 640);

		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		sr.fillRect(25, 25, 590, 590);
		sr.setColorArgb(0xFF, 0xFF, 0xFF, 0xFF);
		sr.fillRect(30, 30, 580, 580);

		for (int row=0; row<3; row++) {
			for (int col=0; col<3; col++) {
				if (col == this.cursorCol && row == this.cursorRow) {
					sr.drawImageRegion(this.selectedTileImage, col * 110 + this.originX, row * 110 + this.originY,
							100, 100,
							0, 0, this.selectedTileImage.bitmap.getWidth(), this.selectedTileImage.bitmap.getHeight());
				} else {
					sr.drawImageRegion(this.tileImage, this.originX + col * 110, row * 110 + this.originY,
							100, 100,
							0, 0, this.tileImage.bitmap.getWidth(), this.tileImage.bitmap.getHeight());
				}
				sr.setTextSize(56);
				sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
				// Reads grid[col][row], the same order handleGridTouch writes, so a placed number
				// appears in the cell the cursor was on.
				sr.drawText(this.grid[col][row],
						col * 110 + this.originX + 34, row * 110 + this.originY + 16);
			}
		}
		for (int i=0; i<9; i++) {
			sr.drawImageRegion(this.buttonImages[i], 100 + i % 5 * 90 + i / 5 * 45, 280 + this.originY + 50 + i / 5 * 90,
					80, 80,
					0, 0, this.buttonImages[i].bitmap.getWidth(), this.buttonImages[i].bitmap.getHeight());
		}

		// Drawn last so the translucent panel covers the board while the rules are shown.
		if (this.showingIntro) {
			sr.setColorArgb(0xF0, 0xB4, 0xB4, 0xBE);
			sr.fillRect(0, 50, 640, 540);
			sr.setColorArgb(0xF0, 0x00, 0x00, 0x00);
			sr.fillRect(0, 50, 640, 5);
			sr.fillRect(0, 585, 640, 5);

			sr.setTextSize(32);
			sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
			sr.drawText("１～９の数字を一個ずつ使い、", 90, 180);
			sr.drawText("縦・横・斜めの各合計が", 90, 180 + 64);
			sr.drawText("同じになるよう空欄を埋めよ。", 90, 180 + 64 + 64);

			sr.setTextSize(32);
			sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
			sr.drawText("CLOSE", 500, 520);
		}
	}

	/**
	 * An up arrow steps its dial forward and a down arrow steps it back, both wrapping across the
	 * ten digits. Touching the confirm button checks all four dials against a fixed code and
	 * returns 1 on a match or -1 otherwise. Any other touch returns 0.
	 */
	private int handleDialTouch(TouchInput touchInput, SoundManager soundManager, Resources res, SaveData save) {
		for (int i=0; i<4; i++) {
			// Each hit box is a 120-pixel square that starts 20 pixels before its 80-pixel arrow
			// in drawDials. With originX 110 and originY 200, dial 0's up arrow is drawn at (120,
			// 130) and its box starts at (100, 110).
			if (touchInput.contains(this.originX + i * 110 + 10 - 20, this.originY - 100 + 30 - 20, 120, 120)) {
				soundManager.playSound(R.raw.snd_button);
				int numIdx = Integer.parseInt(this.dialDigits[i]);
				numIdx++;
				// Stepping up from 9 gives 10, past the last index of digits, so it wraps to 0;
				// stepping down from 0 wraps to 9.
				if (numIdx > (this.digits.length - 1)) {
					numIdx = 0;
				}
				this.dialDigits[i] = String.valueOf(numIdx);
				break;
			} else if (touchInput.contains(this.originX + i * 110 + 10 - 20, this.originY + 100 - 10 - 20, 120, 120)) {
				soundManager.playSound(R.raw.snd_button);
				int numIdx = Integer.parseInt(this.dialDigits[i]);
				numIdx--;
				if (numIdx < 0) {
					numIdx = this.digits.length - 1;
				}
				this.dialDigits[i] = String.valueOf(numIdx);
				break;
			}
		}

		// This check runs even after a dial moved, but the confirm box starts at y 395, below the
		// down-arrow boxes that end at y 390, so one touch can't do both.
		if (touchInput.contains(this.originX + 110 + 110 / 2 - 5, this.originY + 100 + 100 - 5, 110, 110)) {
			soundManager.playSound(R.raw.snd_button);
			if (this.digits[Integer.parseInt(this.dialDigits[0])].equals("1") &&
					this.digits[Integer.parseInt(this.dialDigits[1])].equals("4") &&
					this.digits[Integer.parseInt(this.dialDigits[2])].equals("8") &&
					this.digits[Integer.parseInt(this.dialDigits[3])].equals("5")) {
				return 1;
			}
			return -1;
		}

		return 0;
	}

	/**
	 * Draws four dials, each an up arrow, a tile showing its digit and a down arrow, plus the
	 * confirm button centred under the middle two dials (originX+165 to originX+265).
	 */
	private void drawDials(SurfaceRenderer sr, Resources res) {
		sr.setColorArgb(0xFF, 0x22, 0xB1, 0x4C);
		sr.fillRect(0, 0, 640, 640);

		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		sr.fillRect(25, 25, 590, 590);
		sr.setColorArgb(0xFF, 0xFF, 0xFF, 0xFF);
		sr.fillRect(30, 30, 580, 580);

		sr.setTextSize(56);
		sr.setColorArgb(0xFF, 0x00, 0x00, 0x00);
		// draw arrows, tiles and numbers
		for (int i=0; i<4; i++) {
			sr.drawImageRegion(this.upArrowImage, this.originX + i * 110 + 10, this.originY - 100 + 30,
					80, 80,
					0, 0,
					this.upArrowImage.bitmap.getWidth(), this.upArrowImage.bitmap.getHeight());

			sr.drawImageRegion(this.downArrowImage, this.originX + i * 110 + 10, this.originY + 100 - 10,
					80, 80,
					0, 0,
					this.downArrowImage.bitmap.getWidth(), this.downArrowImage.bitmap.getHeight());
			sr.drawImageRegion(this.tileImage, this.originX + i * 110, this.originY,
					100, 100,
					0, 0, this.tileImage.bitmap.getWidth(), this.tileImage.bitmap.getHeight());
			// dialDigits holds an index, so the shown text is looked up in digits.
			sr.drawText(this.digits[Integer.parseInt(this.dialDigits[i])], this.originX + i * 110 + 34, this.originY + 16);
		}

		sr.drawImageRegion(this.confirmImage, this.originX + 110 + 110 / 2, this.originY + 100 + 100,
				100, 100,
				0, 0, this.confirmImage.bitmap.getWidth(), this.confirmImage.bitmap.getHeight());
	}

	public int handleTouch(TouchInput touchInput, SoundManager soundManager, Resources res, SaveData save) {
		if ("パズル１".equals(puzzleId)) {
			return this.handleGridTouch(touchInput, soundManager, res, save);
		} else if ("パズル２".equals(puzzleId)) {
			return this.handleKeypadTouch(touchInput, soundManager, res, save);
		} else if ("パズル３".equals(puzzleId)) {
			return this.handleDialTouch(touchInput, soundManager, res, save);
		}

		return -1;
	}

	public void draw(SurfaceRenderer sr, Resources res) {
		if ("パズル１".equals(puzzleId)) {
			this.drawGrid(sr, res);
		} else if ("パズル２".equals(puzzleId)) {
			this.drawKeypad(sr, res);
		} else if ("パズル３".equals(puzzleId)) {
			this.drawDials(sr, res);
		}
	}
}
