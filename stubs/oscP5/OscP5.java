/* Stand-in for the oscP5 library: sends OSC messages over UDP through javaosc-core. The sketch receives nothing. */
package oscP5;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCSerializeException;
import com.illposed.osc.transport.OSCPortOut;

import java.io.IOException;
import java.net.InetAddress;

import netP5.NetAddress;
import processing.core.PApplet;

public class OscP5{
	public OscP5(PApplet app,int port){}
	public void send(OscMessage msg,NetAddress to){
		try{
			OSCPortOut out = new OSCPortOut(InetAddress.getByName(to.address()),to.port());
			out.send(new OSCMessage(msg.address,msg.args));
			out.close();
		}catch(IOException | OSCSerializeException e){
			throw new RuntimeException(e);
		}
	}
}
