/*
 * Stand-in for the AppCircle rewards server (http://rewards.example/game/sliceit/...), which is not
 * rebuilt. It speaks what AppCircleRewardProcessor (through HttpProcessor's GET) asks and parses:
 * - rewards_check.c2s?udid=U answers the rewards held for device U as JSON,
 *   {"rewards":[{"reward":N,"rewardtype":T},...]} (an empty list when none are held);
 * - rewards_recv.c2s?udid=U&rewardtype=T&reward=N hands over N rewards of type T: when U holds at
 *   least N (N > 0) they are taken off what it holds and the reply is "OK|T|N", else "FAIL|T|0".
 *
 * What it keeps, for tests and runs to seed and read:
 * - held: rewards held per device UDID, as reward type -> count. The client's UDID is the
 *   device's Settings ANDROID_ID (read by AppCircleRewardProcessor.setUDID; a device without one
 *   sends "null"). A test seeds e.g. RewardsServer.held.put(udid, new HashMap<>(Map.of(1, 3))).
 * - requests: every request received, as its query fields plus "path".
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsServer implements HttpHandler {
	public static final Map<String, Map<Integer, Integer>> held = Collections.synchronizedMap(new HashMap<String, Map<Integer, Integer>>());
	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = StandInServers.form(exchange.getRequestURI().getRawQuery());
		query.put("path", path);
		requests.add(query);
		String udid = query.get("udid");
		synchronized (held) {
			Map<Integer, Integer> rewards = held.get(udid);
			if (path.equals("/game/sliceit/rewards_check.c2s")) {
				StringBuilder json = new StringBuilder("{\"rewards\":[");
				if (rewards != null) {
					for (Map.Entry<Integer, Integer> e : rewards.entrySet()) {
						if (json.charAt(json.length() - 1) == '}')
							json.append(',');
						json.append("{\"reward\":").append(e.getValue()).append(",\"rewardtype\":").append(e.getKey()).append('}');
					}
				}
				StandInServers.reply(exchange, 200, "application/json", json.append("]}").toString());
			} else if (path.equals("/game/sliceit/rewards_recv.c2s")) {
				int type = Integer.parseInt(query.get("rewardtype"));
				int count = Integer.parseInt(query.get("reward"));
				Integer have = rewards == null ? null : rewards.get(type);
				if (count > 0 && have != null && have >= count) {
					if (have == count)
						rewards.remove(type);
					else
						rewards.put(type, have - count);
					StandInServers.reply(exchange, 200, "text/plain", "OK|" + type + "|" + count);
				} else {
					StandInServers.reply(exchange, 200, "text/plain", "FAIL|" + type + "|0");
				}
			} else {
				StandInServers.reply(exchange, 404, "text/plain", "not found");
			}
		}
	}
}
