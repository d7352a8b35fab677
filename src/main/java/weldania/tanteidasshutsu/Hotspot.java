package weldania.tanteidasshutsu;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One entry from a script's [subgraphic] section. bounds is null when no valid rectangle was
 * given, and position is null for non-DIV lines.
 */
public class Hotspot {
	public String name;			//Subgraphic name
	public Rect bounds;			//Touch block area
	public Point position;		//Superimposed position
	public int type;			//Superimposed type
	
	public Hotspot() {
		bounds = new Rect();
		position = new Point();
	}
}
