/*
 * A Processing sketch that reads hand motion from a Leap Motion sensor, turns palm movements into
 * conducting beats and sends them as OSC messages. setup builds the OSC sender, then the ControlP5
 * GUI, then the Leap wrapper. Each draw frame calls GUI.update, which steers the GUI pointer with
 * the right hand and runs Leap.update. Leap.update records palm directions into a Gesture and
 * tests it against the expected beat in GestureList, which sends TEMPO or BPM messages. ControlP5
 * calls PLAY, RESET, CLEAR, BPM and bar by controller name when those widgets change.
 */
import com.leapmotion.leap.Hand;

import controlP5.ButtonBar;
import controlP5.Chart;
import controlP5.ControlP5;
import controlP5.Controller;
import controlP5.Println;
import controlP5.Textarea;
import controlP5.Toggle;

import de.voidplus.leapmotion.Finger;
import de.voidplus.leapmotion.LeapMotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

public class LeapOrchestra extends PApplet {

	OSC osc;
	ControlP5 cp5;
	GUI gui;
	Leap lp;
	/**
	 * Nine directions laid out as a 3x3 grid; think never appends CENTER to a Gesture, so it only
	 * marks no strong direction.
	 */
	enum Vector{LU,UP,RU,
					LEFT,CENTER,RIGHT,
					LD,DOWN,RD}

	public void
	setup(){
		frameRate(30);
		// Listens on port 8000 and sends to port 4559 on the local machine; it must exist before
		// the GUI, because ini reads osc.getAddressPort for the IPPORT text.
		osc = new OSC(new OscP5(this,8000),new NetAddress("127.0.0.1",4559));
		gui = new GUI(new ControlP5(this));
		lp = new Leap(new LeapMotion(this));
	}
	public void
	draw(){
		// Clearing every frame means the pointer cross and hand bones drawn during update last one
		// frame only.
		background(0,50,0); //clear screen
		gui.update();
	}
	// write message
	public void
	writeMsg(String s){
		// Each log line gets a year/month/day hour:minute:second prefix followed by a tab.
		String time = String.format("%d/%02d/%02d %02d:%02d:%02d\t",year(),month(),day(),hour(),minute(),second());
		println(time+s);
	}
	// GUI Class
	class GUI{
		ControlP5 cp5;
		Toggle PLAY;
		Textarea messageBox;
		Println console;
		Chart chart;
		GUI(ControlP5 cp5){
			this.cp5 = cp5;
			ini();
		}
		public void
		ini(){
			PFont font = createFont("consolas",32);
			PFont fontMsg = createFont("consolas",20);

			cp5.setColorBackground(color(0,102,0,160));
			cp5.setColorForeground(color(107,142,35));
			cp5.setColorActive(color(100,255,35,180));
			//MessageBox
			messageBox = cp5.addTextarea("Message")
							.setPosition(50,height/2+50)
							.setSize(width-50-250,height/2-100)
							.setFont(fontMsg)
							.setLineHeight(20)
							.setColor(color(222))
		        			.setColorBackground(color(0,102,0,160))
		        			.setColorForeground(color(255,100));
			// The console captures printed output into messageBox, so writeMsg and every println
			// appear in the GUI.
			console = cp5.addConsole(messageBox);
			cp5.addTextarea("IPPORT")
			.setPosition(50,height-36)
			.setSize(width,24)
			.setFont(fontMsg)
			.setLineHeight(20)
			.setText(osc.getAddressPort());

			// PLAY BUTTON
			PLAY = cp5.addToggle("PLAY")
											 .setPosition(width-250+25,100)
											 .setLabel("PLAY")
											 .setSize(100,100)
											 .setFont(font)
											 .align(CENTER,CENTER,CENTER,CENTER);

			// BPM DISP BUTTON
			cp5.addToggle("BPM")
								.setPosition(width-250+25,100)
								.setLabel("BPM")
								.setSize(100,100)
								.setFont(font)
								.align(CENTER,CENTER,CENTER,CENTER).hide();

			// RESET BUTTON
			cp5.addBang("RESET")
								.setPosition(width-250+25,225)
								.setSize(100,25)
								.setFont(fontMsg)
								.align(CENTER,CENTER,CENTER,CENTER);
			//CLEAR THE LOG BUTTON
			cp5.addBang("CLEAR")
								.setPosition(width-250,height/2+150)
								.setSize(200,height/2-200)
								.setFont(font)
								.align(CENTER,CENTER,CENTER,CENTER);
			//OPTION BUTTON
			ButtonBar b = cp5.addButtonBar("bar")
										.setPosition(0,0)
										.setFont(fontMsg)
										.setSize(width,50);
			// The clicked item's index 0 to 3 reaches bar(n), and Leap.update reads this bar's
			// value to skip gesture detection while OPTION (0) is selected.
			b.addItems(split("OPTION TEMPO2 TEMPO3 TEMPO4"," "));

			//CHART OBJECT
			chart = cp5.addChart("dataflow")
							.setLabel("")
							.setPosition(width-250, height/2+50)
							.setSize(200,100)
							.setRange(-20,20)
							.setView(Chart.LINE) // use Chart.LINE, Chart.PIE, Chart.AREA, Chart.BAR_CENTERED
							.setStrokeWeight(1.5f)
							.setColorCaptionLabel(color(40))
							;

			chart.addDataSet("incoming");
			// Seeding 100 zeros gives the line its full width at once; each push then shifts in
			// one new sample.
			chart.setData("incoming", new float[100]);


		}
		public void
		update(){
			if(console == null)console = cp5.addConsole(messageBox);
			pointer();
			// While PLAY is on, the chart shows a sine of amplitude 5 inside the -20..20 range; at
			// 0.1 rad per frame and 30 fps, one period is about 63 frames, roughly 2.1 s.
			if(PLAY.getValue() == 1.0f)chart.push("incoming", sin(frameCount * 0.1f) * 5);
			else chart.push("incoming", random(-0.1f, 0.1f));
		}
		public void
		pointer(){
			// With no hand visible, the pointer, gesture detection and two-hand start/stop checks
			// are all skipped, because lp.update runs only below.
			if(!lp.isExist())return;
			PVector pos = lp.getPos();
			cp5.getPointer().set((int)pos.x,(int)pos.y);
			pushMatrix();
			translate(cp5.getPointer().getX(),cp5.getPointer().getY());
			stroke(255);
			strokeWeight(10);
			line(-10,0,10,0);
			line(0,-10,0,10);
			popMatrix();

			lp.update();
			// Edge detection: a click fires only when the right hand closes while change is false,
			// and change clears only once the fist opens, so a fist held for 10 frames gives one
			// click.
			if(lp.CheckChange()){
			  cp5.getPointer().pressed();
			  cp5.getPointer().released();
			  lp.setChange(true);
			}
			else if(!lp.getClick())lp.setChange(false);
		}
		public Println
		getConsole(){
			return console;
		}
		public Controller
		getController(String name){
			return cp5.getController(name);
		}
		public void show(){
			cp5.getController("PLAY").show();
			cp5.getController("RESET").show();
			cp5.getController("BPM").hide();

		}
		public void hide(){
			cp5.getController("PLAY").hide();
			cp5.getController("RESET").hide();
			cp5.getController("BPM").show();

		}

		/**
		 * A PLAY toggle value of 1.0 means playing.
		 */
		public boolean getFlag(){
			if(gui.getController("PLAY").getValue() == 1.0f)return true;
			else return false;
		}

	}

	public void
	BPM(boolean theFlag){
		// Decides whether checkGesture passes beat timing to GestureList so that BPM is measured.
		lp.changeBPM = theFlag;
	}

	public void
	CLEAR(){
		gui.getConsole().clear();
	}

	public void
	PLAY(boolean theFlag){
		osc.sendMessage("FLAG",(theFlag) ? "START":"STOP");
	}

	public void
	RESET(){
		// Turns the PLAY toggle off before sending RESET.
		gui.getController("PLAY").setValue(0.0f);
		osc.sendMessage("FLAG","RESET");
	}

	public void
	bar(int n){
		// OPTION shows PLAY and RESET and hides BPM; each tempo item does the reverse and installs
		// a fresh GestureList for that many beats per bar.
		switch(n){
			case 0:
			gui.show();
			writeMsg("OPTION");
			break;
			case 1:
			gui.hide();
			writeMsg("TEMPO2");
			lp.changeTempo(2);
			break;
			case 2:
			gui.hide();
			writeMsg("TEMPO3");
			lp.changeTempo(3);
			break;
			case 3:
			gui.hide();
			writeMsg("TEMPO4");
			lp.changeTempo(4);
			break;
		}
	}
// Gesture class
class Gesture{
	//Vectorクラスのインスタンスをlistに格納．
	List<Vector> vector;
	//コンストラクタ（空）
	Gesture(){
		// A growable list, because think appends to vec; the varargs constructor is only used for
		// fixed patterns that are read.
		vector = new ArrayList<Vector>();
	}
	//コンストラクタ（可変引数）
	Gesture(Vector... v){
		vector = Arrays.asList(v);
	}
	//Vectorクラスのインスタンスを追加
	public void
	add(Vector v){
		vector.add(v);
	}
	//vectorの要素数を返します
	public int
	size(){
		return vector.size();
	}
	//Vectorのインスタンスをクリアします
	public void
	clear(){
		vector.clear();
	}
	//Vectorのインスタンスを返します
	public Vector
	get(int i){
		return vector.get(i);
	}
	//gがNVectorとみなせるだけのサイズがあるなら、その中にこのGestureクラスを要素としたVectorがあるかどうか．
	public boolean
	check(Gesture g){
		// Slides this pattern over g and returns true if it appears as a contiguous run; for
		// example, pattern [DOWN,RIGHT] in g [LEFT,DOWN,RIGHT] fails at i=0 and matches at i=1. An
		// empty pattern matches any g.
		if(g.size() < vector.size())	return false;

		//インデックスiからgの終りの距離が次元以上なら回す．
		for (int i = 0; i < g.size()-vector.size()+1; i++){
			boolean[] checkGesture = new boolean[vector.size()];
			boolean check = true;
			//次元数分回す
			for (int j = 0; j < vector.size(); j++){
				if(vector.get(j).equals(g.get(i+j))){
					checkGesture[j] = true;//vectorとg内のVectorをそれぞれ比較してtrueなら
				}
			}
			// A window matches only if every position compared true.
			for(boolean k: checkGesture)if(!k)check = false;
			if(check)return true;
		}
		return false;
	}
	//このクラスの文字列表現
	public String
	toString(){
		String str = "";
		for (int i = 0; i < vector.size(); i++){
			switch(vector.get(i)){
				case LU:
					str += "←↑ ";
					break;
				case UP:
					str += "↑ ";
					break;
				case RU:
					str += "→↑ ";
					break;
				case LEFT:
					str += "← ";
					break;
				case CENTER:
					str += "wait…… ";
					break;
				case RIGHT:
					str += "→ ";
					break;
				case LD:
					str += "←↓ ";
					break;
				case DOWN:
					str += "↓ ";
					break;
				case RD:
					str += "→↓ ";
					break;
			}
		}
		return str;
	}
	public boolean
	equals(Gesture g){
		// An overload rather than an override of Object.equals, so collections do not use it.
		if(this.size() != g.size()) return false;
		for (int i = 0; i < size(); i++){
			if(!vector.get(i).equals(g.get(i)))return false;
		}
		return true;
	}
} // Gesture End
	class GestureList{
		/**
		 * Index of the next expected beat in list; it wraps to 0 after the bar's last beat.
		 */
		int num = 0;
		List<Gesture> list;
		List<Float> bpm;
		GestureList(Gesture... g){
			list = Arrays.asList(g);
			bpm = new ArrayList<Float>();

		}
		public boolean check(Gesture g){
			// Only the current beat's gesture is tested, so a motion that matches a later beat is
			// ignored. TEMPO is sent before the wrap, so beats are numbered 1..n; with three
			// beats, num reaches 3 and then returns to 0.
			if(list.get(num).check(g)){
				num++;
				osc.sendMessage("TEMPO",num);
				num %= list.size();
				return true;
			}else return false;
		}
		public boolean check(Gesture g,float b){
			if(list.get(num).check(g)){
				// The bar's first timed beat stores 0 instead of 60/b. With BPM switched on mid-bar
				// that is not beat one, so bpm can hold fewer than num+1 entries.
				bpm.add((bpm.size()==0) ? 0 : 60/b);
				println(num+1,bpm.get(bpm.size()-1));
				num++;

				num %= list.size();
				// After the bar's last beat, the bar's average BPM is sent and the samples are
				// cleared, so each bar is measured on its own.
				if(num == 0){
					println("==================BPM:"+getBpm()+"==================");
					osc.sendMessage("BPM",getBpm());
					bpm.clear();
				}

				return true;
			}else return false;
		}
		public int getBpm(){
			if(bpm.size() <= 1)return 0;
			int sum = 0;
			for(float f : bpm)sum += f;
			// The first entry is always a 0 placeholder for the first timed beat, so it is left out
			// of the divisor, and alone it gives 0: [0,60,120] gives 180/2=90. Each float is
			// truncated as it is added to the int sum.
			return sum / (bpm.size()-1);
		}
	}
	class Leap{
		LeapMotion leap;
		/**
		 * This raw controller supplies palm velocity in think; the LeapMotion wrapper supplies
		 * hands for drawing, grab and position.
		 */
		com.leapmotion.leap.Controller controller; //動き取得
		boolean change; //マウスの状態
		int smallestV; //最小検知速度
		int biggestV; //最大検知速度
		/**
		 * Counts think calls with a hand present since the last matched beat; it serves as the
		 * beat timer.
		 */
		int t;
		//bpm関連
		boolean changeBPM;
		Gesture[][] tempo;
		GestureList gesturelist;
		Gesture vec; //描画されたVectorを入れる．
		//コンストラクタ
		Leap(LeapMotion leap){
			controller = new com.leapmotion.leap.Controller();
			change = false; //マウスの状態
			smallestV = 250; //最小検知速度
			biggestV = 500; //最大検知速度
			t=0;
			changeBPM = false; //BPM検出フラグ
			// Indexed by beats per bar so that changeTempo(n) can use tempo[n] directly, which
			// leaves entries 0 and 1 empty; three beats are down, right, up.
			tempo = new Gesture[][]{{},{},{new Gesture(Vector.DOWN,Vector.RIGHT),new Gesture(Vector.DOWN,Vector.LEFT)},{new Gesture(Vector.DOWN),new Gesture(Vector.RIGHT),new Gesture(Vector.UP)},{new Gesture(Vector.DOWN),new Gesture(Vector.LEFT),new Gesture(Vector.RIGHT),new Gesture(Vector.UP)}};
			gesturelist = new GestureList(tempo[2]); //2拍子
			vec = new Gesture(); //空を渡してる
			this.leap = leap;

		}
		public void update(){
			HandDraw();
			//OPTION以外のタブが選ばれていたら
			if(gui.getController("bar").getValue() != 0.0f){
				//動きを検知したら（手が動いてたら）
				if(think())move();
			}
			//停止・再生
			if(gui.getFlag() && CheckStop()){
				gui.getController("PLAY").setValue(0.0f);
			}else if(!gui.getFlag() && CheckStart()){
				gui.getController("PLAY").setValue(1.0f);
			}
		}
		//動きの検知
		public boolean think(){
			// Only the first hand is examined, since every path inside the loop returns.
			for(Hand hand : controller.frame().hands()){
				PVector v = new PVector(hand.palmVelocity().getX(),hand.palmVelocity().getY(),hand.palmVelocity().getZ());
				t++; //経過カウント
				// A still hand discards the recorded motion, so each beat must be one continuous
				// movement.
				if(isNoMove(v)){
					vec.clear();
					return false;
				}

				Vector rvector = Vector.CENTER, vector = Vector.CENTER;
				if(vec.size() != 0)	rvector = vec.get(vec.size()-1);

				// Horizontal motion wins over vertical, and the vertical threshold is half the
				// horizontal one: velocity (300,-400) is under 500 on x but below -250 on y,
				// giving DOWN.
				if(v.x < -biggestV)vector = Vector.LEFT;
				else if(v.x > biggestV)vector = Vector.RIGHT;
				else if(v.y > biggestV/2)vector = Vector.UP;
				else if(v.y < -biggestV/2)vector = Vector.DOWN;

				//更新
				if(!rvector.equals(vector) && !vector.equals(Vector.CENTER)){
				  vec.add(vector);
				}

				if(vec.size()>0) return true;
				else return false;
			}
			return false;
		}
		public void move(){
			checkGesture();
		}
		public void checkGesture(){
			boolean b = false;
			// t/3 is integer division, then scaled by 0.1, which at 30 fps is about t/30 seconds:
			// t=45 gives 1.5 s, and GestureList stores 60/1.5 = 40.
			if(changeBPM)b = gesturelist.check(vec,t/3*0.1f);
			else b = gesturelist.check(vec);
		  if(b){
		    // After a match, the timer and the recorded motion restart, so the next beat is timed
		    // and matched from scratch.
		    t = 0;
		    vec.clear();
		  }
		}
		public void changeTempo(int n){
			// A new list restarts at beat 1 and drops any BPM samples from the bar in progress.
			gesturelist = new GestureList(tempo[n]);
		}
		public boolean isNoMove(PVector v){
			// Counts as still only when all three axes are under smallestV.
			if(abs(v.x) < smallestV && abs(v.y) < smallestV && abs(v.z) < smallestV){
				return true;
			}else return false;
		}
		// HAND DRAW
		public void
		HandDraw(){
			for (de.voidplus.leapmotion.Hand hand : leap.getHands()) {
				for (Finger finger : hand.getFingers()) {
					strokeWeight(10);
					finger.drawBones();
					finger.drawJoints();
				}
			}
		}
		public boolean
		CheckStop(){
			if(leap.getHands().size() != 2)return false;
				int holdHand = 0;
				for (de.voidplus.leapmotion.Hand hand : leap.getHands()){
					// Only a grab strength of exactly 1 counts as a fist.
					holdHand += (hand.getGrabStrength() == 1) ? 1 : 0;
				}
				if(holdHand == 2)return true;
				else return false;
		}
		public boolean
		CheckStart(){
			if(leap.getHands().size() != 2)return false;
			int holdHand = 0;
			for (de.voidplus.leapmotion.Hand hand : leap.getHands()){
				holdHand += (hand.getGrabStrength() == 1) ? 1 : 0;
			}
			// Zero fists among exactly two hands means both hands are open.
			if(holdHand == 0)return true;
			else return false;
		}
		public boolean
		isExist(){
			if(leap.getHands().size() > 0)return true;
			else return false;
		}
		public boolean
		isRight(){
			for (de.voidplus.leapmotion.Hand hand : leap.getHands()){
				return hand.isRight();
			}
			return false;
		}
		public PVector
		getPos(){
			for (de.voidplus.leapmotion.Hand hand : leap.getHands()){
				// The pointer follows only a right hand; if the first hand is left, the pointer
				// sits at screen centre.
				return (hand.isRight()) ? hand.getPosition() : new PVector(width/2,height/2);
			}
			return null;
		}

		public boolean
		getClick(){
			for (de.voidplus.leapmotion.Hand hand : leap.getHands()){
				if(hand.isRight()){
					String s = "";
					for (Finger finger : hand.getFingers()) {
					  // Builds one 0 or 1 per finger, so "00000" means five curled fingers, a
					  // fist.
					  s = s+ (finger.isExtended() ? 1 : 0);
				 }
				 return s.equals("00000");
			}
		}
		return false;
		}
		public boolean
		CheckChange(){
		  // True only on the frame where the fist closes, while change is still false.
		  if(!this.change && getClick())return true;
		  return false;
		}
		public boolean
		getChange(){
			return change;
		}
		public void
		setChange(boolean theFlag){
			change = theFlag;
		}
	}

	public void
	leapOnInit() {
	  println("Leap Motion Init");
	}
	public void
	leapOnConnect() {
	  println("Leap Motion Connect");
	}
	public void
	leapOnDisconnect() {
	  println("Leap Motion Disconnect");
	}
	public void
	leapOnExit() {
	  println("Leap Motion Exit");
	}
	class OSC{
		OscP5 oscP5;
		NetAddress sonicPi;
		OSC(OscP5 oscP5,NetAddress myRemoteLocation){
			this.oscP5 = oscP5;
			sonicPi = myRemoteLocation;
		}
		public void sendMessage(String... s){
			//初期化
			OscMessage msg = new OscMessage(s[0]);
			// The first string is the OSC address and the others become string arguments; any
			// argument equal to the address text is also dropped.
			for(String i:s)if(!i.equals(s[0])) msg.add(i);
			oscP5.send(msg,sonicPi);
			// The log shows only the first argument after the address.
			writeMsg("/osc/"+s[0]+" "+s[1]);
		}
		public void sendMessage(String s,float i){
		  //初期化
		  OscMessage msg = new OscMessage(s);
		  msg.add(i);
		  oscP5.send(msg,sonicPi);
			writeMsg("/osc/"+s+" "+i);
		}
		public String
		getAddressPort(){
			// Pads the address to 16 characters so the port lines up in the IPPORT box.
			return String.format("IP: %-16s PORT: %s",sonicPi.address(),sonicPi.port());
		}
	}
	public void
	settings(){
		// Runs before setup, and every GUI position in ini is derived from this 960x540 width and
		// height.
		size(960,540);
	}
	//static main method
	static public void main(String[] passedArgs) {
	  // The sketch class name passed to PApplet.main, followed by any command-line arguments.
	  String[] appletArgs = new String[] { "LeapOrchestra" };
	  if (passedArgs != null) {
	    PApplet.main(concat(appletArgs, passedArgs));
	  } else {
	    PApplet.main(appletArgs);
	  }
	}
}
