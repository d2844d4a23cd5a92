/*
 * Fetches the player roster: the constructor builds the request URL from the stored Link, Username
 * and Password, run performs the GET, and displayResult turns the reply into Player objects added
 * to the lineup screen's giocatori before showing that screen. A reply with an error tag becomes a
 * warning alert, and a connection failure an error alert.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import main.MainMidlet;

import schermate.formazione.Player;
import schermate.formazione.SchermataFormazione;

public class HTTPGetRosa implements Runnable{
	private String URL = "";
	private SchermataFormazione canvas = null;
	private Display display;
	
	public HTTPGetRosa(MainMidlet mainMidlet, SchermataFormazione canvas) {
		String link = mainMidlet.readPar("Link");
		String username = mainMidlet.readPar("Username");
		String password = mainMidlet.readPar("Password");
		// Credentials are percent-encoded so that characters such as & or a space cannot split the
		// query.
		URL = link + "/cell_getrosa.php?user=" + encode(username) + "&pass="+encode(password);
		display = Display.getDisplay(mainMidlet);
		this.canvas = canvas;
	}

	
	public void run(){
		HttpConnection conn = null;
		InputStream is = null;
		int rc = -1;
		try{
			conn = (HttpConnection)Connector.open(URL);
			rc = conn.getResponseCode();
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

	/** Percent-encodes a query parameter value, as UTF-8. */
	static String encode(String s) {
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking turns the signed byte into 0-255 so that c >> 4 is a valid hex index; for
			// example é, whose UTF-8 bytes are C3 A9, becomes %C3%A9.
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) != -1) {
				sb.append((char) c);
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return sb.toString();
	}

	private void displayResult(String sb){
		if (sb.indexOf("<error>") == -1){
			String pl="";
			int id = 0;
			
			// Each player is the text before a <br>; text after the last <br> is dropped, and the
			// loop also stops when a <br> begins the remainder.
			while (sb.indexOf("<br>") > 0){
				pl = sb.substring(0, sb.indexOf("<br>"));
				sb = sb.substring(sb.indexOf("<br>") + 4);
				
				Player p = new Player();
				p.setNome(pl.substring(pl.indexOf("<n>")+3, pl.indexOf("</n>")));
				p.setRuolo(pl.substring(pl.indexOf("<r>")+3, pl.indexOf("</r>")));
				p.setSquadra(pl.substring(pl.indexOf("<t>")+3, pl.indexOf("</t>")));
				p.setIncontro(pl.substring(pl.indexOf("<i>")+3, pl.indexOf("</i>")));
				
				try{
					// A missing or non-numeric value leaves dispo at 0, and stato below is handled
					// the same way.
					p.setDispo(Integer.parseInt(pl.substring(pl.indexOf("<d>")+3, pl.indexOf("</d>"))));
				} catch (Exception e){
					p.setDispo(0);
				}
				
				try{
					p.setStato(Integer.parseInt(pl.substring(pl.indexOf("<s>")+3, pl.indexOf("</s>"))));
				} catch (Exception e){
					p.setStato(0);
				}

				// Ids count only the players that are kept: if the second of three chunks has an
				// empty name, the other two get ids 0 and 1.
				p.setId(Integer.toString(id));
				if (!p.getNome().equals("")){
					canvas.giocatori.addElement(p);
					id++;
				}
			}

			display.setCurrent(canvas);
			canvas.repaint();
		} else {
			// Adding 7, the length of <error>, starts the message just after the opening tag.
			String message = sb.substring(sb.indexOf("<error>") + 7, sb.indexOf("</error>"));
			Alert a = new Alert("Attenzione", message, null,
								  AlertType.WARNING);
			display.setCurrent(a);
		}
	}
}
