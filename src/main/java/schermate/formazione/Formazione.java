/*
 * Holds a lineup as two ordered lists, starters (titolari) and bench (panchina). addPlayer fills
 * the starters up to eleven and sends every later player to the bench. Each starter insert
 * rebuilds the starter list grouped by role in the order P, D, C, A. elementAt treats both lists
 * as one index space with the starters first, matching the combined count from size().
 */
package schermate.formazione;

import java.util.Vector;

public class Formazione {
	private Vector titolari = new Vector();
	private Vector panchina = new Vector();
	
	public int sizeTitolari() {
		return titolari.size();
	}
	
	public int sizeRiserve() {
		return panchina.size();
	}
	
	public int size() {	
		return titolari.size() + panchina.size();
	}
	
	/**
	 * With 11 starters already present the player goes to the bench, but calling addTitolare
	 * directly has no such cap.
	 */
	public void addPlayer(Player p) {
		if (titolari.size()<11) {
			addTitolare(p);
		} else {
			addRiserva(p);
		}
	}
	
	/**
	 * Copies the current starters, then refills the list one role at a time, appending the new
	 * player at the end of its own role group. Example: starters [D1, C1] plus new P2 gives [P2,
	 * D1, C1], then adding D2 gives [P2, D1, D2, C1]. Only players whose role is exactly P, D, C
	 * or A are kept.
	 */
	public void addTitolare(Player p) {
		// Sistema la formazione
		Vector temp = new Vector();
		for (int i=0;i<titolari.size();i++) {
			temp.addElement(titolari.elementAt(i));
		}
		titolari = new Vector();
		for (int i=0;i<temp.size();i++) {
			if (((Player)temp.elementAt(i)).getRuolo().equals("P")) titolari.addElement(temp.elementAt(i));
		}
		if (p.getRuolo().equals("P")) titolari.addElement(p);		
		for (int i=0;i<temp.size();i++) {
			if (((Player)temp.elementAt(i)).getRuolo().equals("D")) titolari.addElement(temp.elementAt(i));
		}
		if (p.getRuolo().equals("D")) titolari.addElement(p);
		for (int i=0;i<temp.size();i++) {
			if (((Player)temp.elementAt(i)).getRuolo().equals("C")) titolari.addElement(temp.elementAt(i));
		}
		if (p.getRuolo().equals("C")) titolari.addElement(p);
		for (int i=0;i<temp.size();i++) {
			if (((Player)temp.elementAt(i)).getRuolo().equals("A")) titolari.addElement(temp.elementAt(i));
		}		
		if (p.getRuolo().equals("A")) titolari.addElement(p);		
	}
	
	public void addRiserva(Player p) {
		panchina.addElement(p);
	}
	
	public Player getTitolareAt(int index) {
		return (Player)titolari.elementAt(index);
	}
	
	public Player getRiservaAt(int index) {
		return (Player)panchina.elementAt(index);
	}
	
	/**
	 * Removes the first match from each list, so it works whichever list holds the player. Player
	 * does not override equals, so matching is by reference.
	 */
	public void removePlayer(Player p) {
		titolari.removeElement(p);
		panchina.removeElement(p);
	}
	
	/**
	 * Example: with 11 starters, index 12 maps to bench position 1.
	 */
	public Player elementAt(int index) {
		if (index<sizeTitolari()) 
			return (Player)titolari.elementAt(index);
		else 
			return (Player)panchina.elementAt((index-sizeTitolari()));
	}

}
