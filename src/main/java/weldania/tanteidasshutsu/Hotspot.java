package weldania.tanteidasshutsu;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One entry from a script's [subgraphic] section. bounds is null when no valid rectangle was
 * given, and tileSize is null for non-DIV lines.
 */
public class Hotspot {
	public String name;			//Subgraphic name
	public Rect bounds;			//Touch block area
	public Point tileSize;		//Tile width and height in a DIV sheet
	public int tileIndex;		//Tile index in a DIV sheet
	
	public Hotspot() {
		bounds = new Rect();
		tileSize = new Point();
	}
}
