/*
 * Paints a static board background. buildImage composes the board icon and the model geometry's
 * two board images into one opaque image, and sizes the component to it. paintComponent only
 * copies that cached image.
 */
package board.view;

import board.Main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public final class BoardCanvas
  extends JComponent
{
  private Image image;
  private BoardPanel model;
  
  public BoardCanvas(BoardPanel board)
  {
    this.model = board;
    buildImage();
  }
  
  /**
   * Must run again after the geometry's board images change, since painting reuses the cached
   * image. The two boards are drawn at x 53, at y 1 and y 323, over the icon. TYPE_INT_RGB has no
   * alpha channel.
   */
  public final void buildImage()
  {
    ImageIcon icon = Main.boardIcon;
    Image iconImage = icon.getImage();
    BufferedImage buffer = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics graphics = buffer.createGraphics();
    graphics.drawImage(iconImage, 0, 0, this);
    graphics.drawImage(this.model.geometry.currentBoard, 53, 1, this);
    graphics.drawImage(this.model.geometry.oppositeBoard, 53, 323, this);
    this.image = buffer;
    setPreferredSize(new Dimension(this.image.getWidth(this), this.image.getHeight(this)));
    setMinimumSize(new Dimension(this.image.getWidth(this), this.image.getHeight(this)));
    setSize(new Dimension(this.image.getWidth(this), this.image.getHeight(this)));
    setOpaque(true);
    setDoubleBuffered(true);
  }
  
  public final void paintComponent(Graphics graphics)
  {
    graphics.drawImage(this.image, 0, 0, this);
  }
}
