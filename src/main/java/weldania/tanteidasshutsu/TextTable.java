/*
 * Loads a comma-separated raw resource, decoded as Shift_JIS with CRLF line breaks, into parallel
 * arrays. Column one is the key, column two the string value, and an optional third column an int,
 * stored as -1 when it is "null" or missing. indexOfKey finds a row by exact key, and the getters
 * read by that index.
 */
package weldania.tanteidasshutsu;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//テキストファイルを外部から取り込むためのクラス
public class TextTable {
	public int rowCount;
	public String[] keys;
	public String[] values;
	public int[] intValues;	//３列目を数値として読み込む
	
	//テキストファイルの各行を"\r\n"で、各列を","で区切る前提
	public TextTable(Resources r, int resourceId)
	{
		InputStream is = r.openRawResource(resourceId);
		String[] rows = null;
		try {
			String fileString = readStream(is);
			// String.split drops trailing empty strings, so a final CRLF adds no empty row.
			rows = fileString.split("\r\n");
		} catch (Exception e) {}
		rowCount = rows.length;
		keys = new String[rowCount];
		values = new String[rowCount];
		intValues = new int[rowCount];
		for (int i = 0; i < rowCount; i++)
		{
			// Each row needs at least two columns. "k,v," splits into just two, so its int value
			// is -1.
			String[] cols = rows[i].split(",");
			keys[i] = new String(cols[0]);
			values[i] = new String(cols[1]);
			if (cols.length >= 3)
			{
				if (cols[2].equals("null"))
				{
					intValues[i] = -1;
				}
				else
				{
					// Example: the row "key,text,3" stores 3.
					intValues[i] = Integer.parseInt(cols[2]);
				}
			}
			else
			{
				intValues[i] = -1;
			}
		}
	}
	
	private String readStream(InputStream is) throws IOException {
		// InputStream を Reader に変換
		InputStreamReader reader = new InputStreamReader(is, "Shift_JIS"); 
		
		// StringBuilder を使用して文字列を連結
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[512]; // 読み込み用バッファ
		int bytesRead;
		
		// ファイルがEOFになるまで読み込む
		while ((bytesRead = reader.read(buffer)) >= 0) {
			sb.append(buffer, 0, bytesRead); // 読み込んだ文字をバッファに保存
		}
		reader.close(); // 元のストリームも閉じる
		return sb.toString();
	}
	
	//引数で指定された文字列と一致するキーがkeys中の何番目の要素かを返す
	public int indexOfKey(String value)
	{
		// Linear search that returns the first matching row, or -1 when no key matches.
		for (int i = 0; i < rowCount; i++)
		{
			if (keys[i].equals(value))
			{
				return i;
			}
		}
		return -1;
	}
	
	public String getValue(int index)
	{
		return values[index];
	}
	
	public String getKey(int index)
	{
		return keys[index];
	}
	
	public int getIntValue(int index)
	{
		return intValues[index];
	}
}
