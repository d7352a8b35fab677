package weldania.tanteidasshutsu;

import android.content.res.Resources;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * Splits a Shift_JIS event script into its graphic, region, command, hint and subgraphic sections.
 * It then selects a command block and steps through it one line at a time.
 */
public class ScriptReader {
	private Resources resources;		//Resource reference
	private String packageName;			//Package name
	
	private String scriptName;			//Event script filename
	
	private String[] graphicLines;		//[graphic] line text
	private String[] regionLines;		//[region] line text
	private String[] commandLines;		//[command] line text
	private String[] hintLines;			//[hint] line text
	private String[] subgraphicLines;	//[subgraphic] line text
	
	public String[] currentLines;		//Current running command set
	public int lineIndex;				//Current running line
	
	public ScriptReader(String packageName, Resources resources) {
		this.resources = resources;
		this.packageName = packageName;
	}
	
	private String readStream(InputStream file) throws IOException {
		// イベントスクリプトを読み込む
		InputStreamReader inputStreamReader = new InputStreamReader(file, "Shift_JIS");
		StringBuilder sb = new StringBuilder();
		char[] b = new char[512];
		int n;
		while ((n = inputStreamReader.read(b)) >=0 ) {
			sb.append(b, 0, n);
		}
		inputStreamReader.close();
		
		return sb.toString();
	}
	
	//[graphic]に対応する背景/タッチエリア画像名を返す
	public String resolveGraphic(SaveData saveData) {
		// Each line is a name followed by conditions. The first line whose conditions all hold
		// wins. Returns null if nothing matches or the section is absent.
		String graphicName = null;
		if(graphicLines == null) return graphicName;
		String[] parsedString = new String[3];
		int[] parsedValues = new int[2];
		int[] retValue = new int[1];

		for(int i = 0; i < graphicLines.length; i++) {
			String[] tmpString = graphicLines[i].split(",");	//Split by commas
			boolean found = true;
			for(int j = 1; j < tmpString.length; j++) {
				// The form "lhs op rhs" takes "$var" or integer operands. Any field that does not
				// match is a flag test.
				Pattern patternValue = Pattern.compile("([^\\s><=!]+)(\\s*)([><=!]+)(\\s*)([^\r\n]+)"); //$numvar >=,<,>,<= number2
				Scanner sc = new Scanner(tmpString[j]);
				MatchResult result = sc.findInLine(patternValue) == null ? null : sc.match();
				if(result == null) {
					if(tmpString[j].startsWith("!")) {		//Variable must not be set
						// Drops two characters, so "!$flag" tests "flag". The set form below drops
						// one character, as in "$flag".
						tmpString[j] = tmpString[j].substring(2);
						if(saveData.contains(tmpString[j])) {
							found = false;
							break;
						}
					} else {								//Variable must be set
						tmpString[j] = tmpString[j].substring(1);
						if(!saveData.contains(tmpString[j])) {
							found = false;
							break;
						}
					}
				} else {
					for(int k = 0; k < 3; k++) {
						parsedString[k] = result.group(k * 2 + 1).trim();
					}
					parsedValues[0] = parsedValues[1] = 0;
					if(parsedString[0].startsWith("$")) {
						// An unset variable counts as 0. A non-numeric literal makes parseInt
						// throw. An unknown operator leaves the condition passing.
						if(saveData.get(parsedString[0].substring(1), retValue)) parsedValues[0] = retValue[0];
					} else parsedValues[0] = Integer.parseInt(parsedString[0]);
					if(parsedString[2].startsWith("$")) {
						if(saveData.get(parsedString[2].substring(1), retValue)) parsedValues[1] = retValue[0];
					} else parsedValues[1] = Integer.parseInt(parsedString[2]);
					
					//Check inequality
					if(">".equals(parsedString[1])) {
						if(parsedValues[0] <= parsedValues[1]) found = false;
					} else if(">=".equals(parsedString[1])) {
						if(parsedValues[0] < parsedValues[1]) found = false;
					} else if("<".equals(parsedString[1])) {
						if(parsedValues[0] >= parsedValues[1]) found = false;
					} else if("<=".equals(parsedString[1])) {
						if(parsedValues[0] > parsedValues[1]) found = false;
					} else if("==".equals(parsedString[1])) {
						if(parsedValues[0] != parsedValues[1]) found = false;
					} else if("!=".equals(parsedString[1])) {
						if(parsedValues[0] == parsedValues[1]) found = false;
					}

					if(!found) break;
				}
			}
			
			if(found) {
				graphicName = tmpString[0];
				break;
			}
		}

		return graphicName;
	}
	
	//Reset current line
	public void reset() {
		lineIndex = 0;
		currentLines = null;
	}
	
	//Set current line
	public void setLineIndex(int index) {
		lineIndex = index;
	}
	
	//Load regional and directional data
	public void loadRegions(String[] logicalNames, Rect[] regions, String[][] conditions) {
		if(regionLines == null) return;
		String[] values = regionLines[0].split(",");							//Split line
		// The first region line names the directions. 上, 右, 下 and 左 fill slots 0–3, and unknown
		// names leave those slots as they were. The clearing goes by field position and covers
		// three conditions per row.
		for(int j = 0; j < values.length; j++) {				//Read direction names and clear entries
			if("上".equals(values[j])) logicalNames[0] = new String(values[j]);
			else if("右".equals(values[j])) logicalNames[1] = new String(values[j]);
			else if("下".equals(values[j])) logicalNames[2] = new String(values[j]);
			else if("左".equals(values[j])) logicalNames[3] = new String(values[j]);
			
			regions[j] = null;
			for(int k = 0; k < 3; k++) conditions[j][k] = null;
		}
		
		for(int i = 1; i < regionLines.length; i++) {			//For each region
			values = regionLines[i].split(",");					//Split line
			
			// Region line i goes to slot i+3, so line 1 lands in slot 4, just after the direction
			// slots. The highest slot is length+2, so arrays sized by getRegionCount() fit.
			logicalNames[i + 3] = new String(values[0]);			//Region name
			if("null".equals(values[1])) {	//Null range
				regions[i + 3] = null;
				if(values.length > 2) {			//Conditions
					for(int j = 0; j < values.length - 2; j++) {
						conditions[i + 3][j] = new String(values[2 + j]);
					}
				}
			} else {						//Set range
				// The four numbers are the left, top, right and bottom edges, not a width and
				// height.
				regions[i + 3] = new Rect(Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4]));
				if(values.length > 5) {			//Conditions
					for(int j = 0; j < values.length - 5; j++) {
						conditions[i + 3][j] = new String(values[5 + j]);
					}
				}
			}
		}
	}
	
	//Check for command block
	public boolean hasCommandBlock(String commandName) {
		// A block is the set of lines after "[name]" up to the next line containing "[". It exists
		// only if it holds at least one line. For example, "[a]" at line 4 followed by "[b]" at
		// line 5 gives start 5 and end 4, so false.
		boolean exists = true;
		
		int start, end;
		start = -1;
		end = -2;
		for(int i = 0; i < commandLines.length; i++) {			//For each line
			if(start >= 0) {								//If command already found
				if(commandLines[i].indexOf("[") >= 0) {		//If next line is a bracketed line
					end = i - 1;							//Set the command's end as the previous line
					break;
				}
			} else if(("[" + commandName + "]").equals(commandLines[i]))	//If command single set is found
				start = i + 1;				//Set the command's start as the next line
		}
		
		if(start == -1) exists = false;
		else {
			// No later bracket line was found, so the block runs to the end of the section.
			if(end == -2) end = commandLines.length - 1;
			if(start > end) exists = false;
		}
		
		return exists;
	}
	
	//Get subgraphic region data
	public Hotspot[] parseSubgraphics(SaveData saveData, int[] subgraphicCount) {
		// The array is sized to every line, but only the first subgraphicCount[0] entries come
		// from matching lines, packed in order.
		Hotspot[] result = null;
		if(subgraphicLines == null) return result;
		String[] parsedString = new String[3];
		int[] parsedValues = new int[2];
		int[] retValue = new int[1];
		int line = 0;
		boolean found, isDiv;

		subgraphicCount[0] = 0;
		result = new Hotspot[subgraphicLines.length];
		for(int i = 0; i < subgraphicLines.length; i++) {
			result[i] = new Hotspot();
		}
		for(int i = 0; i < subgraphicLines.length; i++) {
			String[] tmpString = subgraphicLines[i].split(",");		//Split by commas
			found = true;
			isDiv = tmpString[0].startsWith("DIV:");
			
			line = 0;
			// A DIV line carries the sheet, tile width, tile height and tile index before its
			// conditions, so scanning starts at field 4. Other lines start at field 1.
			for(int j = isDiv ? 3 + 1 : 0 + 1; j < tmpString.length; j++) {
				Pattern patternValue = Pattern.compile("([^\\s><=!]+)(\\s*)([><=!]+)(\\s*)([^\r\n]+)"); //$numvar >=,<,>,<= number2
				Scanner sc = new Scanner(tmpString[j]);
				MatchResult result2 = sc.findInLine(patternValue) == null ? null : sc.match();
				if(result2 == null) {
					if(tmpString[j].startsWith("!")) {
						tmpString[j] = tmpString[j].substring(2);				//Variable must not be set
						if(saveData.contains(tmpString[j])) {
							found = false;
							break;
						}
						continue;
					} else if(tmpString[j].startsWith("$")) {
						tmpString[j] = tmpString[j].substring(1);			//Variable must be set
						if(!saveData.contains(tmpString[j])) {
							found = false;
							break;
						}
						continue;
					} else if(tmpString[j].startsWith("%")) {				//Read value from variable
						int[] value = new int[1];
						if(line == 0) {
							result[subgraphicCount[0]].bounds = new Rect();
							saveData.get(tmpString[j].substring(1), value);
							result[subgraphicCount[0]].bounds.left = value[0];
						} else if(line == 1) {
							saveData.get(tmpString[j].substring(1), value);
							result[subgraphicCount[0]].bounds.top = value[0];
						} else if(line == 2) {
							saveData.get(tmpString[j].substring(1), value);
							result[subgraphicCount[0]].bounds.right = value[0];
						} else if(line == 3) {
							saveData.get(tmpString[j].substring(1), value);
							result[subgraphicCount[0]].bounds.bottom = value[0];
						}
					} else {		//Hard values
						if(line == 0) {						//Left
							result[subgraphicCount[0]].bounds = new Rect();
							result[subgraphicCount[0]].bounds.left = Integer.parseInt(tmpString[j]);
						} else if(line == 1)				//Upper
							result[subgraphicCount[0]].bounds.top = Integer.parseInt(tmpString[j]);
						else if(line == 2)					//Right
							result[subgraphicCount[0]].bounds.right = Integer.parseInt(tmpString[j]);
						else if(line == 3)					//Bottom
							result[subgraphicCount[0]].bounds.bottom = Integer.parseInt(tmpString[j]);
					}
					line++;
					continue;
				} else {
					for(int k = 0; k < 3; k++) {
						parsedString[k] = result2.group(k * 2 + 1).trim();
					}
					parsedValues[0] = parsedValues[1] = 0;
					if(parsedString[0].startsWith("$")) {
						if(saveData.get(parsedString[0].substring(1), retValue)) parsedValues[0] = retValue[0];
					} else parsedValues[0] = Integer.parseInt(parsedString[0]);
					if(parsedString[2].startsWith("$")) {
						if(saveData.get(parsedString[2].substring(1), retValue)) parsedValues[1] = retValue[0];
					} else parsedValues[1] = Integer.parseInt(parsedString[2]);
					
					//Check inequality
					if(">".equals(parsedString[1])) {
						if(parsedValues[0] <= parsedValues[1]) found = false;
					} else if(">=".equals(parsedString[1])) {
						if(parsedValues[0] < parsedValues[1]) found = false;
					} else if("<".equals(parsedString[1])) {
						if(parsedValues[0] >= parsedValues[1]) found = false;
					} else if("<=".equals(parsedString[1])) {
						if(parsedValues[0] > parsedValues[1]) found = false;
					} else if("==".equals(parsedString[1])) {
						if(parsedValues[0] != parsedValues[1]) found = false;
					} else if("!=".equals(parsedString[1])) {
						if(parsedValues[0] == parsedValues[1]) found = false;
					}

					if(!found) break;
				}
			}
			
			if(found) {
				// Exactly 2 or 4 coordinates are kept. With 2, right and bottom become 0. With 0,
				// 1, 3 or 5 or more, bounds becomes null.
				if(line > 1 && line != 3 && line <= 4) {
					//Only left and top given: zero the rest
					if(line == 2) {
						result[subgraphicCount[0]].bounds.bottom = result[subgraphicCount[0]].bounds.right = 0;
					}
				} else result[subgraphicCount[0]].bounds = null;
				
				if(isDiv) {									//Set graphic division coordinates
					// Strips the 4-character "DIV:" prefix. The tile index is a literal, or "$var",
					// which gives 0 when the variable is unset.
					result[subgraphicCount[0]].name = tmpString[0].substring(4);
					result[subgraphicCount[0]].tileSize.x = Integer.parseInt(tmpString[1]);	//Tile width
					result[subgraphicCount[0]].tileSize.y = Integer.parseInt(tmpString[2]);	//Tile height
					result[subgraphicCount[0]].tileIndex = 0;					//Tile index
					if(tmpString[3].startsWith("$")) {
						if(saveData.get(tmpString[3].substring(1), retValue)) result[subgraphicCount[0]].tileIndex = retValue[0];
					} else result[subgraphicCount[0]].tileIndex = Integer.parseInt(tmpString[3]);
				} else {
					result[subgraphicCount[0]].name = tmpString[0];		//Subgraphic name
					result[subgraphicCount[0]].tileSize = null;			//Not tiled
				}
				
				subgraphicCount[0]++;
			}
		}
		
		return result;
	}
	
	//Return event script filename
	public String getScriptName() {
		return scriptName;
	}
	
	//Set current command set
	public void selectCommandBlock(String commandName) {
		int start, end;
		start = -1;
		end = -2;
		for(int i = 0; i < commandLines.length; i++) {			//For each line
			if(start >= 0) {
				if(commandLines[i].indexOf("[") >= 0) {		//Bracketed line ([])
					end = i - 1;
					break;
				}
			} else if(("[" + commandName + "]").equals(commandLines[i]))	//Current command set found
				start = i + 1;
		}
		
		if(end == -2) end = commandLines.length - 1;
		// A header followed directly by another leaves currentLines and lineIndex unchanged.
		if(start > end) return;			//Return if no commands
		currentLines = new String[end - start + 1];
		System.arraycopy(commandLines, start, currentLines, 0, end - start + 1);
		lineIndex = 0;
	}
	
	//Return current line
	public String getCurrentLine() {
		// Null when no block is selected or the last line has been passed.
		if(currentLines == null) return null;
		if(lineIndex >= currentLines.length) return null;
		
		return currentLines[lineIndex];
	}
	
	//Load event script
	public void loadScript(String scriptName) {
		this.scriptName = scriptName;
		
		//Read byte data for event script into memory
		InputStream file = resources.openRawResource(resources.getIdentifier(scriptName, "raw", packageName));
		
		String eventScript = null;
		try {
			eventScript = readStream(file);
		} catch (Exception e) {}
		
		// Lines are split on CRLF only and then trimmed. Each section array is first sized to the
		// whole script, then cut down to its line count.
		String[] lines = eventScript.split("\r\n");				//Break up the event script
		
		//Get [graphic], [region], [command], [hint] and [subgraphic] contents
		int[] counter = new int[5];
		counter[0] = 0;
		counter[1] = 0;
		counter[2] = 0;
		counter[3] = 0;
		counter[4] = 0;
		String[] block = null;
		int blockId = -1;
		for(int i = 0; i < lines.length; i++) {					//Get lines
			lines[i] = lines[i].trim();
			if("[[graphic]]".equals(lines[i])) {
				graphicLines = new String[lines.length];
				block = graphicLines;
				blockId = 0;
			} else if("[[region]]".equals(lines[i])) {
				regionLines = new String[lines.length];
				block = regionLines;
				blockId = 1;
			} else if("[[command]]".equals(lines[i])) {
				commandLines = new String[lines.length];
				block = commandLines;
				blockId = 2;
			} else if("[[hint]]".equals(lines[i])) {
				hintLines = new String[lines.length];
				block = hintLines;
				blockId = 3;
			} else if("[[subgraphic]]".equals(lines[i])) {
				subgraphicLines = new String[lines.length];
				block = subgraphicLines;
				blockId = 4;
			} else {
				block[counter[blockId]] = lines[i];
				counter[blockId]++;
			}
		}
		
		String[] block2 = new String[counter[0]];
		System.arraycopy(graphicLines, 0, block2, 0, counter[0]);
		graphicLines = block2;
		block2 = new String[counter[1]];
		System.arraycopy(regionLines, 0, block2, 0, counter[1]);
		regionLines = block2;
		block2 = new String[counter[2]];
		System.arraycopy(commandLines, 0, block2, 0, counter[2]);
		commandLines = block2;
		// An empty hint or subgraphic section becomes null, so parseSubgraphics returns null
		// early.
		if(counter[3] > 0) {
			block2 = new String[counter[3]];
			System.arraycopy(hintLines, 0, block2, 0, counter[3]);
			hintLines = block2;
		} else hintLines = null;
		if(counter[4] > 0) {
			block2 = new String[counter[4]];
			System.arraycopy(subgraphicLines, 0, block2, 0, counter[4]);
			subgraphicLines = block2;
		} else subgraphicLines = null;
	}
	
	//Return region count
	public int getRegionCount() {
		if(regionLines == null) return 0;
		// Adds 3 to the region line count: the direction line becomes four slots. For example, 5
		// region lines give 8 slots, numbered 0–7.
		final int DIRECTIONS = 3;
		int regions = DIRECTIONS;
		regions += regionLines.length;
		
		return regions;
	}
	
	//Go to the next line
	public boolean advanceLine() {
		//If there are no current commands
		if(currentLines == null) return false;
		// Once past the end, lineIndex stays there, so getCurrentLine returns null.
		lineIndex++;
		if(lineIndex >= currentLines.length) return false;
		return true;
	}
}
