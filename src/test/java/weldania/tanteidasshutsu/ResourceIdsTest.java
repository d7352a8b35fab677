package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;

import com.weldania.tanteidasshutsu.R;

import java.lang.reflect.Field;

import org.junit.Test;

public class ResourceIdsTest {
	private static void assertSameIds(Class<?> ids, Class<?> r) throws Exception {
		assertEquals(ids.getFields().length, r.getFields().length);
		for (Field f : ids.getFields()) {
			assertEquals(f.getName(), f.getInt(null), r.getField(f.getName()).getInt(null));
		}
	}

	@Test
	public void rMatchesDrawableAndMediaIds() throws Exception {
		assertSameIds(DrawableIds.class, R.drawable.class);
		assertSameIds(MediaIds.class, R.raw.class);
	}
}
