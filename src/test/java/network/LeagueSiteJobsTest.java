/*
 * Runs the whole app against a LeagueSite server and a new emulator host per test. prosegui fills
 * the three home fields, pointing Link at the site's actual port, then chooses Prosegui to
 * download the squad into SchermataFormazione. The tests then drive the canvas with key codes and
 * answer the confirmation Alert. Each test checks the squad download, a rejected login, sending a
 * lineup, a query value containing '&', an unanswered send and an empty lineup.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import league.LeagueSite;
import main.Emulator;
import main.MainMidlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import schermate.formazione.Player;
import schermate.formazione.SchermataFormazione;

/** Prosegui and '#' against the league site stand-in on a free loopback port. */
public class LeagueSiteJobsTest {

	/**
	 * DOWN and FIRE are the canvas key codes the emulator passes for those keys; SEND is the
	 * character code of '#', 35.
	 */
	private static final int DOWN = -2, FIRE = -5, SEND = '#';

	private LeagueSite site;
	private MainMidlet midlet;

	@Before
	public void startSiteAndApp() throws Exception {
		// Port 0 lets the system pick a free port, which site.port() then reads back for the Link
		// field.
		site = new LeagueSite(0, LeagueSite.DATA);
		midlet = Emulator.start();
	}

	@After
	public void stopSite() {
		// Runs after every test so the next test's site binds a new port and the old server does
		// not keep running.
		site.stop();
	}

	/**
	 * Fields are reached by index in the home form's order: Username, Password, Link.
	 */
	private void prosegui(String user, String password) {
		Form home = (Form) Emulator.current(midlet);
		((TextField) home.get(0)).setString(user);
		((TextField) home.get(1)).setString(password);
		((TextField) home.get(2)).setString("http://127.0.0.1:" + site.port());
		Emulator.command(midlet, "Prosegui");
	}

	private SchermataFormazione squad() throws InterruptedException {
		prosegui("mario", "calcio");
		return Emulator.waitFor(midlet, SchermataFormazione.class);
	}

	@Test
	public void proseguiSavesTheFieldsAndDownloadsTheSquad() throws Exception {
		SchermataFormazione canvas = squad();
		String[] names = "Rossi Bassi Bianchi Verdi Neri Gallo Conti Greco Ferri Costa Fontana Moretti Marino Ricci Colombo"
				.split(" ");
		// The id asserted is each player's position, 0 to 14; LeagueSite later reads the ids in a
		// sent lineup as indexes into the same roster.
		assertEquals(names.length, canvas.giocatori.size());
		for (int i = 0; i < names.length; i++) {
			Player p = (Player) canvas.giocatori.elementAt(i);
			assertEquals(names[i], p.getNome());
			assertEquals(Integer.toString(i), p.getId());
		}
		assertEquals("Torino-Genoa", ((Player) canvas.giocatori.elementAt(0)).getIncontro());

		// After a restart, the fields show what Prosegui saved.
		midlet = Emulator.restart();
		assertArrayEquals(new String[] {"Username=mario", "Password=calcio", "Link=http://127.0.0.1:" + site.port()},
				Emulator.homeFields(midlet));
	}

	@Test
	public void wrongPasswordShowsTheSitesMessageAndAddsNoPlayer() throws Exception {
		prosegui("mario", "sbagliata");
		// The site answers a bad login with an error message, which the app shows as this Alert
		// instead of opening the canvas.
		Alert alert = Emulator.waitFor(midlet, Alert.class);
		assertEquals("Attenzione", alert.getTitle());
		assertEquals("Utente o password errati", alert.getString());
		// The canvas is opened directly to show that the error answer put no player into the list.
		midlet.showFormComposer();
		assertEquals(0, Emulator.waitFor(midlet, SchermataFormazione.class).giocatori.size());
	}

	@Test
	public void sharpAsksThenSendsTheLineupAndShowsTheAnswer() throws Exception {
		SchermataFormazione canvas = squad();
		for (int i = 0; i < 13; i++) Emulator.keys(midlet, DOWN, FIRE); // players 1 to 13: 11 starters, 2 on the bench
		Emulator.keys(midlet, SEND);
		Alert ask = Emulator.waitFor(midlet, Alert.class);
		assertEquals("Inviare la formazione?", ask.getString());
		Emulator.command(midlet, "No");
		// No returns to the same canvas object, with the lineup unchanged, so it can be sent next.
		assertEquals(canvas, Emulator.waitFor(midlet, SchermataFormazione.class));

		Emulator.keys(midlet, SEND);
		Emulator.waitFor(midlet, Alert.class);
		Emulator.command(midlet, "Si");
		Form answer = Emulator.waitFor(midlet, Form.class);
		// The site echoes the lineup in the order of the ids sent: rows 1 to 13, Bassi to Ricci,
		// with Rossi on row 0 left out.
		assertEquals("Formazione ricevuta:\nBassi\nBianchi\nVerdi\nNeri\nGallo\nConti\nGreco\nFerri\nCosta\nFontana\nMoretti\n"
				+ "Marino\nRicci\n", ((StringItem) answer.get(0)).getText());
		Emulator.command(midlet, "Esci");
		assertTrue(Emulator.ended(midlet));
	}

	@Test
	public void aPasswordWithAnAmpersandGetsTheSquadAndSendsTheLineup() throws Exception {
		// The '&' in this password must arrive encoded in the query, since the site splits the raw
		// query on '&' before decoding each value.
		prosegui("anna", "forza&toro");
		Emulator.waitFor(midlet, SchermataFormazione.class);
		// FIRE without moving picks row 0, this account's only listed player, Sala.
		Emulator.keys(midlet, FIRE, SEND);
		Emulator.waitFor(midlet, Alert.class);
		Emulator.command(midlet, "Si");
		assertEquals("Formazione ricevuta:\nSala\n", ((StringItem) Emulator.waitFor(midlet, Form.class).get(0)).getText());
	}

	@Test
	public void siReturnsWhileTheSiteHasNotAnswered() throws Exception {
		squad();
		// This socket never accepts, so any request sent to it gets no reply.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			midlet.writePar("http://127.0.0.1:" + silent.getLocalPort(), "Link");
			Emulator.keys(midlet, FIRE, SEND);
			Emulator.waitFor(midlet, Alert.class);
			// Si runs on its own thread; if its handler waited for the reply, the thread would
			// still be alive after 2 s and the test would fail.
			Thread si = new Thread(() -> Emulator.command(midlet, "Si"));
			si.start();
			si.join(2000);
			assertFalse(si.isAlive());
		}
	}

	@Test
	public void sendingAnEmptyLineupShowsTheSitesMessage() throws Exception {
		squad();
		Emulator.keys(midlet, SEND);
		Alert ask = Emulator.waitFor(midlet, Alert.class);
		Emulator.command(midlet, "Si");
		// ask is passed as the screen to skip, so the wait ends only on the new Alert with the
		// site's answer and not on the confirmation still shown.
		assertEquals("Formazione vuota", Emulator.waitFor(midlet, Alert.class, ask).getString());
	}
}
