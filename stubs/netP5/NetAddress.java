/* Stand-in for netP5's NetAddress: a host and a port. */
package netP5;

public class NetAddress{
	String address;
	int port;
	public NetAddress(String address,int port){ this.address = address; this.port = port; }
	public String address(){ return address; }
	public int port(){ return port; }
}
