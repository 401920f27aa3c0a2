/*
 * Stand-in for the download-check server
 * (https://s.checkhost.example/common/download_check/v20110419.c2s), which is not rebuilt. It takes
 * what DownloadCheck.sendSMSAgreement posts: a form field "data" holding the Base64 of a JSON
 * object (com2usappid, deviceid, sms, mdn, carrier, devicename, osversion, marketappid,
 * appversion, device_locale, usim_locale, ip, datelocal), with the headers C2S-Data-Verify (SHA-1
 * hex of the JSON text) and C2S-Data-Key (SHA-1 hex of com2usappid + deviceid + datelocal). When
 * both digests match it keeps the report and answers "OK"; otherwise it answers "FAIL|verify" or
 * "FAIL|key" (or "FAIL|data" for a body it cannot read) and keeps nothing.
 *
 * What it keeps, for tests and runs to read:
 * - reports: every accepted report, as the JSON's fields;
 * - smsAgreements: "com2usappid deviceid" of each accepted report with sms "1".
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DownloadCheckServer implements HttpHandler {
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final Set<String> smsAgreements = Collections.synchronizedSet(new LinkedHashSet<String>());

	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/common/download_check/v20110419.c2s")) {
			StandInServers.reply(exchange, 404, "text/plain", "not found");
			return;
		}
		String verify = exchange.getRequestHeaders().getFirst("C2S-Data-Verify");
		String key = exchange.getRequestHeaders().getFirst("C2S-Data-Key");
		Map<String, String> report = new LinkedHashMap<String, String>();
		byte[] json;
		try {
			String data = StandInServers.form(new String(StandInServers.body(exchange), StandardCharsets.UTF_8)).get("data");
			json = Base64.getMimeDecoder().decode(data);
			JSONObject fields = new JSONObject(new String(json, StandardCharsets.UTF_8));
			for (Iterator<String> names = fields.keys(); names.hasNext();) {
				String name = names.next();
				report.put(name, fields.getString(name));
			}
		} catch (Exception e) {
			StandInServers.reply(exchange, 200, "text/plain", "FAIL|data");
			return;
		}
		String keyText = report.get("com2usappid") + report.get("deviceid") + report.get("datelocal");
		if (!StandInServers.hex("SHA-1", json).equals(verify)) {
			StandInServers.reply(exchange, 200, "text/plain", "FAIL|verify");
		} else if (!StandInServers.hex("SHA-1", keyText.getBytes(StandardCharsets.UTF_8)).equals(key)) {
			StandInServers.reply(exchange, 200, "text/plain", "FAIL|key");
		} else {
			reports.add(report);
			if ("1".equals(report.get("sms")))
				smsAgreements.add(report.get("com2usappid") + " " + report.get("deviceid"));
			StandInServers.reply(exchange, 200, "text/plain", "OK");
		}
	}
}
