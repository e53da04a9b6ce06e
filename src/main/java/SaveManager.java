import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Keeps chapter as one 4-byte int in record 1 of the "GameRecord" store.
 */
public class SaveManager
{
	private RecordStore rsdata;

	private byte[] serialize() throws IOException
	{
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		DataOutputStream da = new DataOutputStream(ba);
		da.writeInt(GameResources.chapter);
		ba.close();
		da.close();
		// writeInt passes its bytes straight to ba, so they are already there even though ba is
		// closed first.
		return ba.toByteArray();
	}
	private void deserialize(byte[] data) throws IOException
	{
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream di = new DataInputStream(bi);
		GameResources.chapter = di.readInt();
		bi.close();
		di.close();
	}
	
	public void save()
	{
		try
		{
			rsdata = RecordStore.openRecordStore("GameRecord", true);
			byte[] data = serialize();
			// A next ID of 1 means no record was ever added. The first save creates record 1, and
			// later saves overwrite it.
			if (rsdata.getNextRecordID() == 1)
				rsdata.addRecord(data, 0, data.length);
			else
				rsdata.setRecord(1, data, 0, data.length);
			rsdata.closeRecordStore();
			rsdata = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the store has no record. After an exception it still returns true,
	 * and chapter may be unchanged.
	 */
	public boolean load()
	{
		try
		{
			rsdata = RecordStore.openRecordStore("GameRecord", true);
			if (rsdata.getNextRecordID() == 1)
			{
				rsdata.closeRecordStore();
				rsdata = null;
				return false; // not exist
			}
			byte[] data = null;
			data = rsdata.getRecord(1);
			deserialize(data);
			rsdata.closeRecordStore();
			rsdata = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
