/* Stand-in for controlP5's Bang: a click fires the sketch's method of its name. */
package controlP5;

public class Bang extends Controller<Bang>{
	Bang(ControlP5 cp5,String name){ super(cp5,name); }
	void click(int mx){ setValue(value); }
}
