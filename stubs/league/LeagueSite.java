/*
 * Stand-in for the league web site (a game's server, not rebuilt here). It serves on loopback the
 * two pages the app calls, cell_getrosa.php and cell_insertform.php, from the accounts and squads
 * in squadre.txt beside it, and keeps each user's last lineup in memory.
 * Start from the project folder: java stubs/league/LeagueSite.java PORT
 * then put http://127.0.0.1:PORT in the app's Link field.
 */
package league;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueSite {
	public static final Path DATA = Paths.get("stubs", "league", "squadre.txt");

	private static class Account {
		String password;
		List<String[]> rosa = new ArrayList<>();
		List<String[]> formazione = new ArrayList<>();
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final HttpServer server;

	public LeagueSite(int port, Path data) throws IOException {
		Account account = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.indexOf(';') == -1) {
				// "user password" opens an account
				String[] up = line.split("\\s+");
				account = new Account();
				account.password = up[1];
				accounts.put(up[0], account);
			} else {
				// role;name;team;match;availability;stato
				account.rosa.add(line.split(";"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cell_getrosa.php", exchange -> answer(exchange, getRosa(query(exchange))));
		server.createContext("/cell_insertform.php", exchange -> answer(exchange, insertForm(query(exchange))));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private Account login(Map<String, String> q) {
		Account account = accounts.get(q.get("user"));
		if (account == null || !account.password.equals(q.get("pass"))) return null;
		return account;
	}

	private String getRosa(Map<String, String> q) {
		Account account = login(q);
		if (account == null) return error("Utente o password errati");
		StringBuilder sb = new StringBuilder();
		for (String[] p : account.rosa) {
			sb.append("<n>").append(p[1]).append("</n><r>").append(p[0]).append("</r><t>").append(p[2])
					.append("</t><i>").append(p[3]).append("</i><d>").append(p[4]).append("</d><s>").append(p[5])
					.append("</s><br>\n");
		}
		return sb.toString();
	}

	private String insertForm(Map<String, String> q) {
		Account account = login(q);
		if (account == null) return error("Utente o password errati");
		List<String[]> formazione = new ArrayList<>();
		for (String id : q.getOrDefault("form", "").split("-")) {
			if (id.isEmpty()) continue;
			int i;
			try {
				i = Integer.parseInt(id);
			} catch (NumberFormatException e) {
				i = -1;
			}
			if (i < 0 || i >= account.rosa.size()) return error("Giocatore non in rosa: " + id);
			formazione.add(account.rosa.get(i));
		}
		if (formazione.isEmpty()) return error("Formazione vuota");
		account.formazione = formazione;
		StringBuilder sb = new StringBuilder("Formazione ricevuta:\n");
		for (String[] p : formazione) sb.append(p[1]).append('\n');
		System.out.print(q.get("user") + ": " + sb);
		return sb.toString();
	}

	private static String error(String message) {
		return "<error>" + message + "</error>";
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		exchange.sendResponseHeaders(200, b.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		LeagueSite site = new LeagueSite(Integer.parseInt(args[0]), DATA);
		System.out.println("League site stand-in on http://127.0.0.1:" + site.port());
	}
}
