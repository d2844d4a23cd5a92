/*
 * Each test starts MainMidlet in a new headless host through Emulator and checks one thing through
 * it. The first test checks that the home fields are saved across a restart. The second checks
 * that Esci ends the MIDlet. The third runs StringFilter against a real RecordStore.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MainMidletTest {

	@Test
	public void homeShowsTheSavedFieldsAndEmptyOnesOnAFirstStart() throws Exception {
		MainMidlet midlet = Emulator.start();
		assertArrayEquals(new String[] {"Username=", "Password=", "Link="}, Emulator.homeFields(midlet));

		midlet.writePar("mario", "Username");
		midlet.writePar("calcio", "Password");
		midlet.writePar("http://127.0.0.1:8080", "Link");
		// restart keeps the host and its RMS, so the three values written by writePar must come
		// back as field values; start() here would open a new host with an empty RMS instead.
		midlet = Emulator.restart();
		assertArrayEquals(new String[] {"Username=mario", "Password=calcio", "Link=http://127.0.0.1:8080"},
				Emulator.homeFields(midlet));
	}

	@Test
	public void esciEndsTheMidlet() throws Exception {
		MainMidlet midlet = Emulator.start();
		Emulator.command(midlet, "Esci");
		assertTrue(Emulator.ended(midlet));
	}

	@Test
	public void stringFilterSelectsRecordsWhoseUpperCasedTextStartsWithIt() throws Exception {
		// Only the host is needed here: starting it lets the RecordStore calls below use its
		// memory RMS.
		Emulator.start();
		RecordStore rs = RecordStore.openRecordStore("nomi", true);
		for (String s : new String[] {"mario", "Marco", "luca", "amaro"}) {
			rs.addRecord(s.getBytes(), 0, s.length());
		}
		// Upper-cased, the records are MARIO, MARCO, LUCA and AMARO, so "MA" matches the first
		// two; "ma" matches none because an upper-cased text never starts with lower-case letters.
		assertEquals(2, rs.enumerateRecords(new StringFilter("MA"), null, false).numRecords());
		assertEquals(0, rs.enumerateRecords(new StringFilter("ma"), null, false).numRecords());
		rs.closeRecordStore();
	}
}
