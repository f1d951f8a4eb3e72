/*
 * Holds one AnimationButton behind a lazily created singleton and forwards text edits and the
 * enabled switch to it. setButton must run before any other call, because each forwarder
 * dereferences button and would throw NullPointerException while it is null.
 */
package app.overlay;

public class AnimationButtonManager {
		
	private AnimationButtonManager() {
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the forwarders
	 * themselves are not synchronized.
	 */
	public static synchronized AnimationButtonManager getInstance() {
		if (instance == null)
			instance = new  AnimationButtonManager();
		return instance;
	}
	
	public  void setButton(AnimationButton btn) {
		button = btn;
	}
	
	public  void addText(String strText) {
		this.button.addText(strText);
	}
	
	public  void addTexts(String[] texts) {
		this.button.addTexts(texts);
	}
	
	public  void addText(int index, String text) {
		this.button.addText(index, text);
	}
	
	public  void removeTextAt(int index) {
		this.button.removeTextAt(index);
	}
	
	public  void removeText(String siteName) {
		this.button.removeText(siteName);
	}
	
	public  void clearTexts() {
		this.button.clearTexts();
	}
	
	public  void setText(int index, String text) {
		this.button.setText(index, text);
	}

	public  void setEnabled(boolean flag) {
		this.button.enabled = flag;
	}
	
	private static AnimationButtonManager instance = null;
	private AnimationButton button = null;
}
