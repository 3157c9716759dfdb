/*
 * Stand-in for the Leap Motion device and its Processing library. The hands come from the text file
 * named by the system property leap.frames: one line a frame, taken in each pre(); a blank line or
 * the end of the file is a frame with no hands, and lines appended later are read as they come.
 */
package de.voidplus.leapmotion;

import com.leapmotion.leap.Frame;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import processing.core.PApplet;

public class LeapMotion{
	PApplet app;
	BufferedReader feed;
	ArrayList<Hand> hands = new ArrayList<>();
	public LeapMotion(PApplet app){
		this.app = app;
		app.registerMethod("pre",this);
		app.registerMethod("dispose",this);
		call("leapOnInit");
		String file = System.getProperty("leap.frames");
		if(file == null)return;
		try{
			feed = new BufferedReader(new FileReader(file));
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		call("leapOnConnect");
	}
	public void pre(){
		String line = null;
		try{
			if(feed != null)line = feed.readLine();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		Frame.current = new Frame(line == null ? "" : line);
		hands = new ArrayList<>();
		for(String[] f : Frame.current.fields)hands.add(new Hand(app,f));
	}
	public void dispose(){
		call("leapOnDisconnect");
		call("leapOnExit");
	}
	// The hands of the current frame, read once in pre().
	public ArrayList<Hand> getHands(){ return hands; }
	void call(String name){
		try{
			app.getClass().getMethod(name).invoke(app);
		}catch(ReflectiveOperationException e){
			throw new RuntimeException(e);
		}
	}
}
