/* Stand-in for the Leap Motion device's Vector, in mm/s with y pointing up. */
package com.leapmotion.leap;

public class Vector{
	float x, y, z;
	Vector(float x,float y,float z){ this.x = x; this.y = y; this.z = z; }
	public float getX(){ return x; }
	public float getY(){ return y; }
	public float getZ(){ return z; }
}
