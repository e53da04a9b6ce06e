/*
 * Reads the /dialog.tgm resource once, in the constructor, into dialogs, per-line dialogFlags and
 * titles. Layout: a dialog count byte; then per dialog a line count byte; then per line a flag
 * byte, a two-byte length (low byte first) and that many UTF-8 bytes; then a title count byte and
 * length-prefixed titles. An IOException is swallowed, so later arrays may be left null or partly
 * filled.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DialogLoader
{
	public String[][] dialogs = null;
	public int[][] dialogFlags = null;
	public String[] titles = null;
	
	public DialogLoader()
	{
		InputStream is = null;
		try
		{
			System.out.println("start to read");
			is = getClass().getResourceAsStream("/dialog.tgm");
			int dialogLength = is.read();
			if (dialogLength < 0)
				dialogLength += 0x100;
			dialogs = new String[dialogLength][];
			dialogFlags = new int[dialogLength][];
			for (int dialogIndex = 0; dialogIndex < dialogLength; ++dialogIndex)
			{
				int dialogLine = is.read();
				if (dialogLine < 0)
					dialogLine += 0x100;
				dialogs[dialogIndex] = new String[dialogLine];
				dialogFlags[dialogIndex] = new int[dialogLine];
				for (int lineIndex = 0; lineIndex < dialogLine; ++lineIndex)
				{
					dialogFlags[dialogIndex][lineIndex] = is.read();
					byte[] content = new byte[readShort(is.read(), is.read())];
					new DataInputStream(is).readFully(content);
					dialogs[dialogIndex][lineIndex] = new String(content, "UTF-8");
				}
			}
			int titleLength = is.read();
			titles = new String[titleLength];
			for (int titleIndex = 0; titleIndex < titleLength; ++titleIndex)
			{
				byte[] content = new byte[readShort(is.read(), is.read())];
				new DataInputStream(is).readFully(content);
				titles[titleIndex] = new String(content, "UTF-8");
			}
		}
		catch (IOException e)
		{}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e2)
				{}
			}
		}
	}
	
	/**
	 * Joins two read() results into an unsigned length, low byte first. For example, tail 16 and
	 * head 2 give (2 << 8) + 16 = 528.
	 */
	public int readShort(int tail, int head)
	{
		if (head < 0) head += 0x100;
		int result = (head << 8) + tail;
		if (tail < 0) result += 0x100;
		return result;
	}
	
}
