/*
 * Checks that the DrawableIds and MediaIds classes match the generated R classes name for name and
 * value for value. Ids the game uses as constants then agree with resources looked up by name.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;

import com.weldania.tanteidasshutsu.R;

import java.lang.reflect.Field;

import org.junit.Test;

public class ResourceIdsTest {
	/** R holds every field of ids with its value, and the names of more besides. */
	private static void assertSameIds(Class<?> ids, Class<?> r, String... more) throws Exception {
		// Counting the fields first means R may hold no names beyond the ids and the listed
		// extras.
		assertEquals(ids.getFields().length + more.length, r.getFields().length);
		for (Field f : ids.getFields()) {
			assertEquals(f.getName(), f.getInt(null), r.getField(f.getName()).getInt(null));
		}
		// getField throws NoSuchFieldException for a missing extra, which fails the test.
		for (String name : more) {
			r.getField(name);
		}
	}

	@Test
	public void rMatchesDrawableAndMediaIds() throws Exception {
		// The grid puzzle's number buttons, which PuzzlePanel looks up by name.
		assertSameIds(DrawableIds.class, R.drawable.class, "sys_button_1", "sys_button_2", "sys_button_3",
				"sys_button_4", "sys_button_5", "sys_button_6", "sys_button_7", "sys_button_8", "sys_button_9");
		assertSameIds(MediaIds.class, R.raw.class);
	}
}
