/*
 * Shows players as a single-selection Swing table over a PlayerTableModel, one row per player.
 * Each row keeps the Player object in a hidden User column and an invited flag in a hidden Invited
 * column. Every lookup scans the rows for a matching name in User. Name and Status cells are
 * JLabels built from the player's state and from icons copied out of Main. Two name lists record
 * marked and flagged players; toggleMarked and setFlagged each remove the name from the other list
 * when they add it.
 */
package board.view;

import board.Main;
import board.net.Player;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

// tabell över spelarna
public final class PlayerTable extends JTable {

    // de icons vi använder i playertable
    private ImageIcon observingAvailableIcon;

    private ImageIcon observingIcon, playingIcon, awayIcon, administratorIcon, availableIcon, idleIcon, invitedIcon,
            beginnerIcon, intermediateIcon, markedIcon, flaggedIcon, expertIcon;

    private Vector flaggedNames;

    private Vector markedNames;

    // tabellens modell
    private PlayerTableModel model;

    private int counter;

    // här skapar vi player tabellen
    public PlayerTable() {
        counter = 0;

        // The model keeps all six columns, and User and Invited are removed only from the view.
        // Code therefore reaches them through model.findColumn, while getColumn sees only the four
        // visible columns.
        model = new PlayerTableModel(new Object[] { "Name", "Status", "Rating", "Exp", "User", "Invited" });

        // och här sätter vi vilken model tabellen skall använda
        setModel(model);

        // kolumnerna User och Invited finns bara i modellen
        removeColumn(getColumn("User"));

        removeColumn(getColumn("Invited"));

        setShowGrid(false);

        setColumnSelectionAllowed(false);

        setCellSelectionEnabled(false);

        setRowSelectionAllowed(true);

        // StatusRenderer draws cells in columns whose class the model reports as JLabel.
        setDefaultRenderer(JLabel.class, new StatusRenderer());

        // en rad i taget
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // nu ser den ut så här som de andra.
        setBackground((Color) UIManager.getLookAndFeelDefaults().get("control"));

        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);

        getColumn("Status").setPreferredWidth(8);

        getColumn("Rating").setPreferredWidth(25);

        getColumn("Exp").setPreferredWidth(25);

        // initierar bilderna
        observingAvailableIcon = Main.observingAvailableIcon;

        // The icon references are read once here, so icons assigned to Main afterwards do not
        // reach this table.
        observingIcon = Main.observingIcon;

        playingIcon = Main.playingIcon;

        administratorIcon = Main.administratorIcon;

        awayIcon = Main.awayIcon;

        availableIcon = Main.availableIcon;

        idleIcon = Main.idleIcon;

        invitedIcon = Main.invitedIcon;

        beginnerIcon = Main.beginnerIcon;

        intermediateIcon = Main.intermediateIcon;

        markedIcon = Main.markedIcon;

        flaggedIcon = Main.flaggedIcon;

        expertIcon = Main.expertIcon;

        // Both lists hold player names rather than Player objects.
        flaggedNames = new Vector();

        markedNames = new Vector();

        return;
    }

    // rensar playertableModel
    public final void clearPlayers() {
        // Drops every row but leaves the marked and flagged name lists as they are.
        model.setNumRows(0);
    }

    // uppdaterar raden för spelaren
    public final void updatePlayer(Player player) {
        // Finds the first row whose stored Player has the same name and overwrites that row's
        // cells from the new object. If no row matches, nothing changes, so new players need
        // addPlayer.
        int i = 0;

        while (i < model.getRowCount()) {
            // hitta rätt plats vi satt spelaren på
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(player.getName())) {
                // sätter den nya informationen
                model.setValueAt(createStatusLabel(player), i, model.findColumn("Status"));

                // nya ratingen
                model.setValueAt(new Integer(player.getRating().intValue()), i, model.findColumn("Rating"));

                // nya expen
                model.setValueAt(player.getExperience(), i, model.findColumn("Exp"));

                // The level test reads the previous Player, which still sits in the User cell, so
                // it must run before that cell is replaced. A stored level of 0 or 1 rebuilds the
                // name label from the new object. A player going from level 1 to 2 therefore gets
                // the expert icon once, and later updates leave the label alone. The rebuild also
                // replaces any invited, marked or flagged icon in that cell.
                if (((Player) model.getValueAt(i, model.findColumn("User"))).getLevel() <= 1) // kör denna kod om spelaren ej är expert
                {
                    // uppdaterar namn fältet (En spelare kan bli expert)
                    model.setValueAt(createNameLabel(player), i, model.findColumn("Name"));
                }

                // nya spelarobjektet
                model.setValueAt(player, i, model.findColumn("User"));

                // tar bort inbjudan när spelaren spelar
                if (player.isPlaying()) {
                    model.setValueAt(new Boolean(false), i, model.findColumn("Invited"));
                }

                model.refreshRow(i);
                return;
            }
            i++;
        }
        return;
    }

    // lägger till en ny spelare i tabellen
    public final void addPlayer(Player player) {
        // Values follow the column order Name, Status, Rating, Exp, User, Invited, and the row
        // starts uninvited. No check for an existing row with this name is made, and lookups only
        // reach the first such row.
        model.addPlayerRow(new Object[] {createNameLabel(player), createStatusLabel(player),
                new Integer(player.getRating().intValue()), player.getExperience(), player, new Boolean(false) });
    }

    // tar bort spelaren med detta namn
    public final void removePlayer(String s) {
        // Removes only the first row with this name; the name stays in the marked or flagged list.
        int i = 0;

        while (i < model.getRowCount()) {
            // hitta rätt spelare
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(s)) {
                model.removeRow(i);
                return;
            }
            i++;
        }
        return;
    }

    // markerar spelaren som inbjuden eller inte
    public final void setInvited(String s, boolean flag) {
        // Inviting shows the invited icon in place of the level icon. Withdrawing rebuilds the
        // label from the stored Player, which also drops a marked or flagged icon. A name with no
        // row is ignored.
        int i = 0;

        while (i < model.getRowCount()) {
            // hitta rätt spelare
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(s)) {
                if (flag)
                {
                    model.setValueAt(new JLabel(s, invitedIcon, JLabel.LEFT), i, model.findColumn("Name"));
                } else
                {
                    model.setValueAt(createNameLabel((Player) model.getValueAt(i, model.findColumn("User"))), i,
                            model.findColumn("Name"));
                }
                model.setValueAt(new Boolean(flag), i, model.findColumn("Invited"));
                return;
            }
            i++;
        }
        return;
    }

    // växlar markeringen för spelaren
    public final void toggleMarked(String s) {
        // The new state is the opposite of list membership, so a name already in markedNames
        // becomes unmarked.
        boolean flag = markedNames.contains(s) ? false : true;
        int i = 0;

        while (i < model.getRowCount()) {
            // hitta rätt spelare
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(s)) {
                if (flag)
                {
                    model.setValueAt(new JLabel(s, markedIcon, JLabel.LEFT), i, model.findColumn("Name"));
                } else
                {
                    model.setValueAt(createNameLabel((Player) model.getValueAt(i, model.findColumn("User"))), i,
                            model.findColumn("Name"));
                }
                break;
            }
            i++;
        }

        // The lists change even when no row matched. Marking drops the name from flaggedNames, as
        // setFlagged drops it from markedNames.
        if (flag) {
            markedNames.addElement(s); // lägg till

            flaggedNames.removeElement(s); // ta bort

            return;
        }
        markedNames.removeElement(s); // ta bort

        return;
    }

    // sätter eller tar bort flaggan för spelaren
    public final void setFlagged(String s, boolean flag) {
        // Unflagging rebuilds the label from the stored Player's level. As in toggleMarked, the
        // lists are updated whether or not a row was found.
        int i = 0;

        while (i < model.getRowCount()) {
            // hitta rätt spelare
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(s)) {
                if (flag)
                {
                    model.setValueAt(new JLabel(s, flaggedIcon, JLabel.LEFT), i, model.findColumn("Name"));
                } else
                {
                    model.setValueAt(createNameLabel((Player) model.getValueAt(i, model.findColumn("User"))), i,
                            model.findColumn("Name"));
                }
                break;
            }
            i++;
        }

        if (flag) {
            flaggedNames.addElement(s); // lägg till

            markedNames.removeElement(s); // ta bort

            return;
        }
        flaggedNames.removeElement(s); // ta bort

        return;
    }

    public final boolean isFlagged(String s) {
        return flaggedNames.contains(s);
    }

    public final boolean isMarked(String s) {
        return markedNames.contains(s);
    }

    // spelaren på den valda raden
    public final Player getSelectedPlayer() {
        // The view row from getSelectedRow is used directly as a model row, and -1 is passed on
        // when nothing is selected.
        return (Player) model.getValueAt(getSelectedRow(), model.findColumn("User"));
    }

    /**
     * Returns the stored Player of the first row with this name, or null when no row has it.
     */
    public final Player findPlayer(String s) {
        int i = 0;

        while (i < model.getRowCount()) {
            if (((Player) model.getValueAt(i, model.findColumn("User"))).getName().equals(s)) {
                return (Player) model.getValueAt(i, model.findColumn("User"));
            }
            i++;
        }
        return null;
    }

    /**
     * Reads the hidden Invited cell of the selected row, with the same row handling as
     * getSelectedPlayer.
     */
    public final boolean isSelectedInvited() {
        return ((Boolean) model.getValueAt(getSelectedRow(), model.findColumn("Invited"))).booleanValue();
    }

    private JLabel createStatusLabel(Player player) {
        String s;

        // Icon priority is away, then playing, then observing (split by availability), then
        // available, else idle. An away player who is also playing therefore gets awayIcon.
        ImageIcon imageicon = player.isAway() ? awayIcon : player.isPlaying() ? playingIcon
                : player.isObserving() ? player.isAvailable() ? observingAvailableIcon : observingIcon
                : player.isAvailable() ? availableIcon : idleIcon;

        // The text is the table number whenever the player is playing or observing, even under the
        // away icon, and empty otherwise.
        s = new StringBuilder().append(player.isPlaying() ? Integer.toString(player.getTableNumber())
                : player.isObserving() ? Integer.toString(player.getTableNumber()) : "").toString();

        return new JLabel(s, imageicon, JLabel.LEFT);
    }

    /**
     * Administrators get their icon whatever their level. Level 0 maps to beginner, 1 to
     * intermediate, and any other value, negative included, to expert.
     */
    private JLabel createNameLabel(Player player) {
        if (player.isAdministrator()) {
            return new JLabel(player.getName(), administratorIcon, JLabel.LEFT);
        }
        switch (player.getLevel()) {
        case 0:
            return new JLabel(player.getName(), beginnerIcon, JLabel.LEFT);

        case 1:
            return new JLabel(player.getName(), intermediateIcon, JLabel.LEFT);

        }
        return new JLabel(player.getName(), expertIcon, JLabel.LEFT);
    }
}
