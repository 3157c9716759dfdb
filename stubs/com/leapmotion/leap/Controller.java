/* Stand-in for the Leap Motion device's Controller: reports the device's current frame. */
package com.leapmotion.leap;

public class Controller{
	public Frame frame(){ return Frame.current; }
}
