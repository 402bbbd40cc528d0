/*
 * Static helpers: one adds a component under GridBagConstraints, one maps a game type number to
 * header text.
 */
package board.net;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Shortcuts for GridBagLayout and the invitation header text.
 */
public final class GridBagHelper
{
  public static void add(Container parent, Component c, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right)
  {
    // The signature takes fill before anchor and the weights after them, but the constraints
    // constructor wants weights, then anchor, then fill; internal padding is always zero.
    parent.add(c, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(top, left, bottom, right), 0, 0));
  }
  
  // the header text for a game type
  public static String describe(int gameType)
  {
    switch (gameType)
    {
      case 0:
        return "Vasa";
      case 1:
        return "Backgammon";
      default:
        return "Game type " + gameType;
    }
  }
}
