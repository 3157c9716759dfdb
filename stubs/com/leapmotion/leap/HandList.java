/* Stand-in for the Leap Motion device's HandList: the hands of a frame, separated by ';' in its line. */
package com.leapmotion.leap;

import java.util.ArrayList;

public class HandList extends ArrayList<Hand>{
	HandList(String line){
		for(String hand : line.split(";"))if(!hand.isBlank())add(new Hand(hand.trim().split("\\s+")));
	}
}
