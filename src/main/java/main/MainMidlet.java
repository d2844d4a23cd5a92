/*
 * Starts the application: the constructor loads the font image and builds the home and lineup
 * screens, startApp shows the home form, and requestRosa fetches the roster on a background
 * thread. writePar and readPar keep one string per record store named by parName, which the
 * network classes read back as Link, Username and Password.
 */
package main;

import font.FixFont;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import network.HTTPGetRosa;

import schermate.formazione.SchermataFormazione;
import schermate.home.SchermataHome;

public class MainMidlet extends MIDlet{

  private Display    display;
  private SchermataFormazione schermataForm;
  private SchermataHome schermataHome;

	public MainMidlet() {

		//Inizializzo i font
		try {
			FixFont.initialise("/fontset.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		display  = Display.getDisplay(this);
		schermataForm = new SchermataFormazione(this);
		schermataHome = new SchermataHome(this);
	}

	protected void startApp() {
		showHome();
	}
	protected void pauseApp() {
	}
	protected void destroyApp(boolean unconditional) {
	}

	public void showHome() {
		display.setCurrent(schermataHome.form);
	}

	public void writePar(String s, String parName){
		try{
			RecordStore rs = RecordStore.openRecordStore(parName, true);
			RecordEnumeration res = rs.enumerateRecords(null, null, false);
			while (res.hasNextElement()){
				// Every old record is deleted first, so the store holds only the new value.
				rs.deleteRecord(res.nextRecordId());
			}
			byte[] b = s.getBytes();
			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public String readPar(String parName){
		String s = "";
		byte[] b = new byte[120];
		try{
			// Passing true creates an empty store on the first read, so a parameter never written
			// comes back as the empty string.
			RecordStore rs = RecordStore.openRecordStore(parName, true);
			RecordEnumeration res = rs.enumerateRecords(null, null, false);
			while (res.hasNextElement()){
				b = res.nextRecord();
				s = new String(b);
			}
			rs.closeRecordStore();
		} catch (InvalidRecordIDException e){
		} catch (Exception e){
			e.printStackTrace();
		}
		return s;
	}

	public void requestRosa(){
		// HTTPGetRosa reads the stored parameters here, on the calling thread; only the request
		// runs on the new thread.
		HTTPGetRosa con = new HTTPGetRosa(this, schermataForm);
		Thread th = new Thread(con);
		th.start();
	}

	public void showFormComposer(){
		display.setCurrent(schermataForm);
	}
}
