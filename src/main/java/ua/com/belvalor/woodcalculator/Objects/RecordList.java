/*
 * Wraps a list of FileRecord2 built from a JSON array and offers counting, index access and
 * removal.
 */
package ua.com.belvalor.woodcalculator.Objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordList {
		private ArrayList<FileRecord2> records;
		
		/**
		 * An element that throws JSONException is printed and skipped, so count() can be less than
		 * ar.length() and later indices shift.
		 */
		public RecordList(JSONArray ar){
			records = new ArrayList<FileRecord2>();
			
			for (int i = 0; i <ar.length(); i++){
				try {
					records.add(new FileRecord2(ar.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public int count(){
			return records.size();
		}
		
		public FileRecord2 getRecord(int index){
			return records.get(index);
		}
		
		public void removeRecord(int index){
			records.remove(index);
		}
	}
