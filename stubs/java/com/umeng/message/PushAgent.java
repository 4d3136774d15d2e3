// Stand-in for the Umeng push SDK's PushAgent: keeps the enabled flag and the aliases bound to this device.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {
	private static PushAgent instance;
	private boolean enabled;
	/** alias type -> alias */
	private final Map<String, String> aliases = new LinkedHashMap<>();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public synchronized boolean removeAlias(String alias, String type) throws Exception {
		return alias.equals(aliases.get(type)) && aliases.remove(type) != null;
	}

	public synchronized boolean addAlias(String alias, String type) throws Exception {
		aliases.put(type, alias);
		return true;
	}

	/** one device per alias: replaces any alias of the same type */
	public synchronized boolean addExclusiveAlias(String alias, String type) throws Exception {
		aliases.put(type, alias);
		return true;
	}

	public synchronized String alias(String type) {
		return aliases.get(type);
	}
}
