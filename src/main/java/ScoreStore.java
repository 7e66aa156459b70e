/*
 * Keeps five integer high scores in the "top5" record store, one 4-byte int per record, with
 * record IDs 1 to 5 standing for places 1 to 5. Every call opens and closes the store itself. The
 * first read or write on an empty store fills all five records with one value, so later calls can
 * address any place with getRecord or setRecord.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

class ScoreStore
{
    private RecordStore store = null;

    public ScoreStore()
    {
    }  //default constructor

    //method read the score from store
    public int readScore(int place)
    {
        int retval = 0;
        try
        {
            store = RecordStore.openRecordStore("top5", true);
            //if nothing in store write a zero value score

            if (store.getNumRecords() == 0)
            {
                retval = 0;
                writeScore(0, 1);
            }
            else
            {
                ByteArrayInputStream bais;
                DataInputStream dis;
                bais = new ByteArrayInputStream(store.getRecord(place));
                dis = new DataInputStream(bais);
                try
                {
                    retval = dis.readInt();
                }
                catch (EOFException e)
                {
                }
                catch (IOException e)
                {
                }
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        // Any failure, such as a missing record or a short read, leaves the result at 0.
        return retval;
    }

    //method write a score into rms
    public void writeScore(int value, int place)
    {
        try
        {
            store = RecordStore.openRecordStore("top5", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try
            {
                dos.writeInt(value);
            }
            catch (IOException e)
            {
            }
            byte[] scoreBuf = baos.toByteArray();
            // On an empty store, place is ignored and value is added five times, so writeScore(0,
            // 1) leaves zeros in records 1 to 5.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(scoreBuf, 0, scoreBuf.length);
                store.addRecord(scoreBuf, 0, scoreBuf.length);
                store.addRecord(scoreBuf, 0, scoreBuf.length);
                store.addRecord(scoreBuf, 0, scoreBuf.length);
                store.addRecord(scoreBuf, 0, scoreBuf.length);
            }
            else
            {
                store.setRecord(place, scoreBuf, 0, scoreBuf.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }
}
