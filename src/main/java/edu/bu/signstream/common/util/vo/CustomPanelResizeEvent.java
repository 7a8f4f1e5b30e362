package edu.bu.signstream.common.util.vo;

/**
 * Event telling a custom panel that its source has been resized.
 */
public class CustomPanelResizeEvent {
	private Object source;
	/**
	 * source is stored as given, and may be null.
	 */
	public CustomPanelResizeEvent (Object source) {
		this.source = source;
	}
	
	public Object getSource(){
		return source;
	}

}
