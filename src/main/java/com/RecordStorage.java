/*
 * Stores string settings by name in the "counter" record store, with each record holding the text
 * "#name#value". Every call opens the store, creating it if needed, and closes it again.
 */
package com;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {

    private static String storeName = "counter";
    private static RecordStore store;

    public static String readValue(String name) {
        String value = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // If several records match, the last one wins. No match returns "", and a store error
            // returns null.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String marker = "#" + name + "#";
                String data = new String(store.getRecord(i));
                if (data.indexOf(marker) >= 0) {
                    value = data.substring(data.indexOf(marker) + marker.length());
                }
            }
            store.closeRecordStore();
            return value;
        } catch (RecordStoreException rse) {
            return null;
        }
    }

    public static String saveValue(String name, String value) {
        String data = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String marker = "#" + name + "#";
                String record = new String(store.getRecord(i));
                if (record.indexOf(marker) >= 0) {
                    // Each record that carries the marker is rewritten with the new value.
                    data = "#" + name + "#"+value;
                    store.setRecord(i, data.getBytes(), 0, data.getBytes().length);
                }
            }

            store.closeRecordStore();
            // data still holds the literal "" only when nothing was rewritten, so this identity
            // check means no match, and a new record is added.
            if(data=="")
            {
               addValue(name, value);
            }
            // Returns "" on success, or the exception message on failure.
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    private static String addValue(String name, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String temp = "#" + name + "#" + value;
            store.addRecord(temp.getBytes(), 0, temp.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }
}
