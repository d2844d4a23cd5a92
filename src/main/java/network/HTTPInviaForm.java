/*
 * Sends the chosen lineup: the constructor builds the URL from the stored credentials and the
 * player ids, run only shows a Si/No confirmation alert, and commandAction handles all three
 * commands. Si starts the GET on a new thread, and displayResult then shows either the reply's
 * error message or the reply text in a form whose Esci command ends the MIDlet; No returns to the
 * lineup screen. The commands are fields so that commandAction can tell them apart by reference.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import main.MainMidlet;

import schermate.formazione.SchermataFormazione;

public class HTTPInviaForm implements Runnable, CommandListener{
	private String URL = "";
	private Display display;
	private Command si;
	private Command no;
	private Command exit;
	private Alert a;
	private SchermataFormazione canvas;
	private MainMidlet mainMidlet;
	
	public HTTPInviaForm(MainMidlet mainMidlet, SchermataFormazione canvas) {
		String link = mainMidlet.readPar("Link");
		String username = mainMidlet.readPar("Username");
		String password = mainMidlet.readPar("Password");
		URL = link + "/cell_insertform.php?user=" + HTTPGetRosa.encode(username) + "&pass="+HTTPGetRosa.encode(password);
		display = Display.getDisplay(mainMidlet);
		this.canvas = canvas;
		this.mainMidlet = mainMidlet;
		
		String form = "";
		// Starters come first, then reserves, each id followed by a dash; starters 0 and 3 with
		// reserve 5 give 0-3-5-.
		for (int i=0; i<canvas.formazione.sizeTitolari(); i++)
			form += canvas.formazione.getTitolareAt(i).getId() + "-";
		for (int i=0; i<canvas.formazione.sizeRiserve(); i++)
			form += canvas.formazione.getRiservaAt(i).getId() + "-";
		
		URL += "&form=" + form;

	}

	
	public void run(){
		a = new Alert("Attenzione", "Inviare la formazione?", null,
				  AlertType.INFO);
		si = new Command("Si", Command.OK, 1);
		no = new Command("No", Command.EXIT, 1);
		a.addCommand(si);
		a.addCommand(no);
		a.setCommandListener(this);
		display.setCurrent(a);

	}
	
	private void displayResult(String sb){
		if (sb.indexOf("<error>") != -1){
				String message = sb.substring(sb.indexOf("<error>") + 7, sb.indexOf("</error>"));
				Alert a = new Alert("Attenzione", message, null,
									  AlertType.WARNING);
				display.setCurrent(a);
		} else {
			// Any reply without an error tag is shown as it is, in small system text.
			StringItem s = new StringItem("form", sb);
			Font font = Font.getFont ( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
			s.setFont(font);
			exit = new Command("Esci", Command.EXIT, 1);
			Form f = new Form("");
			f.append(s);
			f.addCommand(exit);
			f.setCommandListener(this);
			display.setCurrent(f);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == si){
			// The request runs on its own thread, so the command callback returns at once.
			new Thread() {
				public void run() {
					HttpConnection conn = null;
					InputStream is = null;
					int rc = -1;
					try{
						conn = (HttpConnection)Connector.open(URL);
						rc = conn.getResponseCode();
						// Only a 200 reply is read; the body is collected one byte at a time and
						// decoded with the platform default charset.
						if (rc == HttpConnection.HTTP_OK) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							is = conn.openInputStream();
							int c;
							while((c=is.read()) != -1){
								baos.write(c);
							}
							String s = new String(baos.toByteArray());
							baos.close();
							is.close();
							conn.close();
							displayResult(s);
						}
					} catch (IOException e){
						e.printStackTrace();
						display.setCurrent(new Alert("Attenzione", "Connessione non riuscita", null, AlertType.ERROR));
					} finally {
						try {
							if (is != null) is.close();
							if (conn != null) conn.close();
						} catch (IOException e) {
						}
					}
				}
			}.start();
		}
		if (command == no){
			display.setCurrent(canvas);
		}
		// exit is only set once a reply form has been built, so Esci exists only on that form.
		if (command == exit){
			mainMidlet.notifyDestroyed();
		}
		
		
	}
}
