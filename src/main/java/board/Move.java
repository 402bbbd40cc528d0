package board;

/**
 * A checker move from one point to another: 0 is the bar, 25 is borne off.
 */
public final class Move {
	private int from;
	private int to;

	public Move(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public final int from() {
		return from;
	}

	public final int to() {
		return to;
	}

	public final int getFrom() {
		return from;
	}

	public final int getTo() {
		return to;
	}

	/**
	 * Checks whether the other move goes between the same two points.
	 */
	public final boolean matches(Move other) {
		return from == other.from && to == other.to;
	}

	/**
	 * The wire form of the move, as sent after "move <match>".
	 */
	public final String toString() {
		return from + "-" + to;
	}
}
