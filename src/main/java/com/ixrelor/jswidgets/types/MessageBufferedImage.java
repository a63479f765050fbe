package com.ixrelor.jswidgets.types;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class MessageBufferedImage extends BufferedImage {
  /**
   * BufferedImageRenderer shows this as the tooltip; null means no tooltip.
   */
  private String message = null;
  
  public MessageBufferedImage(
    int width, 
    int height, 
    int imageType, 
    String message) {
    super(width, height, imageType);
    this.message = message;
  }
  
  public MessageBufferedImage(
    int width, 
    int height, 
    int imageType) {
    this(width, height, imageType, null);
  }
  
  public String getMessage() {
    return message;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  /**
   * Returns a copy with the same size and type; a custom type, which no image can be created
   * with, becomes TYPE_INT_ARGB. The pixels are drawn in, so later changes to img do not reach it.
   */
  public static MessageBufferedImage cloneImage(BufferedImage img, String txt) {
    MessageBufferedImage tmp = new MessageBufferedImage(
        img.getWidth(), img.getHeight(),
        img.getType() == TYPE_CUSTOM ? TYPE_INT_ARGB : img.getType());
    Graphics2D g = (Graphics2D) tmp.getGraphics();
    // A null transform draws the source at the origin, unscaled.
    g.drawImage(img, null, null);
    tmp.setMessage(txt);
    return tmp;
  }
}
