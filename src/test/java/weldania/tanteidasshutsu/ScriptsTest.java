/*
 * Checks every script among the raw resources in two ways: it loads each one with ScriptReader and
 * also scans it as Shift_JIS text. Every name a script mentions must resolve to a resource, a
 * command block, a known puzzle or an item key. The reachable set starts from the item values and
 * event_opening, and grows with each #move target. After all scripts are scanned, every script
 * must be in it.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Rect;

import com.weldania.tanteidasshutsu.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {
	private static final String PACKAGE = "com.weldania.tanteidasshutsu";
	/**
	 * Group 1 is the command and group 2 the quoted target, with optional space before the quote.
	 */
	private static final Pattern TARGET = Pattern.compile("#(move|goto|puzzle|sound|getitem|lostitem|moveitemview)\\s*\"([^\"]*)\"");
	/**
	 * This matches item names after ifselect, ifnselect, ifhave and ifnhave, and after
	 * #changeitem's first quoted argument.
	 */
	private static final Pattern ITEM = Pattern.compile("(?:if(?:n?select|n?have)|#changeitem \"[^\"]*\",)\\s*\"([^\"]*)\"");

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	private String text(int id) throws Exception {
		try (InputStream in = res.openRawResource(id)) {
			// The script lines end in \r\n, and the section scan below splits on exactly that.
			return new String(in.readAllBytes(), Charset.forName("Shift_JIS"));
		}
	}

	private void assertExists(String name, String type, String where) {
		// getIdentifier returns 0 for a missing resource, so the message names the script, the
		// type and the name.
		assertNotEquals(where + " names " + type + " " + name, 0, res.getIdentifier(name, type, PACKAGE));
	}

	@Test
	public void everyScriptLoadsAndNamesOnlyWhatExists() throws Exception {
		TextTable items = new TextTable(res, R.raw.itemlist);
		Set<String> reached = new HashSet<>(Arrays.asList(items.values));
		reached.add("event_opening");
		List<String> scripts = new ArrayList<>();
		for (int i = 0; i < items.rowCount; i++) {
			assertExists(items.getValue(i), "drawable", "itemlist");
			assertExists(items.getValue(i), "raw", "itemlist");
		}
		List<String> puzzles = Arrays.asList("パズル１", "パズル２", "パズル３");
		for (Field f : MediaIds.class.getFields()) {
			String name = f.getName();
			// Music, sounds and the item table share raw with the scripts, so they are skipped by
			// name.
			if (name.startsWith("bgm_") || name.startsWith("snd_") || name.equals("itemlist")) continue;
			scripts.add(name);
			ScriptReader script = new ScriptReader(PACKAGE, res);
			script.loadScript(name);
			int count = script.getRegionCount();
			String[] blocks = new String[count];
			script.loadRegions(blocks, new Rect[count], new String[count][4]);
			for (String block : blocks) {
				if (block != null) assertTrue(name + " lacks block " + block, script.hasCommandBlock(block));
			}
			String text = text(f.getInt(null));
			// Splitting on [[ leaves each section starting with its header. Each graphic and
			// subgraphic line starts with a drawable name, with DIV: before tiled ones, and the
			// header line is skipped.
			for (String section : text.split("\\[\\[")) {
				if (!section.startsWith("graphic]]") && !section.startsWith("subgraphic]]")) continue;
				for (String line : section.split("\r\n")) {
					if (!line.startsWith("[[") && !line.endsWith("graphic]]")) {
						assertExists(line.split(",")[0].replace("DIV:", ""), "drawable", name);
					}
				}
			}
			Matcher m = TARGET.matcher(text);
			while (m.find()) {
				String target = m.group(2);
				switch (m.group(1)) {
				case "move": assertExists(target, "raw", name); reached.add(target); break;
				case "goto": assertTrue(name + " lacks block " + target, script.hasCommandBlock(target)); break;
				case "puzzle":
					assertTrue(name + ": " + target, puzzles.contains(target));
					assertTrue(script.hasCommandBlock(target + "_OK") && script.hasCommandBlock(target + "_NG"));
					break;
				case "sound": assertExists(target, "raw", name); break;
				// The remaining commands, getitem, lostitem and moveitemview, name items.
				default: assertTrue(name + " names item " + target, items.indexOfKey(target) >= 0);
				}
			}
			m = ITEM.matcher(text);
			while (m.find()) assertTrue(name + " names item " + m.group(1), items.indexOfKey(m.group(1)) >= 0);
		}
		// This check runs after every script is scanned, so a move in a later script still counts.
		for (String name : scripts) assertTrue(name + " is never reached", reached.contains(name));
	}
}
