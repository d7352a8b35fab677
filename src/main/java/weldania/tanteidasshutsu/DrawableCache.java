/*
 * Caches up to 128 drawables in a fixed array, keyed by resource ID, so every caller asking for
 * the same ID gets the same CachedBitmap object. getById and getByName search linearly and, on a
 * miss, load the drawable and append it. remove recycles an entry and closes the gap, and
 * loadPrefix preloads entries by name. Because entries are shared, removing one affects every
 * holder of it.
 */
package weldania.tanteidasshutsu;

import android.content.res.Resources;

import java.lang.reflect.Field;

//画像リソースキャッシュ
public class DrawableCache {
	//配列の上限数
	private int capacity;
	//配列
	private CachedBitmap[] entries;
	//配列内の要素数
	private int count;
	//リソースへのアクセスに必要
	private Resources resources;
	
	public DrawableCache(Resources r)
	{
		capacity = 128;
		resources = r;
		entries = new CachedBitmap[capacity];
		count = 0;
	}
	
	public int size()
	{
		return count;
	}
	
	//XXX:一致するRIDがあるかどうか
	public int indexOf(CachedBitmap b)
	{
		for (int i = 0; i < count; i++)
		{
			if (entries[i].resourceId == b.resourceId)
			{
				return i;
			}
		}
		return -1;
	}
	
	//XXX:リソースIDからcaches内のCachedBitmapを得る
	public CachedBitmap getById(int resId)
	{
		//すでに存在しているIDなら、そのCachedBitmapを返す
		for (int i = 0; i < count; i++)
		{
			// The scan stops at the first empty slot and returns null without loading anything.
			if (entries[i] == null)
			{
				return null;
			}
			if (resId == entries[i].resourceId)
			{
				return entries[i];
			}
		}
		//新規追加
		//上限に達しているなら何もせず終了
		if (count >= capacity)
		{
			return null;
		}
		entries[count] = new CachedBitmap(resources, resId);
		return entries[count++];
	}
	
	//XXX:リソース名(IDの文字列表現)に対するgetById
	public CachedBitmap getByName(String resName)
	{
		return getById(resources.getIdentifier(resName, "drawable", ProjectMain.packageName));
	}
	
	//XXX:キャッシュからの要素の削除
	public void remove(CachedBitmap b)
	{
		int index = indexOf(b);
		if (index < 0)
		{
			return;
		}
		entries[index].recycle();
		entries[index] = null;
		// Later entries shift one slot left. Example: with count 3, removing index 1 copies slot 2
		// into 1 and the empty slot 3 into 2, then count becomes 2.
		for (int i = index; i < count; i++)
		{
			if (i + 1 < capacity)
			{
				entries[i] = entries[i + 1];
			}
			else
			{
				entries[i] = null;
			}
		}
		count--;
	}
	
	//指定した接頭辞で始まる名前のリソースをすべてキャッシュに読み込む
	public void loadPrefix(String prefix)
	{
		//DrawableIdsのすべての属性を取得
		for (Field f : DrawableIds.class.getFields())
		{
			try {
				String name = f.getName();
				// The underscore is required, so prefix "bg" loads "bg_room" but not "bgm_a".
				if (name.startsWith(prefix + "_"))
				{
					getById(resources.getIdentifier(name, "drawable", ProjectMain.packageName));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
}
