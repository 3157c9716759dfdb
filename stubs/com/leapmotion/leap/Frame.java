/* Stand-in for a Leap Motion device frame: one line of the hand feed (see de.voidplus.leapmotion.LeapMotion). */
package com.leapmotion.leap;

public class Frame{
	// The device's current frame, which LeapMotion moves on once each frame that the sketch draws.
	public static Frame current = new Frame("");
	public final String line;
	public Frame(String line){ this.line = line; }
	public HandList hands(){ return new HandList(line); }
}
