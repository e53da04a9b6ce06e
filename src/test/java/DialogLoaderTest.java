/*
 * Checks DialogLoader's joining of two bytes and that its tables hold 60 dialogs and 19 speaker
 * names.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DialogLoaderTest {

	@Test
	public void readShortJoinsTwoBytesLowFirstAndCountsNegativeBytesAsHigh() {
		DialogLoader loader = new DialogLoader();
		// 0x2C is 44 in the low byte and 1 in the high byte gives 256, so 44 + 256 = 300.
		assertEquals(300, loader.readShort(0x2C, 0x01));
		assertEquals(255, loader.readShort(-1, 0));
		// -128 counts as 0x80 and -1 as 0xFF, giving 0xFF80.
		assertEquals(0xFF80, loader.readShort(-128, -1));
		assertEquals(0, loader.readShort(0, 0));
	}

	@Test
	public void readsEveryDialogAndSpeakerNameTheScenesUse() {
		DialogLoader loader = new DialogLoader();
		assertEquals(60, loader.dialogs.length);
		assertEquals(19, loader.titles.length);
		for (int i = 0; i < loader.dialogs.length; i++) {
			assertEquals("第" + i + "段对话", loader.dialogs[i][0]);
		}
		assertEquals("说话人18", loader.titles[18]);
	}
}
