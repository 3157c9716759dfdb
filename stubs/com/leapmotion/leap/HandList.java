/* Stand-in for the Leap Motion device's HandList: the hands of a frame. */
package com.leapmotion.leap;

import java.util.ArrayList;
import java.util.List;

public class HandList extends ArrayList<Hand>{
	HandList(List<String[]> fields){
		for(String[] f : fields)add(new Hand(f));
	}
}
