/*
 * Mutable holder for one player's data: id, role letter, name, team, match text, the dispo and
 * stato numbers, and a schierato flag. The lineup screen reads these fields to colour and label
 * rows and flips the flag as players enter or leave the lineup.
 */
package schermate.formazione;

public class Player {
	
	private String id;
	private String ruolo;
	private String nome;
	private String squadra;
	private String incontro;
	private int dispo;
	private int stato;
	/**
	 * False until the lineup screen sets it, when the player is added to the Formazione.
	 */
	private boolean schierato=false;

	public String getRuolo() {
		return ruolo;
	}

	public void setRuolo(String ruolo) {
		this.ruolo = ruolo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSquadra() {
		return squadra;
	}

	public void setSquadra(String squadra) {
		this.squadra = squadra;
	}
	
	/**
	 * Role, name and team render as "ruolo - nome (squadra)".
	 */
	public String toString() {
		return ruolo+" - "+nome+" ("+squadra+")";
	}

	public boolean isSchierato() {
		return schierato;
	}

	public void setSchierato(boolean schierato) {
		this.schierato = schierato;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setDispo(int dispo) {
		this.dispo = dispo;
	}

	public int getDispo() {
		return dispo;
	}

	public void setStato(int stato) {
		this.stato = stato;		
	}
	
	public int getStato() {
		return stato;		
	}

	public void setIncontro(String incontro) {
		this.incontro = incontro;
		
	}

	public String getIncontro() {
		return incontro;
	}
}
