package schermate.formazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import main.Emulator;
import main.MainMidlet;

import org.junit.Before;
import org.junit.Test;

public class SchermataFormazioneTest {

	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private SchermataFormazione canvas;

	/** Squad of 14 in role order A, C, D, P, so the starters' order differs from the list's. */
	@Before
	public void openCanvasWithSquad() throws Exception {
		MainMidlet midlet = Emulator.start();
		midlet.showFormComposer();
		canvas = Emulator.waitFor(midlet, SchermataFormazione.class);
		// Indexes 0-2 are A, 3-6 C, 7-11 D and 12-13 P.
		String roles = "AAACCCCDDDDDPP";
		for (int i = 0; i < roles.length(); i++) {
			Player p = new Player();
			p.setId(Integer.toString(i));
			p.setNome("G" + i);
			p.setRuolo(roles.substring(i, i + 1));
			p.setSquadra("Squadra");
			p.setIncontro("Casa-Fuori");
			p.setDispo(i * 8);
			// Stato cycles 0, 1, 2, so rows 0 to 2 show each value once for the paint test.
			p.setStato(i % 3);
			canvas.giocatori.addElement(p);
		}
	}

	private void keys(int... codes) {
		for (int code : codes) canvas.keyPressed(code);
	}

	private Player player(int i) {
		return (Player) canvas.giocatori.elementAt(i);
	}

	private String lineup() {
		String s = "";
		for (int i = 0; i < canvas.formazione.size(); i++) s += canvas.formazione.elementAt(i).getNome() + " ";
		return s.trim();
	}

	@Test
	public void cursorMovesAndWrapsWithArrowsAndDigits() {
		keys(UP, FIRE); // wraps to the last row
		keys(DOWN, Canvas.KEY_NUM5); // wraps to the first
		keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, FIRE, Canvas.KEY_NUM2, FIRE);
		// Starters are grouped by role, with P before A, and kept in the order they were added
		// within a role: G2 went in before G1.
		assertEquals("G13 G0 G2 G1", lineup());
		keys(RIGHT, FIRE); // right column, row 1: G0 leaves the lineup
		assertFalse(player(0).isSchierato());
		keys(Canvas.KEY_NUM6, FIRE); // wraps back to the left list, row 1: G1 leaves
		assertEquals("G13 G2", lineup());
		keys(Canvas.KEY_NUM4, Canvas.KEY_NUM8, FIRE); // wraps into the right column, row 2 wraps to 0
		assertEquals("G2", lineup());
		assertFalse(player(13).isSchierato());
	}

	@Test
	public void fireTogglesPlayersIntoStartersByRoleThenBench() {
		// Picks G0 to G12 in order. The first 11 fill the starters and the next two go on the
		// bench in pick order.
		for (int i = 0; i < 13; i++) keys(FIRE, DOWN);
		assertEquals(11, canvas.formazione.sizeTitolari());
		// Starters are grouped D, C, A; G12 is a P, but the starters were already full when it was
		// picked.
		assertEquals("G7 G8 G9 G10 G3 G4 G5 G6 G0 G1 G2 G11 G12", lineup());
		assertEquals("G11", canvas.formazione.getRiservaAt(0).getNome());
		assertTrue(player(12).isSchierato());

		// The loop left the cursor on row 13, so three UPs reach row 10.
		keys(UP, UP, UP, FIRE); // takes G10 out again
		assertFalse(player(10).isSchierato());
		assertEquals(12, canvas.formazione.size());

		keys(RIGHT, FIRE); // right column, row 10: past the 10 starters, bench slot 0
		assertFalse(player(11).isSchierato());
		assertEquals("G7 G8 G9 G3 G4 G5 G6 G0 G1 G2 G12", lineup());
	}

	@Test
	public void rightColumnCannotBeEnteredWhileTheLineupIsEmpty() {
		// The right column is refused while the lineup is empty, so this FIRE picks row 0 on the
		// left.
		keys(RIGHT, FIRE);
		assertTrue(player(0).isSchierato());
		keys(RIGHT, FIRE); // now it can: the player leaves the lineup
		assertEquals(0, canvas.formazione.size());
		assertFalse(player(0).isSchierato());
	}

	@Test
	public void paintsTheSelectedRowAndItsTooltip() {
		Image screen = Image.createImage(240, 320);
		int[] rgb = new int[1];
		for (int row = 0; row < 3; row++) { // stato 0, 1 and 2
			// FIRE adds the row's player, so the lineup is not empty. The two LEFTs then wrap out
			// and back to the same row on the left.
			keys(FIRE, LEFT, LEFT);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			PrintStream stderr = System.err;
			System.setErr(new PrintStream(err)); // paint prints the errors it catches
			try {
				canvas.paint(screen.getGraphics());
			} finally {
				System.setErr(stderr);
			}
			// Empty stderr means paint caught no exception.
			assertEquals("", err.toString());
			// This assumes 10-pixel rows from the top, so row 1 is read at y 15. The mask drops
			// the alpha byte.
			screen.getRGB(rgb, 0, 1, 60, row * 10 + 5, 1, 1);
			assertEquals(0xFF0000, rgb[0] & 0xFFFFFF);
			keys(DOWN);
		}
	}
}
