// Stand-in for the app's backend (SMS side): prints each login code instead of sending it, and keeps the last one per phone.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmsGateway {

	private static final Map<String, String> codes = new ConcurrentHashMap<>();

	static void send(String phone, String code, String text) {
		codes.put(phone, code);
		System.out.println("[SMS to " + phone + "] " + text);
	}

	/** The last code sent to this phone, or null. */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}
}
