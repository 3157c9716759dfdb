/* Stand-in for controlP5's Toggle: a click flips its value between 0 and 1. */
package controlP5;

public class Toggle extends Controller<Toggle>{
	Toggle(ControlP5 cp5,String name){ super(cp5,name); }
	void click(int mx){ setValue(value == 0 ? 1 : 0); }
}
