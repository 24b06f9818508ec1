// Stand-in for an obfuscated Smack class inside the Easemob SDK (not served): only loaded by StaticInitializer.
package org.jivesoftware.a.c;

public class j {
}
