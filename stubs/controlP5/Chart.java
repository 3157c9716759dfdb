/* Stand-in for controlP5's Chart: named data sets drawn as lines within the range. */
package controlP5;

import java.util.LinkedHashMap;
import java.util.Map;

import processing.core.PApplet;

public class Chart extends Controller<Chart>{
	public static final int LINE = 0;
	Map<String,float[]> data = new LinkedHashMap<>();
	float min, max, strokeWeight = 1;
	Chart(ControlP5 cp5,String name){ super(cp5,name); }
	public Chart setRange(float min,float max){ this.min = min; this.max = max; return this; }
	// Only the line view, which the sketch asks for, is drawn.
	public Chart setView(int view){ return this; }
	public Chart setStrokeWeight(float w){ strokeWeight = w; return this; }
	public Chart setColorCaptionLabel(int c){ colorLabel = c; return this; }
	public Chart addDataSet(String name){ data.put(name,new float[0]); return this; }
	public Chart setData(String name,float[] values){ data.put(name,values.clone()); return this; }
	// Drops the oldest sample and adds v as the newest.
	public Chart push(String name,float v){
		float[] d = data.get(name);
		System.arraycopy(d,1,d,0,d.length-1);
		d[d.length-1] = v;
		return this;
	}
	void draw(PApplet p){
		super.draw(p);
		p.stroke(colorForeground);
		p.strokeWeight(strokeWeight);
		for(float[] d : data.values())for(int i = 1; i < d.length; i++){
			p.line(x+(i-1)*w/(d.length-1f),PApplet.map(d[i-1],min,max,y+h,y),x+i*w/(d.length-1f),PApplet.map(d[i],min,max,y+h,y));
		}
	}
}
