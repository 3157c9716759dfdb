/* Reads the controlP5 stand-in's state for the tests. */
package controlP5;

public class Look{
	public static String text(Controller<?> c){ return ((Textarea)c).text.toString(); }
	public static boolean visible(Controller<?> c){ return c.visible; }
	public static float[] data(Chart c,String name){ return c.data.get(name); }
}
