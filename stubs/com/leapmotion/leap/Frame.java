/* Stand-in for a Leap Motion device frame: one line of the hand feed (see de.voidplus.leapmotion.LeapMotion). */
package com.leapmotion.leap;

import java.util.ArrayList;
import java.util.List;

public class Frame{
	// The device's current frame, which LeapMotion moves on once each frame that the sketch draws.
	public static Frame current = new Frame("");
	// Each hand's fields, "side x y z vx vy vz grab fingers"; hands are separated by ';' in the line.
	public final List<String[]> fields = new ArrayList<>();
	public Frame(String line){
		for(String hand : line.split(";"))if(!hand.isBlank())fields.add(hand.trim().split("\\s+"));
	}
	public HandList hands(){ return new HandList(fields); }
}
