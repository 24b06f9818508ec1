// Stand-in for the umeng share SDK's SocializeConfig (not served by any registry): the process-wide share settings,
// platforms whose handler was added, removed platforms, custom board entries, SSO handlers by request code and the
// registered share listeners. Every instance reads and writes the same settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {

	private static final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();
	private static final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();
	private static final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
	private static final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
	private static final Set<SnsPostListener> listeners = new LinkedHashSet<SnsPostListener>();
	private static boolean toast = true;
	static Enum<?> selectedPlatform;

	public static synchronized void setSelectedPlatfrom(Enum<?> platform) {
		selectedPlatform = platform;
	}

	public synchronized void removePlatform(SHARE_MEDIA... media) {
		for (SHARE_MEDIA m : media) {
			removed.add(m);
		}
	}

	/** Makes the handler's platform available and its SSO results reachable by its request code. */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequstCode(), handler);
		if (handler.getShareMedia() != null) {
			platforms.add(handler.getShareMedia());
		}
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/** An entry with the same keyword as an earlier one replaces it. */
	public synchronized void addCustomPlatform(CustomPlatform platform) {
		for (int i = 0; i < customPlatforms.size(); i++) {
			if (customPlatforms.get(i).keyword.equals(platform.keyword)) {
				customPlatforms.set(i, platform);
				return;
			}
		}
		customPlatforms.add(platform);
	}

	public synchronized void closeToast() {
		toast = false;
	}

	public synchronized boolean isToastOpen() {
		return toast;
	}

	/** The platforms with a handler, in the order their handlers were added, without the removed ones. */
	public synchronized List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(platforms);
		list.removeAll(removed);
		return list;
	}

	public synchronized List<CustomPlatform> getCustomPlatforms() {
		return new ArrayList<CustomPlatform>(customPlatforms);
	}

	public synchronized void registerListener(SnsPostListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public synchronized List<SnsPostListener> getListeners() {
		return new ArrayList<SnsPostListener>(listeners);
	}
}
