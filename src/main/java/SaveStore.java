/*
 * Saves and loads game state as a single record in the record store "3DR.Spider". saveGame deletes
 * the store, serialises through the overridable writeState into a byte array and adds it as the
 * only record. loadGame hands the first enumerated record to readState. The base writeState and
 * readState write and read one int and one UTF string. I/O errors inside either method are
 * swallowed, and record-store errors make the call return false.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveStore extends StateHolder {
   public void writeState(DataOutputStream out) {
      try {
         out.writeInt(0);
         out.writeUTF("zero");
      } catch (IOException e) {
      }

   }

   public void readState(DataInputStream in) {
      try {
         in.readInt();
         in.readUTF();
      } catch (IOException e) {
      }

   }

   public final boolean saveGame() {
      // Deleting first means the new record is the only one, so loadGame's first enumerated record
      // is always the latest save.
      deleteStore();
      boolean result = false;
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore("3DR.Spider", true);
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bos);

         try {
            this.writeState(out);
            // The streams are closed before toByteArray so nothing buffered is left out of the
            // record.
            out.close();
            bos.close();
         } catch (IOException e) {
         }

         byte[] rec = bos.toByteArray();
         store.addRecord(rec, 0, rec.length);
         store.closeRecordStore();
         result = true;
      } catch (RecordStoreException e) {
         // On failure the store is closed but left in place; the next saveGame deletes it first
         // anyway.
         closeStore(store);
      }

      return result;
   }

   public final boolean loadGame() {
      boolean result = false;
      RecordStore store = null;

      try {
         // Opening with create set to true means a missing store is created empty. Loading then
         // finds no record, skips readState and still returns true.
         store = RecordStore.openRecordStore("3DR.Spider", true);
         // No filter and no comparator, so the enumeration order is whatever the record store
         // gives.
         RecordEnumeration e = store.enumerateRecords(null, null, false);
         if (e.hasNextElement()) {
            byte[] rec = e.nextRecord();
            ByteArrayInputStream bi = new ByteArrayInputStream(rec);
            DataInputStream in = new DataInputStream(bi);
            this.readState(in);

            try {
               in.close();
               bi.close();
            } catch (IOException ioe) {
            }
         }

         store.closeRecordStore();
         result = true;
      } catch (RecordStoreException rse) {
         closeStore(store);
         // A store that cannot be read is closed and then removed, so the next load starts from an
         // empty store.
         deleteStore();
      }

      return result;
   }

   /**
    * Closes a store left open by a failed save or load, so that deleteStore can remove it.
    */
   private static void closeStore(RecordStore store) {
      if (store != null) {
         try {
            store.closeRecordStore();
         } catch (RecordStoreException e) {
         }
      }

   }

   /**
    * Errors are ignored, including the case where the store does not exist yet.
    */
   public static void deleteStore() {
      try {
         RecordStore.deleteRecordStore("3DR.Spider");
      } catch (RecordStoreException e) {
      }

   }
}
