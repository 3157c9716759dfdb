/* Stand-in for controlP5's ButtonBar: a row of items whose value is the index of the one clicked. */
package controlP5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import processing.core.PApplet;

public class ButtonBar extends Controller<ButtonBar>{
	List<String> items = new ArrayList<>();
	ButtonBar(ControlP5 cp5,String name){ super(cp5,name); }
	public ButtonBar addItems(String[] names){
		items.addAll(Arrays.asList(names));
		return this;
	}
	void click(int mx){ setValue((int)((mx-x)*items.size()/w)); }
	void draw(PApplet p){
		float iw = (float)w/items.size();
		p.stroke(colorForeground);
		for(int i = 0; i < items.size(); i++){
			p.fill(i == value ? colorActive : colorBackground);
			p.rect(x+i*iw,y,iw,h);
			text(p,items.get(i),x+i*iw,y,iw,h);
		}
	}
}
