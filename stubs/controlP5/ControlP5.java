/* Stand-in for the controlP5 GUI library: only the members that LeapOrchestra calls. */
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Keeps controls in add order and draws the visible ones. A press records the last visible control
 * under the point, and a release clicks it only if it is still the one under the point. The
 * Pointer drives that same path from hand positions.
 */
public class ControlP5{
	PApplet app;
	int colorBackground, colorForeground, colorActive;
	List<Controller<?>> controllers = new ArrayList<>();
	Controller<?> pressed;
	Println console;
	Pointer pointer = new Pointer();
	public ControlP5(PApplet app){
		this.app = app;
		app.registerMethod("draw",this);
		app.registerMethod("mouseEvent",this);
	}
	public void setColorBackground(int c){ colorBackground = c; }
	public void setColorForeground(int c){ colorForeground = c; }
	public void setColorActive(int c){ colorActive = c; }
	<T extends Controller<T>> T add(T c){
		controllers.add(c);
		return c;
	}
	public Textarea addTextarea(String name){ return add(new Textarea(this,name)); }
	public Toggle addToggle(String name){ return add(new Toggle(this,name)); }
	public Bang addBang(String name){ return add(new Bang(this,name)); }
	public ButtonBar addButtonBar(String name){ return add(new ButtonBar(this,name)); }
	public Chart addChart(String name){ return add(new Chart(this,name)); }
	// Copies System.out into the textarea; asking again for the same textarea wraps nothing again.
	public Println addConsole(Textarea t){
		if(console == null || console.area != t)console = new Println(t);
		return console;
	}
	public Controller getController(String name){
		for(Controller<?> c : controllers)if(c.name.equals(name))return c;
		return null;
	}
	public Pointer getPointer(){ return pointer; }
	public void draw(){
		app.pushStyle();
		app.strokeWeight(1);
		for(Controller<?> c : controllers)if(c.visible)c.draw(app);
		app.popStyle();
	}
	public void mouseEvent(MouseEvent e){
		if(e.getAction() == MouseEvent.PRESS)press(e.getX(),e.getY());
		else if(e.getAction() == MouseEvent.RELEASE)release(e.getX(),e.getY());
	}
	// The topmost visible control under (x,y).
	Controller<?> at(int x,int y){
		Controller<?> hit = null;
		for(Controller<?> c : controllers)if(c.visible && x >= c.x && x < c.x+c.w && y >= c.y && y < c.y+c.h)hit = c;
		return hit;
	}
	void press(int x,int y){ pressed = at(x,y); }
	void release(int x,int y){
		if(pressed != null && pressed == at(x,y))pressed.click(x);
		pressed = null;
	}
	public class Pointer{
		int x, y;
		public void set(int x,int y){ this.x = x; this.y = y; }
		public int getX(){ return x; }
		public int getY(){ return y; }
		public void pressed(){ press(x,y); }
		public void released(){ release(x,y); }
	}
}
