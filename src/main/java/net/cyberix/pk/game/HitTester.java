package net.cyberix.pk.game;

import android.content.Context;

public class HitTester {
	private Context context;

	public HitTester(Context context) {
		this.context = context;
	}

	public void clearContext(){
		this.context = null;
	}
	
	public boolean contains(float x, float y, int w, int h, float tx, float ty) {
		return (tx >= x) && (tx <= x + w) && (ty >= y) && (ty <= y + h);
	}
}
