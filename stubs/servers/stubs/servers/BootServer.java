/*
 * Stand-in for the boot-info server (http://boot.example/app/boot/), which is not rebuilt. It takes
 * what WrapperActivity.httpPost() sends: a UTF-8 form POST with gameindex, udid, appid, apptype,
 * targetmarket, ostype, osversion, appversion, handset, location, datelocal and dategmt. It keeps
 * each one and answers "OK|n", n being how many boots it holds for that udid (a form without a
 * udid is refused with 400 "FAIL").
 *
 * What it keeps, for tests and runs to read: boots, every boot report received, as its form
 * fields in the order sent.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BootServer implements HttpHandler {
	public static final List<Map<String, String>> boots = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/app/boot/") || !exchange.getRequestMethod().equals("POST")) {
			StandInServers.reply(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> fields = StandInServers.form(new String(StandInServers.body(exchange), StandardCharsets.UTF_8));
		String udid = fields.get("udid");
		if (udid == null) {
			StandInServers.reply(exchange, 400, "text/plain", "FAIL");
			return;
		}
		int count = 0;
		synchronized (boots) {
			boots.add(fields);
			for (Map<String, String> boot : boots) {
				if (udid.equals(boot.get("udid")))
					count++;
			}
		}
		StandInServers.reply(exchange, 200, "text/plain", "OK|" + count);
	}
}
