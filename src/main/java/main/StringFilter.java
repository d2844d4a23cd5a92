/*
 * Matches records whose upper-cased text starts with filter, which is not upper-cased itself; a
 * null filter matches nothing.
 */
package main;

import javax.microedition.rms.RecordFilter;

public class StringFilter implements RecordFilter{
	private String filter = null;
	
	public StringFilter(String filter){
		this.filter = filter;
	}
	public boolean matches(byte[] recordByte) {
		String record = new String (recordByte).toUpperCase();
		if (filter != null && record.startsWith(filter))
			return true;
		return false;
	}
}
