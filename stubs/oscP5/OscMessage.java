/* Stand-in for oscP5's OscMessage: an address and its arguments. */
package oscP5;

import java.util.ArrayList;
import java.util.List;

public class OscMessage{
	String address;
	List<Object> args = new ArrayList<>();
	// javaosc refuses an address with no leading '/'.
	public OscMessage(String address){ this.address = address.startsWith("/") ? address : "/"+address; }
	public OscMessage add(String s){ args.add(s); return this; }
	public OscMessage add(float f){ args.add(f); return this; }
}
