/*
 * Canvas screen for building a lineup. The left column lists every player in giocatori, and the
 * right column shows the Formazione's starters and then its bench. Keys move a (column, row)
 * cursor. The fire key toggles a player in or out of the lineup, and '#' starts sending it through
 * HTTPInviaForm on a new thread. Every key press ends with checkLimits, which wraps the cursor,
 * then a repaint, and paint reads the shared giocatori, formazione and cursor fields.
 */
package schermate.formazione;

import font.FixFont;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainMidlet;

import network.HTTPInviaForm;

public class SchermataFormazione extends Canvas {	
	
	private MainMidlet mainMidlet;

	public SchermataFormazione(MainMidlet mainMidlet) {		
		this.mainMidlet = mainMidlet;
	}
	
	/**
	 * A player's position here is its row in the left column. Removing from the right column finds
	 * the player again by parsing its id as an index into this vector.
	 */
	public Vector giocatori=new Vector();
	public Formazione formazione=new Formazione();
	
	/**
	 * Column 0 is the full list and column 1 the lineup, where row counts starters first and then
	 * bench, as in Formazione.elementAt.
	 */
	private int cursoreCol=0;
	private int cursoreRow=0;
	
	
	protected void paint(Graphics g) {
		
		int width=getWidth();
		int height=getHeight();
		
		// Scorre la vista per tenere visibile il cursore
		int distDalBordoInf=height-cursoreRow*10;
		if (distDalBordoInf<50) {
			g.translate(0, -(50-distDalBordoInf));
		}
		int distDalBordoDx=width-cursoreCol*120;
		if (distDalBordoDx<180) {
			g.translate(-(180-distDalBordoDx), 0);
		}

		setFullScreenMode(true);

		// Sfondo
		g.setColor(220,235,220);
		// Fills three times the screen from a negative origin so the background still covers the
		// canvas after the translations above.
		g.fillRect(-width, -height ,3*width, 3*height);
				
		// Colonna di sinistra
		int[] playerColor={0xFFDDAA,0xCCFFCC,0xFFCCCC,0xCCCCFF};
		int schierato=0x999999;
		int selezionato=0xFF0000;
		// A role letter's position in this string picks its colour from playerColor at the same
		// index.
		String playerColorIndex="PDCA";
		
		Player selP=null;
		int indSelP=0;
		
		// Colour precedence per row is role colour, then grey if already in the lineup, then red
		// if under the cursor.
		for (int pl=0;pl<giocatori.size();pl++) {
			Player player=(Player) giocatori.elementAt(pl);
			int sfondo=playerColor[playerColorIndex.indexOf(player.getRuolo())];
			if (player.isSchierato()) {
				sfondo=schierato;
			}
			
			// Selezionato
			if (cursoreCol==0 && cursoreRow==pl) {
				sfondo=selezionato;
				selP=player;
				indSelP=pl;
			}
			g.setColor(sfondo);
			g.fillRect(0,pl*10,120,10);
			FixFont.drawString(g, player.getRuolo(), 2, pl*10);			
			FixFont.drawString(g, player.getNome(), 12, pl*10, 86);
			// Shows the team as its first three letters in upper case.
			FixFont.drawString(g, player.getSquadra().substring(0, 3).toUpperCase(), 96, pl*10);
		}	
		// The tooltip is drawn after the loop, so it overlays the rows below the selected player.
		if (selP!=null) {
			// Sfondo del tooltip
		
			int d=selP.getDispo();
			int dispCol=0;
			// Example: a dispo of 10 gives red, 40 gives yellow, and 75 or more gives green.
			if (d<15) {
				dispCol=0xFF8888;
			} else if (d<75) {
				dispCol=0xFFFF88;
			} else {
				dispCol=0x88FF88;
			}			
		
			g.setColor(0xFFFFFF);
			g.fillRect(6, (indSelP+1)*10, 109, 31);
			
			// Bordo
			g.setColor(0x333333);
			g.drawRect(5, (indSelP+1)*10-1, 110, 32);
										
			// Numero della disponibilità
			g.setColor(dispCol);
			g.fillRect(13, (indSelP+1)*10+3, 16, 14);
			FixFont.drawString(g, Integer.toString(selP.getDispo()), 15, (indSelP+1)*10+5);
			
			// Stato
			if (selP.getStato()==1) {
				try {
					g.drawImage(Image.createImage("/inf.png"), 35, (indSelP+1)*10, Graphics.LEFT | Graphics.TOP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (selP.getStato()==2) {
				try {
					g.drawImage(Image.createImage("/sq.png"), 35, (indSelP+1)*10, Graphics.LEFT | Graphics.TOP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Incontro
			FixFont.drawString(g, selP.getIncontro(), 10, (indSelP+1)*10+19,100);
		}

		// Colonna della formazione vera e propria
		int[] modulo=new int[4];
		for (int plSc=0;plSc<formazione.sizeTitolari();plSc++) {
			Player player=formazione.getTitolareAt(plSc);
			int sfondo=playerColor[playerColorIndex.indexOf(player.getRuolo())];
			modulo[playerColorIndex.indexOf(player.getRuolo())]++;
			
			// Selezionato
			if (cursoreCol==1 && cursoreRow==plSc) {
				sfondo=selezionato;
			}
			// Starters begin at y=10 because row 0 holds the header, which is drawn only when
			// there is a first starter.
			int yPos=10+plSc*10;
			if (plSc==0) {
				g.setColor(0xFFFFFF);
				g.fillRect(120, yPos-10, 120, 10);
				FixFont.drawString(g, "T I T O L A R I", 122, 0);
				
				
			}
			g.setColor(sfondo);
			g.fillRect(120,yPos,120,10);
			FixFont.drawString(g, player.getRuolo(), 122, yPos);			
			FixFont.drawString(g, player.getNome(), 132, yPos,206);
			FixFont.drawString(g, player.getSquadra().substring(0, 3).toUpperCase(), 216, yPos);
		}
		
		
		// Panchina
		int[] riserve=new int[4];
		for (int plSc=0;plSc<formazione.sizeRiserve();plSc++) {
			Player player=formazione.getRiservaAt(plSc);
			int sfondo=playerColor[playerColorIndex.indexOf(player.getRuolo())];
			riserve[playerColorIndex.indexOf(player.getRuolo())]++;
			
			// Selezionato
			if (cursoreCol==1 && cursoreRow==plSc+formazione.sizeTitolari()) {
				sfondo=selezionato;
			}
			// The bench header sits one row below the last starter, and the bench follows it.
			// Example: with 11 starters the header is at y=120 and the first reserve at y=130.
			int yPos=10*(formazione.sizeTitolari()+2)+plSc*10;
			if (plSc==0) {
				g.setColor(0xFFFFFF);
				g.fillRect(120, yPos-10, 120, 10);
				FixFont.drawString(g, "R I S E R V E", 122, yPos-10);
				
			}
			g.setColor(sfondo);
			g.fillRect(120,yPos,120,10);
			FixFont.drawString(g, player.getRuolo(), 122, yPos);			
			FixFont.drawString(g, player.getNome(), 132, yPos,204);
			FixFont.drawString(g, player.getSquadra().substring(0, 3).toUpperCase(), 216, yPos);
		}		

		// Scrive il modulo
		String mod="Modulo: "+modulo[0]+" - "+modulo[1]+"-"+modulo[2]+"-"+modulo[3];
		// The summary lines are placed three and four rows below the length of the full list, at
		// x=80.
		FixFont.drawString(g, mod, 80, (giocatori.size()+3)*10);
		
		// Riserve
		String ris="Riserve: "+riserve[0]+" - "+riserve[1]+"-"+riserve[2]+"-"+riserve[3];
		FixFont.drawString(g, ris, 80, (giocatori.size()+4)*10);
	}
	
	
	/**
	 * Each direction accepts a raw key code, the Canvas constant and a number key.
	 */
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1: // up
		case UP:
		case KEY_NUM2:
			cursoreRow--;
			break;
		case -2: // down
		case DOWN:
		case KEY_NUM8:
			cursoreRow++;
			break;
		case -5: // ok
		case FIRE:
		case KEY_NUM5:
			// Schiera o toglie il giocatore
			if (cursoreCol==0 && !giocatori.isEmpty()) {
				if (!((Player)giocatori.elementAt(cursoreRow)).isSchierato()) {
					((Player)giocatori.elementAt(cursoreRow)).setSchierato(true);
					formazione.addPlayer((Player)giocatori.elementAt(cursoreRow));
				} else if (((Player)giocatori.elementAt(cursoreRow)).isSchierato()) { 
					((Player)giocatori.elementAt(cursoreRow)).setSchierato(false);
					formazione.removePlayer((Player)giocatori.elementAt(cursoreRow));
				}
			}
			
			// Deseleziona il giocatore
			if (cursoreCol==1) {
				// In the right column, fire removes the player and clears the flag on its
				// left-column entry, which is found by its id.
				Player pl=formazione.elementAt(cursoreRow);
				formazione.removePlayer(pl);
				((Player)giocatori.elementAt(Integer.parseInt(pl.getId()))).setSchierato(false);
			}
			break;
		case -3: // left
		case LEFT:
		case KEY_NUM4:
			cursoreCol--;
			break;
		case -4: // right
		case RIGHT:
		case KEY_NUM6:
			cursoreCol++;
			break;
		case '#':
			// Invia al server.
			HTTPInviaForm inviaForm = new HTTPInviaForm(mainMidlet,this);
			Thread th = new Thread(inviaForm);
			th.start();
			break;
		}
		// Runs after every key, including ones the switch ignores.
		checkLimits();
		repaint();
	}
	
	/**
	 * The column wraps between 0 and 1 and falls back to 0 while the lineup is empty. The row then
	 * wraps within the current column's length. Example: with 5 players, row -1 becomes 4 and row
	 * 5 becomes 0. On a column change the row is kept if it is still in range.
	 */
	private void checkLimits() {
		if (cursoreCol<0) cursoreCol=1;
		if (cursoreCol>1) cursoreCol=0;
		if (cursoreCol==1 && formazione.size()==0) cursoreCol=0;
		if (cursoreCol==0) {
			if (cursoreRow<0) cursoreRow=giocatori.size()-1;
			if (cursoreRow>=giocatori.size()) cursoreRow=0;
		}
		if (cursoreCol==1) {
			if (cursoreRow<0) cursoreRow=formazione.size()-1;
			if (cursoreRow>=formazione.size()) cursoreRow=0;			
		}		
	}
	

}
