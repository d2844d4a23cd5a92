package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MainMidletTest {

	private static String[] fields(MainMidlet midlet) {
		Form home = (Form) Emulator.current(midlet);
		String[] f = new String[home.size()];
		for (int i = 0; i < f.length; i++) {
			TextField t = (TextField) home.get(i);
			f[i] = t.getLabel() + "=" + t.getString();
		}
		return f;
	}

	@Test
	public void homeShowsTheSavedFieldsAndEmptyOnesOnAFirstStart() throws Exception {
		MainMidlet midlet = Emulator.start();
		assertArrayEquals(new String[] {"Username=", "Password=", "Link="}, fields(midlet));

		midlet.writePar("mario", "Username");
		midlet.writePar("calcio", "Password");
		midlet.writePar("http://127.0.0.1:8080", "Link");
		midlet = Emulator.restart();
		assertArrayEquals(new String[] {"Username=mario", "Password=calcio", "Link=http://127.0.0.1:8080"},
				fields(midlet));
	}

	@Test
	public void esciEndsTheMidlet() throws Exception {
		MainMidlet midlet = Emulator.start();
		Emulator.command(midlet, "Esci");
		assertTrue(Emulator.ended(midlet));
	}

	@Test
	public void stringFilterSelectsRecordsWhoseUpperCasedTextStartsWithIt() throws Exception {
		Emulator.start();
		RecordStore rs = RecordStore.openRecordStore("nomi", true);
		for (String s : new String[] {"mario", "Marco", "luca", "amaro"}) {
			rs.addRecord(s.getBytes(), 0, s.length());
		}
		assertEquals(2, rs.enumerateRecords(new StringFilter("MA"), null, false).numRecords());
		assertEquals(0, rs.enumerateRecords(new StringFilter("ma"), null, false).numRecords());
		rs.closeRecordStore();
	}
}
