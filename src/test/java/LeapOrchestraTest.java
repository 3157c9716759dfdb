/*
 * Starts the sketch once with a temp hand feed and a UDP socket on the port where the sketch sends
 * OSC. It then acts through queued mouse events and appended feed lines, and waits on frameCount
 * before it reads the controls, the canvas or the next packet. The feed, the socket and the
 * control states carry over from job to job, and drain() drops stray packets first. The rule tests
 * sort after job12, so they run after dispose and use only the sketch's inner classes and the
 * socket.
 */
import static org.junit.Assert.*;

import controlP5.Look;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Runs the sketch once and drives it as a user would: mouse clicks, and hands appended to the feed.
 * The jobs run in name order on the one sketch, and job12 ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeapOrchestraTest{
	static final LeapOrchestra app = new LeapOrchestra();
	static final LeapOrchestra.Vector UP = LeapOrchestra.Vector.UP, DOWN = LeapOrchestra.Vector.DOWN, RIGHT = LeapOrchestra.Vector.RIGHT;
	/**
	 * Feed lines are "side x y z vx vy vz grab fingers", with y pointing up. DOWNWARD is a left
	 * hand at the centre moving at -400 on y. The sideways lines move at ±600 on x. All four are
	 * open, with grab 0 and five extended fingers.
	 */
	static final String STILL = "L 480 270 0 0 0 0 0 11111", DOWNWARD = "L 480 270 0 0 -400 0 0 11111", RIGHTWARD = "L 480 270 0 600 0 0 0 11111", LEFTWARD = "L 480 270 0 -600 0 0 0 11111";
	static Path feed;
	static DatagramSocket socket;

	@BeforeClass
	public static void start() throws Exception{
		// Bound before the sketch starts, so no OSC message is lost; job01 checks that the sketch
		// shows this host and port.
		socket = new DatagramSocket(4559,InetAddress.getByName("127.0.0.1"));
		feed = Files.createTempFile("feed",".txt");
		System.setProperty("leap.frames",feed.toString());
		PApplet.runSketch(new String[]{"LeapOrchestra"},app);
		while(app.lp == null)Thread.sleep(50);
		frames(2);
	}
	@Before
	public void drain() throws Exception{
		while(receive(100) != null);
	}
	static void frames(int n) throws Exception{
		// The target is fixed from the current count, so a frame drawn during the wait still
		// counts toward n.
		int end = app.frameCount+n;
		while(app.frameCount < end)Thread.sleep(10);
	}
	// Appends one line a frame and waits until they are all drawn.
	static void hands(String... lines) throws Exception{
		Files.write(feed,Arrays.asList(lines),StandardOpenOption.APPEND);
		// The two extra frames let the last line's effects be drawn before the caller checks them.
		frames(lines.length+2);
	}
	static void click(int x,int y) throws Exception{
		// A press and a release at the same point are both needed, because ControlP5 clicks only
		// the control that was under both.
		app.postEvent(new MouseEvent(null,0,MouseEvent.PRESS,0,x,y,PApplet.LEFT,1));
		app.postEvent(new MouseEvent(null,0,MouseEvent.RELEASE,0,x,y,PApplet.LEFT,1));
		frames(2);
	}
	// The next OSC message as "/ADDRESS argument", or null when none comes in time.
	static String receive(int ms) throws Exception{
		DatagramPacket p = new DatagramPacket(new byte[256],256);
		socket.setSoTimeout(ms);
		try{
			socket.receive(p);
		}catch(SocketTimeoutException e){
			return null;
		}
		// Only the received length is parsed, not the whole 256-byte buffer.
		ByteBuffer b = ByteBuffer.wrap(p.getData(),0,p.getLength());
		String address = string(b);
		// Only the first argument is read: a float when the type tags are ",f", otherwise a
		// string.
		return address+" "+(string(b).equals(",f") ? String.valueOf(b.getFloat()) : string(b));
	}
	static String string(ByteBuffer b){
		int start = b.position();
		while(b.get() != 0);
		String s = new String(b.array(),start,b.position()-start-1);
		// OSC pads strings to four bytes. For "/FLAG", the NUL leaves the position at 6, and
		// (6+3)&~3 moves it to 8.
		b.position((b.position()+3) & ~3);
		return s;
	}
	static String osc() throws Exception{
		return receive(5000);
	}
	static String box(){
		return Look.text(app.gui.messageBox);
	}
	static boolean shown(String name){
		return Look.visible(app.gui.getController(name));
	}
	// The largest size of the chart's newest n samples.
	static float swing(int n){
		float[] d = Look.data(app.gui.chart,"incoming");
		float max = 0;
		// Assumes n is no more than the data length; a larger n would start at a negative index.
		for(int i = d.length-n; i < d.length; i++)max = Math.max(max,Math.abs(d[i]));
		return max;
	}

	@Test
	public void job01Start(){
		assertEquals(960,app.width);
		assertEquals(540,app.height);
		assertEquals(app.color(0,50,0),app.g.backgroundColor);
		for(String name : new String[]{"bar","PLAY","RESET","CLEAR","Message","dataflow"})assertTrue(name,shown(name));
		assertFalse(shown("BPM"));
		assertTrue(Look.text(app.gui.getController("IPPORT")).matches("IP: 127\\.0\\.0\\.1 +PORT: 4559"));
		assertTrue(box().startsWith("Leap Motion Init\nLeap Motion Connect\n"));
	}
	@Test
	public void job02Play() throws Exception{
		click(785,150);
		assertEquals("/FLAG START",osc());
		// Each sent message is echoed to the console textarea with a timestamp, a tab and an /osc/
		// prefix.
		assertTrue(box().matches("(?s).*\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\t/osc/FLAG START\n"));
		frames(30);
		// Playing makes the chart move above 1; after STOP, the newest 8 samples stay within 0.1.
		assertTrue(swing(30) > 1);
		click(785,150);
		assertEquals("/FLAG STOP",osc());
		frames(10);
		assertTrue(swing(8) <= 0.1f);
	}
	@Test
	public void job03Reset() throws Exception{
		click(785,150);
		assertEquals("/FLAG START",osc());
		// RESET sends STOP before RESET and puts the PLAY toggle back to 0.
		click(785,237);
		assertEquals("/FLAG STOP",osc());
		assertEquals("/FLAG RESET",osc());
		assertEquals(0,app.gui.PLAY.getValue(),0);
	}
	@Test
	public void job04Clear() throws Exception{
		click(810,455);
		assertEquals("",box());
	}
	@Test
	public void job05ButtonBar() throws Exception{
		// The bar at x 600 selects TEMPO3, which hides PLAY and RESET and makes tempo[3] the
		// gesture list; x 120 selects OPTION.
		click(600,25);
		assertFalse(shown("PLAY") || shown("RESET"));
		assertTrue(shown("BPM"));
		assertTrue(box().endsWith("\tTEMPO3\n"));
		assertEquals(Arrays.asList(app.lp.tempo[3]),app.lp.gesturelist.list);
		click(120,25);
		assertTrue(shown("PLAY") && shown("RESET"));
		assertFalse(shown("BPM"));
		assertTrue(box().endsWith("\tOPTION\n"));
	}
	@Test
	public void job06BpmToggle() throws Exception{
		click(360,25);
		// With the bar on the item at x 360, the control at 785,150 sets changeBPM instead of
		// PLAY.
		click(785,150);
		assertTrue(app.lp.changeBPM);
		click(785,150);
		assertFalse(app.lp.changeBPM);
		click(120,25);
	}
	@Test
	public void job07PointerAndFistClick() throws Exception{
		hands("R 300 200 0 0 0 0 0 11111");
		assertEquals(300,app.gui.cp5.getPointer().getX());
		assertEquals(200,app.gui.cp5.getPointer().getY());
		hands("L 300 200 0 0 0 0 0 11111");
		// A left hand alone leaves the pointer at the centre of the 960 by 540 sketch.
		assertEquals(480,app.gui.cp5.getPointer().getX());
		assertEquals(270,app.gui.cp5.getPointer().getY());
		String open = "R 785 150 0 0 0 0 0 11111", fist = "R 785 150 0 0 0 0 1 00000";
		// One START for three fist frames in a row, and nothing more while the fist holds; the
		// hand has to open before the next fist sends STOP.
		hands(open,fist,fist,fist);
		assertEquals("/FLAG START",osc());
		assertNull(receive(300));
		hands(open,fist);
		assertEquals("/FLAG STOP",osc());
	}
	@Test
	public void job08HandDrawing() throws Exception{
		Files.write(feed,Collections.nCopies(30,"L 200 200 0 0 0 0 0 11111"),StandardOpenOption.APPEND);
		frames(5);
		boolean drawn = false;
		// The -1 value is opaque white. The middle finger, extended, runs from (200,200) to
		// (200,120), so it crosses (200,150). The pixel is sampled for about 300 ms, so one drawn
		// frame is enough.
		for(int i = 0; i < 20; i++,Thread.sleep(15))drawn |= app.get(200,150) == -1;
		assertTrue(drawn);
		frames(30);
		// Once the 30 lines run out the frames have no hands, so the point is redrawn without a
		// finger.
		assertNotEquals(-1,app.get(200,150));
	}
	@Test
	public void job09Conducting() throws Exception{
		click(360,25);
		hands(DOWNWARD,RIGHTWARD,DOWNWARD,LEFTWARD,DOWNWARD,RIGHTWARD);
		// DOWN,RIGHT gives beat 1, DOWN,LEFT gives beat 2, and the next DOWN,RIGHT starts a new
		// bar at 1.
		assertEquals("/TEMPO 1.0",osc());
		assertEquals("/TEMPO 2.0",osc());
		assertEquals("/TEMPO 1.0",osc());
		assertTrue(box().contains("\t/osc/TEMPO 2.0\n"));
		click(120,25);
	}
	// Across needs 500 and is tested before up or down at 250; a still hand clears the path.
	@Test
	public void job09ConductingThresholds() throws Exception{
		click(360,25);
		// The first line, at 400 across and -300 down, is read as DOWN. The second, at 600 across,
		// is read as RIGHT.
		hands("L 480 270 0 400 -300 0 0 11111","L 480 270 0 600 -300 0 0 11111");
		assertEquals("/TEMPO 1.0",osc());
		hands(DOWNWARD,STILL,LEFTWARD);
		assertNull(receive(300));
		hands(DOWNWARD,LEFTWARD);
		assertEquals("/TEMPO 2.0",osc());
		click(120,25);
	}
	@Test
	public void job10Bpm() throws Exception{
		click(360,25);
		// Switched on after beat one, the bar's one timed beat gives no average yet.
		hands(DOWNWARD,RIGHTWARD);
		assertEquals("/TEMPO 1.0",osc());
		click(785,150);
		hands(DOWNWARD,LEFTWARD);
		assertEquals("/BPM 0.0",osc());
		String[] bar = Collections.nCopies(47,STILL).toArray(new String[0]);
		// The frames pair DOWN,RIGHT at 0 and 1 with DOWN,LEFT at 45 and 46, which puts the two
		// beats 45 frames apart.
		bar[0] = bar[45] = DOWNWARD;
		bar[1] = RIGHTWARD;
		bar[46] = LEFTWARD;
		hands(bar);
		assertEquals("/BPM 40.0",osc());
		assertTrue(box().contains("1 0.0\n2 40.0\n==================BPM:40==================\n"));
		click(785,150);
		click(120,25);
	}
	@Test
	public void job11TwoHands() throws Exception{
		// Lines split on ';', so both hands arrive in the same frame.
		hands("R 300 200 0 0 0 0 0 11111;L 600 200 0 0 0 0 0 11111");
		assertEquals("/FLAG START",osc());
		hands("R 300 200 0 0 0 0 1 00000;L 600 200 0 0 0 0 1 00000");
		assertEquals("/FLAG STOP",osc());
	}
	@Test
	public void job12LeapCallbacks(){
		app.dispose();
		assertTrue(box().endsWith("Leap Motion Disconnect\nLeap Motion Exit\n"));
	}
	@Test
	public void ruleGestureSlidingWindow(){
		LeapOrchestra.Gesture pattern = app.new Gesture(DOWN,RIGHT);
		// A pattern matches only its moves in order with nothing between. A shorter gesture never
		// matches, and an empty pattern matches anything.
		assertTrue(pattern.check(app.new Gesture(UP,DOWN,RIGHT)));
		assertFalse(pattern.check(app.new Gesture(DOWN,UP,RIGHT)));
		assertFalse(pattern.check(app.new Gesture(DOWN)));
		assertTrue(app.new Gesture().check(app.new Gesture(UP)));
	}
	@Test
	public void ruleBeatCountAndBpm() throws Exception{
		LeapOrchestra.GestureList list = app.new GestureList(app.new Gesture(DOWN),app.new Gesture(UP));
		assertFalse(list.check(app.new Gesture(UP)));
		assertTrue(list.check(app.new Gesture(DOWN)));
		// UP out of order is refused. DOWN then UP completes the bar, so num wraps to 0 and TEMPO
		// 1.0 and 2.0 are sent.
		assertTrue(list.check(app.new Gesture(UP)));
		assertEquals(0,list.num);
		assertEquals("/TEMPO 1.0",osc());
		assertEquals("/TEMPO 2.0",osc());
		assertEquals(0,list.getBpm());
		list.bpm.addAll(Arrays.asList(0f,60f,120f));
		// 90 is the mean of 60 and 120, so the 0 entry is not counted; an empty list gives 0.
		assertEquals(90,list.getBpm());
	}
}
