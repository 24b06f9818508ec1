// Stand-in for the Easemob chat SDK (not served by any registry): obfuscated name of EaseMobException that the SDK methods throw.
package com.easemob.f;

import com.easemob.exceptions.EaseMobException;

public class i extends EaseMobException {
	public i(String message) {
		super(message);
	}
}
