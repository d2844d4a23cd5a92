package main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts MainMidlet in MicroEmulator's headless host, as the phone does, and works its screens. */
public final class Emulator {

	private Emulator() {
	}

	/** A first start: a new host with an empty memory RMS. */
	public static MainMidlet start() throws InterruptedException {
		// MainMidlet must come from the same class loader as this test, or the cast to MainMidlet
		// in started() fails with ClassCastException.
		Headless.main(new String[] {"--usesystemclassloader", "main.MainMidlet"});
		return started();
	}

	/** A new start of the MIDlet in the same host, so with the same RMS. */
	public static MainMidlet restart() throws InterruptedException {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return started();
	}

	private static MainMidlet started() throws InterruptedException {
		MainMidlet midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		// Returns as soon as any screen is current, or after 5 s even if none is.
		waitFor(midlet, Displayable.class);
		return midlet;
	}

	public static Displayable current(MainMidlet midlet) {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** The home form's fields as label=value. */
	public static String[] homeFields(MainMidlet midlet) {
		Form home = (Form) current(midlet);
		// Every item of the current screen must be a TextField, and that screen a Form, or this
		// throws ClassCastException.
		String[] f = new String[home.size()];
		for (int i = 0; i < f.length; i++) {
			TextField t = (TextField) home.get(i);
			f[i] = t.getLabel() + "=" + t.getString();
		}
		return f;
	}

	public static <T> T waitFor(MainMidlet midlet, Class<T> type) throws InterruptedException {
		return waitFor(midlet, type, null);
	}

	/** Waits up to 5 s for a screen of that type, other than the one given, to be current and returns it. */
	public static <T> T waitFor(MainMidlet midlet, Class<T> type, Displayable other) throws InterruptedException {
		// 100 tries of 50 ms make the 5 s. A screen equal to other is skipped even when it has the
		// right type.
		for (int i = 0; i < 100 && (!type.isInstance(current(midlet)) || current(midlet) == other); i++) {
			Thread.sleep(50);
		}
		// On timeout this gives null if no screen is current, and throws ClassCastException if the
		// current one has another type.
		return type.cast(current(midlet));
	}

	/** Chooses the command with that label on the current screen, as its soft key does. */
	public static void command(MainMidlet midlet, String label) {
		DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Vector commands = access.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			// The label must match exactly, case included. The first match wins.
			if (c.getLabel().equals(label)) {
				access.commandAction(c, access.getCurrent());
				return;
			}
		}
		// A label that is not on the screen fails the test here, not later.
		throw new AssertionError("no command " + label + " on " + access.getCurrent());
	}

	/** Presses the phone keys with these key codes on the current screen. */
	public static void keys(MainMidlet midlet, int... codes) {
		for (int code : codes) MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
	}

	/** True once the MIDlet has ended and the host is back to its launcher. */
	public static boolean ended(MainMidlet midlet) throws InterruptedException {
		// Polls for 5 s, the same as waitFor. It is false if the MIDlet is still current after
		// that.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(50);
		}
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}
}
