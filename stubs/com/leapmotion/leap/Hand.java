/* Stand-in for the Leap Motion device's Hand, read from "side x y z vx vy vz grab fingers". */
package com.leapmotion.leap;

public class Hand{
	Vector velocity;
	Hand(String[] f){ velocity = new Vector(Float.parseFloat(f[4]),Float.parseFloat(f[5]),Float.parseFloat(f[6])); }
	public Vector palmVelocity(){ return velocity; }
}
