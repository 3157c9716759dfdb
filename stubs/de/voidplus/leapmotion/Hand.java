/* Stand-in for the Leap Motion library's Hand, read from "side x y z vx vy vz grab fingers". */
package de.voidplus.leapmotion;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class Hand{
	PApplet app;
	String[] f;
	Hand(PApplet app,String[] f){ this.app = app; this.f = f; }
	public boolean isRight(){ return f[0].equals("R"); }
	public PVector getPosition(){ return new PVector(Float.parseFloat(f[1]),Float.parseFloat(f[2]),Float.parseFloat(f[3])); }
	public float getGrabStrength(){ return Float.parseFloat(f[7]); }
	// Thumb first; a finger flagged 1 is extended.
	public ArrayList<Finger> getFingers(){
		ArrayList<Finger> fingers = new ArrayList<>();
		PVector palm = getPosition();
		for(int i = 0; i < 5; i++)fingers.add(new Finger(app,palm,i,f[8].charAt(i) == '1'));
		return fingers;
	}
}
