/*
 * Tests SaveData's variable table of 128 slots, and a save and load round trip. The round trip
 * uses a ProjectMain that is built but not started, as the Context.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	@Test
	public void variablesFillTheSlotsAndFreeThem() {
		SaveData save = new SaveData();
		int[] value = { 7 };
		// A get that fails writes 0 into the out array, replacing the 7.
		assertFalse(save.get("a", value));
		assertEquals(0, value[0]);
		for (int i = 0; i < 128; i++) assertTrue(save.put("v" + i, i));
		// With all 128 slots full, a new name is refused but an existing name is overwritten.
		// Removing v5 frees a slot, and a second remove of it returns false.
		assertFalse(save.put("extra", 1));
		assertTrue(save.put("v5", 50));
		assertTrue(save.get("v5", value));
		assertEquals(50, value[0]);
		assertTrue(save.remove("v5"));
		assertFalse(save.contains("v5"));
		assertFalse(save.remove("v5"));
		assertTrue(save.put("extra", 1));
	}

	@Test
	public void saveWritesWhatLoadReads() {
		ProjectMain activity = Robolectric.buildActivity(ProjectMain.class).get();
		SaveData save = new SaveData();
		save.put("f", 3);
		save.subtitle = "view_kita_aircon";
		save.title = "view_kita";
		save.soundOn = false;
		Sprite[] slots = new Sprite[6];
		for (int i = 0; i < 6; i++) {
			// Each sprite's sixth argument, i + 10, comes back as its state, and its overlay mode,
			// i % 2, as its layer. So slot 5 reads state 15 and layer 1, and slot 4 reads layer 0.
			slots[i] = new Sprite(0, 0, 0, 1, 1, i + 10, null);
			slots[i].setOverlayMode(i % 2);
		}
		save.save(activity, slots);
		SaveData read = new SaveData();
		read.load(activity);
		int[] value = new int[1];
		assertTrue(read.get("f", value));
		assertEquals(3, value[0]);
		assertEquals("view_kita_aircon", read.subtitle);
		assertEquals("view_kita", read.title);
		assertFalse(read.soundOn);
		assertEquals(15, read.states[5]);
		assertEquals(1, read.layers[5]);
		assertEquals(0, read.layers[4]);
	}
}
