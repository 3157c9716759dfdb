/* Stand-in for the Leap Motion library's Finger: drawn as a line from the palm, fanned out by finger. */
package de.voidplus.leapmotion;

import processing.core.PApplet;
import processing.core.PVector;

public class Finger{
	PApplet app;
	PVector palm, tip;
	boolean extended;
	Finger(PApplet app,PVector palm,int index,boolean extended){
		this.app = app;
		this.palm = palm;
		this.extended = extended;
		tip = PVector.fromAngle(-PApplet.HALF_PI+(index-2)*0.4f).mult(extended ? 80 : 30).add(palm);
	}
	public boolean isExtended(){ return extended; }
	public void drawBones(){ app.line(palm.x,palm.y,tip.x,tip.y); }
	public void drawJoints(){ app.point(tip.x,tip.y); }
}
