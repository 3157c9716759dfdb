/* Stand-in for controlP5's Println: copies System.out into a textarea. */
package controlP5;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Each instance wraps the current System.out again.
 */
public class Println{
	Textarea area;
	Println(Textarea area){
		this.area = area;
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream(){
			public void write(int b){ write(new byte[]{(byte)b},0,1); }
			public void write(byte[] b,int off,int len){
				out.write(b,off,len);
				area.text.append(new String(b,off,len));
			}
		},true));
	}
	public void clear(){ area.setText(""); }
}
