package com;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {

    private static String storeName = "counter";
    private static RecordStore store;

    public static String readValue(String nickName) {
        String value = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String nick = "#" + nickName + "#";
                String data = new String(store.getRecord(i));
                if (data.indexOf(nick) >= 0) {
                    value = data.substring(data.indexOf(nick) + nick.length());
                }
            }
            store.closeRecordStore();
            return value;
        } catch (RecordStoreException rse) {
            return null;
        }
    }

    public static String saveValue(String nickName, String value) {
        String data = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String nick = "#" + nickName + "#";
                String record = new String(store.getRecord(i));
                if (record.indexOf(nick) >= 0) {
                    data = "#" + nickName + "#"+value;
                    store.setRecord(i, data.getBytes(), 0, data.getBytes().length);
                }
            }

            store.closeRecordStore();
            if(data=="")
            {
               addValue(nickName, value);
            }
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    private static String addValue(String nickName, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String temp = "#" + nickName + "#" + value;
            store.addRecord(temp.getBytes(), 0, temp.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }
}
