package weldania.tanteidasshutsu;

/**
 * Turns the raw pressed flag into per-frame press and release edges. update must run once per
 * frame before scenes read the flags.
 */
public class TouchInput {
	public boolean pressed;		//The screen is being pressed
	public boolean justPressed;	//Touch has been detected this frame
	public boolean justReleased;//Touch has been released this frame
	public boolean held;		//1 frame ago the screen was touched
	
	public int inputY, inputX;	//Y/X coordinates
	public int touchY, touchX;	//Y/X coordinates when justPressed became true
	
	public TouchInput() {
		pressed = false;
		inputY = inputX = 0;
	}
	
	//Update touchInput object
	public void update() {
		//Reset the justPressed flag
		justPressed = false;
		justReleased = false;
		
		//Check if the screen is being touched
		if(pressed) {
			//Check if the screen was touched previous frame
			if(!held) {
				justPressed = true;
				// Latched only when a press begins, so contains tests where the touch started, not
				// where it is now.
				touchX = inputX;
				touchY = inputY;
			}
			held = true;
		} else {
			if(held) {
				justReleased = true;
			}
			held = false;
		}
	}
	
	//Check for overlap with the rectangle
	public boolean contains(int x, int y, int width, int height) {
		// Edges are inclusive. For example, contains(217, 590, 206, 65) accepts x from 217 to 423,
		// which is 207 columns.
		if(!justPressed) return false;
		if(touchX < x) return false;
		if(touchX > x + width) return false;
		if(touchY < y) return false;
		if(touchY > y + height) return false;
		
		return true;
	}
}
