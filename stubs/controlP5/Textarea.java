/* Stand-in for controlP5's Textarea: shows the newest lines of its text that fit. */
package controlP5;

import processing.core.PApplet;

/**
 * Draws only the newest h/lineHeight lines, at least one, while the whole text stays buffered.
 */
public class Textarea extends Controller<Textarea>{
	StringBuffer text = new StringBuffer();
	int lineHeight = 20;
	Textarea(ControlP5 cp5,String name){ super(cp5,name); }
	public Textarea setLineHeight(int h){ lineHeight = h; return this; }
	public Textarea setColor(int c){ colorLabel = c; return this; }
	public Textarea setColorBackground(int c){ colorBackground = c; return this; }
	public Textarea setColorForeground(int c){ colorForeground = c; return this; }
	public Textarea setText(String s){
		text.setLength(0);
		text.append(s);
		return this;
	}
	void draw(PApplet p){
		p.noStroke();
		p.fill(colorBackground);
		p.rect(x,y,w,h);
		if(font != null)p.textFont(font);
		p.fill(colorLabel);
		p.textAlign(PApplet.LEFT,PApplet.TOP);
		String[] lines = text.toString().split("\n");
		int n = Math.min(lines.length,Math.max(1,h/lineHeight));
		for(int i = 0; i < n; i++)p.text(lines[lines.length-n+i],x+4,y+i*lineHeight);
	}
}
