/*
 * Stand-in for the game's ranking server (https://ranking.example/hubext_gsa/func/gsa_sliceit.func),
 * which is not rebuilt. It speaks the XML that HubRankingManager builds and parses: a request is a
 * <com2ushub type="gsa_sliceit_ranking_hub"> (global) or type="gsa_sliceit_ranking_nation"
 * (the player's country) root with <score>, <stages>, <uid>, <did>, <gameindex> and <sessionkey>;
 * the reply lists up to 50 <rankdata rank="n"> rows (<nickname>, <score>, <stages>, <country>),
 * best score first, and the sender's own row as <my rank="n">.
 *
 * What it keeps, for tests and runs to seed and read:
 * - players: the hub's accounts by uid (nickname, country, session key) with the best score and
 *   its stages each has sent. A request counts only for a registered uid with its session key;
 *   any other gets <result>300</result> and an <errormsg>, and no rows. A test seeds a player with
 *   RankingServer.players.put(uid, new RankingServer.Player("nick", "KR", "key")) and may set
 *   its score and stages.
 * - requests: every request received, as its fields ("type" plus each element's text).
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer implements HttpHandler {
	public static class Player {
		public final String nickname;
		public final String country;
		public final String sessionKey;
		public int score;
		public int stages;

		public Player(String nickname, String country, String sessionKey) {
			this.nickname = nickname;
			this.country = country;
			this.sessionKey = sessionKey;
		}
	}

	public static final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<String, Player>());
	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/hubext_gsa/func/gsa_sliceit.func")) {
			StandInServers.reply(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> request = StandInServers.hubRequest(StandInServers.body(exchange));
		requests.add(request);
		String type = request.get("type");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<com2ushub type=\"").append(StandInServers.xmlText(type)).append("\" ver=\"1.0.0\" lang=\"eng\">\n");
		synchronized (players) {
			Player me = players.get(request.get("uid"));
			boolean nation = "gsa_sliceit_ranking_nation".equals(type);
			if (me == null || !me.sessionKey.equals(request.get("sessionkey"))) {
				xml.append(error("unknown player or session"));
			} else if (!nation && !"gsa_sliceit_ranking_hub".equals(type)) {
				xml.append(error("unknown type"));
			} else {
				int score = Integer.parseInt(request.get("score").trim());
				if (score > me.score) {
					me.score = score;
					me.stages = Integer.parseInt(request.get("stages").trim());
				}
				List<Player> board = new ArrayList<Player>();
				for (Player p : players.values()) {
					if (!nation || p.country.equals(me.country))
						board.add(p);
				}
				Collections.sort(board, new Comparator<Player>() {
					public int compare(Player a, Player b) {
						return Integer.compare(b.score, a.score);
					}
				});
				xml.append("<result>100</result>\n<ranking>\n");
				for (int i = 0; i < board.size() && i < 50; i++)
					xml.append(row("rankdata", i + 1, board.get(i)));
				xml.append("</ranking>\n");
				xml.append(row("my", board.indexOf(me) + 1, me));
			}
		}
		xml.append("</com2ushub>\n");
		StandInServers.reply(exchange, 200, "text/xml", xml.toString());
	}

	private static String error(String message) {
		return "<result>300</result>\n<errormsg>" + message + "</errormsg>\n";
	}

	private static String row(String element, int rank, Player p) {
		return "<" + element + " rank=\"" + rank + "\"><nickname>" + StandInServers.xmlText(p.nickname)
				+ "</nickname><score>" + p.score + "</score><stages>" + p.stages + "</stages><country>"
				+ StandInServers.xmlText(p.country) + "</country></" + element + ">\n";
	}
}
