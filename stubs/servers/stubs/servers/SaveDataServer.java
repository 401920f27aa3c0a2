/*
 * Stand-in for the game's save-data backup server
 * (https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func), which is not rebuilt. It
 * speaks the XML that HubXmlParser builds and parses: a <com2ushub type="..."> request carrying
 * <gameindex>, <udid>, <dataid>, <phonenumber>, <platform>, <device> and, for a backup, <data>
 * (Base64) and <datahash> (MD5 of the decoded data, hex); the reply is a <com2ushub> with a
 * <result> code and, for a restore, the kept <data> and <datahash>.
 *
 * Result codes of this stand-in (the client hands them to the engine unchanged):
 *   100 done; 200 no backup held for the device; 300 refused (a backup whose hash does not match
 *   its data, or an unknown type).
 * Types: android_data_backup keeps the data for the device (replacing what it held),
 * android_data_restore answers it, android_data_restore_confirm marks it restored,
 * android_data_delete drops it, android_data_check says whether one is held.
 *
 * What it keeps, for tests and runs to seed and read:
 * - backups: the kept backup by device UDID (as sent, upper-case); a test may seed one or alter
 *   its fields (e.g. its datahash, to stand for a damaged copy).
 * - requests: every request received, as its fields ("type" plus each element's text).
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaveDataServer implements HttpHandler {
	public static class Backup {
		public String gameIndex;
		public String dataId;
		/** The Base64 text as received. */
		public String data;
		public String dataHash;
		public String phoneNumber;
		public String platform;
		public String device;
		public boolean restoreConfirmed;
	}

	public static final Map<String, Backup> backups = Collections.synchronizedMap(new LinkedHashMap<String, Backup>());
	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/hubext_dm/func/ext_dm_android_backup.func")) {
			StandInServers.reply(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> request = StandInServers.hubRequest(StandInServers.body(exchange));
		requests.add(request);
		String type = request.get("type");
		String udid = request.get("udid");
		StringBuilder answer = new StringBuilder();
		synchronized (backups) {
			Backup held = udid == null ? null : backups.get(udid);
			if ("android_data_backup".equals(type)) {
				String data = request.get("data");
				String hash = request.get("datahash");
				byte[] decoded = data == null ? null : Base64.getMimeDecoder().decode(data);
				if (decoded == null || hash == null || !StandInServers.hex("MD5", decoded).equalsIgnoreCase(hash)) {
					answer.append(result(300));
				} else {
					Backup b = new Backup();
					b.gameIndex = request.get("gameindex");
					b.dataId = request.get("dataid");
					b.data = data;
					b.dataHash = hash;
					b.phoneNumber = request.get("phonenumber");
					b.platform = request.get("platform");
					b.device = request.get("device");
					backups.put(udid, b);
					answer.append(result(100));
				}
			} else if ("android_data_restore".equals(type)) {
				if (held == null)
					answer.append(result(200));
				else
					answer.append(result(100)).append("<data>").append(held.data).append("</data>\n<datahash>")
							.append(held.dataHash).append("</datahash>\n");
			} else if ("android_data_restore_confirm".equals(type)) {
				if (held != null)
					held.restoreConfirmed = true;
				answer.append(result(held == null ? 200 : 100));
			} else if ("android_data_delete".equals(type)) {
				answer.append(result(backups.remove(udid) == null ? 200 : 100));
			} else if ("android_data_check".equals(type)) {
				answer.append(result(held == null ? 200 : 100));
			} else {
				answer.append(result(300));
			}
		}
		StandInServers.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<com2ushub type=\""
				+ StandInServers.xmlText(String.valueOf(type)) + "\" ver=\"1.0.0\" lang=\"eng\">\n" + answer + "</com2ushub>\n");
	}

	private static String result(int code) {
		return "<result>" + code + "</result>\n";
	}
}
