/*
 * Builds a MIDP login-style form whose username, password and link fields start with values read
 * through the midlet's readPar. "Prosegui" stores the three current field values with writePar and
 * then calls requestRosa; "Esci" ends the MIDlet. The form is public so the midlet can display it.
 */
package schermate.home;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.MainMidlet;

public class SchermataHome implements CommandListener{

	private MainMidlet mainMidlet;
	private Command submit;
	private Command exit;
	public Form form;
	
	private TextField username;
	private TextField password;
	private TextField link;
	
	public SchermataHome(MainMidlet mainMidlet){
		this.mainMidlet = mainMidlet;
		submit = new Command("Prosegui", Command.OK, 1);
		exit = new Command("Esci",Command.EXIT,1);
		form = new Form("");
		form.addCommand(submit);
		form.addCommand(exit);
		// Both commands route to commandAction on this instance.
		form.setCommandListener(this);
		
		// pre-fill the fields with the previously saved values
		String usr = mainMidlet.readPar("Username");
		String psw = mainMidlet.readPar("Password");
		String lnk = mainMidlet.readPar("Link");
		
		// MIDP throws IllegalArgumentException if a saved value exceeds the field's limit (60, or
		// 120 for the link).
		username = new TextField("Username", usr, 60, TextField.ANY);
		password = new TextField("Password", psw, 60, TextField.PASSWORD);
		link = new TextField("Link", lnk, 120, TextField.ANY);
		
		form.append(username);
	    form.append(password);
	    form.append(link);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		
		// Commands are matched by identity, so only these two instances trigger anything.
		if(command==submit){
			// Saving happens before requestRosa, so the constructor can pre-fill these values the
			// next time this form is built.
			mainMidlet.writePar(username.getString(),"Username");
			mainMidlet.writePar(password.getString(),"Password");
			mainMidlet.writePar(link.getString(),"Link");
			mainMidlet.requestRosa();
		}
		if(command==exit){
			mainMidlet.notifyDestroyed();
		}
		
	}
}
