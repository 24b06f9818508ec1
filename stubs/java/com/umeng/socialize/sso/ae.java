// Stand-in for the umeng share SDK's handler base under the obfuscated name sso.EmailShareHandler extends (not served by any registry).
package com.umeng.socialize.sso;

public abstract class ae extends a_2 {
}
