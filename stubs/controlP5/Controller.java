/* Stand-in for controlP5's Controller: the base of every control, drawn as a box with its label centred. */
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import processing.core.PApplet;
import processing.core.PFont;

public class Controller<T extends Controller<T>>{
	ControlP5 cp5;
	String name, label;
	float x, y, value;
	int w, h, colorBackground, colorForeground, colorActive, colorLabel = 0xffffffff;
	PFont font;
	boolean visible = true;
	Controller(ControlP5 cp5,String name){
		this.cp5 = cp5;
		this.name = label = name;
		colorBackground = cp5.colorBackground;
		colorForeground = cp5.colorForeground;
		colorActive = cp5.colorActive;
	}
	@SuppressWarnings("unchecked")
	T self(){ return (T)this; }
	public T setPosition(float x,float y){ this.x = x; this.y = y; return self(); }
	public T setSize(int w,int h){ this.w = w; this.h = h; return self(); }
	public T setFont(PFont font){ this.font = font; return self(); }
	public T setLabel(String label){ this.label = label; return self(); }
	// The sketch centres every label, and the stand-in always draws them centred.
	public T align(int a,int b,int c,int d){ return self(); }
	public T show(){ visible = true; return self(); }
	public T hide(){ visible = false; return self(); }
	public float getValue(){ return value; }
	// Calls the sketch's public method of the control's name, with the value as its argument.
	public T setValue(float value){
		this.value = value;
		for(Method m : cp5.app.getClass().getMethods())if(m.getName().equals(name)){
			Class<?>[] p = m.getParameterTypes();
			Object arg = p.length == 0 ? null : p[0] == boolean.class ? (Object)(value != 0) : p[0] == int.class ? (Object)(int)value : (Object)value;
			try{
				m.invoke(cp5.app,p.length == 0 ? new Object[0] : new Object[]{arg});
			}catch(InvocationTargetException e){
				throw new RuntimeException(e.getCause());
			}catch(IllegalAccessException e){
				throw new RuntimeException(e);
			}
		}
		return self();
	}
	void click(int mx){}
	void draw(PApplet p){
		p.noStroke();
		p.fill(value != 0 ? colorActive : colorBackground);
		p.rect(x,y,w,h);
		text(p,label,x,y,w,h);
	}
	void text(PApplet p,String s,float x,float y,float w,float h){
		if(font != null)p.textFont(font);
		p.fill(colorLabel);
		p.textAlign(PApplet.CENTER,PApplet.CENTER);
		p.text(s,x+w/2,y+h/2);
	}
}
