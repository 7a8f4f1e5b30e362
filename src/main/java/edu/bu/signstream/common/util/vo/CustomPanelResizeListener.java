/*
 * Callback that receives a CustomPanelResizeEvent when a custom panel resizes.
 */
package edu.bu.signstream.common.util.vo;

public interface CustomPanelResizeListener {
	public void customPanelResized (CustomPanelResizeEvent evt);
	
}
