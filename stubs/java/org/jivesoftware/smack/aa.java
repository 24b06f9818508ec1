// Stand-in for an obfuscated Smack class inside the Easemob SDK (not served): only loaded by StaticInitializer.
package org.jivesoftware.smack;

public class aa {
}
