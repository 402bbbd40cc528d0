/*
 * Parses each text line from the server into one call on the NetworkClient given at construction,
 * and separately decides whether a bear-off move is allowed in the move search. handleLine picks
 * the callback by the first word and converts later words with the private helpers. canBearOff
 * uses only BoardRules paths and the BoardState, sharing nothing with the parsing side.
 */
package board.search.rules;

import board.Move;
import board.net.MatchInfo;
import board.net.NetworkClient;
import board.net.Player;
import board.net.PlayerEntry;
import board.net.PlayerStats;
import board.net.UserProfile;
import board.search.BoardSearcher;
import board.search.BoardState;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Turns each line from the server into one callback of the client, and
 * holds the bearing-off rule of the move search.
 */
public final class ConnectionHandler {
	private NetworkClient client;

	public ConnectionHandler(NetworkClient client) {
		this.client = client;
	}

	public final void handleLine(String line) {
		// Splitting on a single space keeps empty tokens between doubled spaces and drops trailing
		// ones; f[0] is the command, and unknown commands fall to default and are ignored.
		String[] f = line.split(" ");
		// Exceptions of these two types thrown inside the client callbacks are swallowed too, not
		// only parse errors.
		try {
			switch (f[0]) {
			case "login": client.onLogin(f[1]); break;
			case "flag": client.setPlayerFlag(f[1], flag(f[2])); break;
			case "info": client.onPlayerInfo(new PlayerEntry(Arrays.copyOfRange(f, 1, f.length))); break;
			case "tell": client.onTalk(f[1], rest(f, 2)); break;
			case "join": client.onPlayerJoin(new Player(Arrays.copyOfRange(f, 1, f.length))); break;
			case "update": client.onPlayerUpdate(new Player(Arrays.copyOfRange(f, 1, f.length))); break;
			case "leave": client.onPlayerLeave(new Player(Arrays.copyOfRange(f, 1, f.length))); break;
			case "remove": client.onPlayerRemove(new Player(Arrays.copyOfRange(f, 1, f.length))); break;
			case "match": client.onMatchInfo(new MatchInfo(Integer.parseInt(f[1]), Arrays.copyOfRange(f, 2, f.length))); break;
			case "matchend": client.onMatchEnd(new MatchInfo(Integer.parseInt(f[1]), Arrays.copyOfRange(f, 2, f.length))); break;
			case "dice": client.onDice(Integer.parseInt(f[1])); break;
			// The constructor receives f[1], f[2], the flag of f[4], then f[3], f[5] and the
			// numbers from f[6] on.
			case "invitation": client.onStats(new PlayerStats(f[1], Integer.parseInt(f[2]), flag(f[4]), Integer.parseInt(f[3]), Integer.parseInt(f[5]), numbers(f, 6))); break;
			case "kick": client.onKick(f[1]); break;
			case "board": client.onBoardUpdate(f[1], numbers(f, 2)); break;
			// f[2] is a flag and the moves start at f[3]; a token such as "3-" splits into one
			// part, so ends[1] throws and the whole line is dropped.
			case "moves": client.onMovesList(f[1], moves(f, 3), flag(f[2])); break;
			case "say": client.onSay(Integer.parseInt(f[1]), rest(f, 2)); break;
			// The recipient number f[2] comes before the text, which runs from f[3].
			case "sayto": client.onSayTo(Integer.parseInt(f[1]), rest(f, 3), Integer.parseInt(f[2])); break;
			case "whisper": client.onWhisper(Integer.parseInt(f[1]), rest(f, 2)); break;
			case "room": client.onRoomChange(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), flag(f[4])); break;
			case "enter": client.onJoinRoom(Integer.parseInt(f[1]), f[2]); break;
			case "exit": client.onLeaveRoom(Integer.parseInt(f[1]), f[2]); break;
			case "score": client.onScore(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5])); break;
			case "invite": client.onInvite(Integer.parseInt(f[1]), f[2]); break;
			case "request": client.onGameRequest(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], flag(f[5])); break;
			case "response": client.onGameResponse(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], flag(f[5])); break;
			case "flagon": client.onFlagChange(Integer.parseInt(f[1]), f[2], f[3], flag(f[4])); break;
			case "flagoff": client.onFlagClear(Integer.parseInt(f[1]), f[2], f[3], flag(f[4])); break;
			case "notice": client.onNotice(f[1], rest(f, 2)); break;
			case "rename": client.onRename(f[1], f[2]); break;
			case "topic": client.onChannelTopic(f[1], rest(f, 2)); break;
			case "mode": client.onModeChange(f[1], rest(f, 2)); break;
			case "history": client.onHistory(f[1], new Date(Long.parseLong(f[2])), rest(f, 3)); break;
			case "pairing": client.onPairing(f[1], f[2]); break;
			case "seating": client.onSeating(f[1], f[2]); break;
			case "ready": client.onReady(); break;
			case "start": client.onStart(); break;
			case "end": client.onEnd(rest(f, 1)); break;
			case "error": client.onError(rest(f, 1)); break;
			case "abort": client.onAbort(rest(f, 1)); break;
			case "quit": client.onQuit(rest(f, 1)); break;
			case "ping": client.onPing(rest(f, 1)); break;
			case "details": client.onUserDetails(f[1], profile(f)); break;
			default: break;
			}
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			// a line whose fields do not parse is ignored
		}
	}

	// wire booleans: anything but 0 is true
	private static boolean flag(String field) {
		// Any integer other than 0 is true; text such as "true" throws NumberFormatException,
		// which drops the line.
		return Integer.parseInt(field) != 0;
	}

	// the rest of the line from field n on
	private static String rest(String[] f, int n) {
		// Rejoins with single spaces, so runs of spaces inside the text survive; n equal to
		// f.length gives an empty string, and n beyond it makes the stream throw.
		return Arrays.stream(f, n, f.length).collect(Collectors.joining(" "));
	}

	private static int[] numbers(String[] f, int n) {
		return Arrays.stream(f, n, f.length).mapToInt(Integer::parseInt).toArray();
	}

	// moves in the wire form "from-to"
	private static Move[] moves(String[] f, int n) {
		return Arrays.stream(f, n, f.length).map(m -> m.split("-"))
				.map(ends -> new Move(Integer.parseInt(ends[0]), Integer.parseInt(ends[1]))).toArray(Move[]::new);
	}

	private static UserProfile profile(String[] f) {
		UserProfile profile = new UserProfile();
		// f[1] is the name passed separately; f[2] to f[13] are single tokens, f[6] must be
		// non-empty for charAt, and the full name from f[14] on may contain spaces.
		profile.setRatingValue(Float.valueOf(f[2]));
		profile.setWins(Integer.valueOf(f[3]));
		profile.setLevel(Integer.parseInt(f[4]));
		profile.setLastSeen(Long.parseLong(f[5]));
		profile.setSymbol(f[6].charAt(0));
		profile.setServer(f[7]);
		profile.setTimezone(f[8]);
		profile.setHandle(f[9]);
		profile.setCountry(f[10]);
		profile.setCity(f[11]);
		profile.setEmail(f[12]);
		profile.setWebsite(f[13]);
		profile.setFullName(rest(f, 14));
		return profile;
	}

	/**
	 * Checks whether a checker may be borne off with the die: only with every
	 * own checker in the last six points of the path, exactly, or with a
	 * higher die from the rearmost checker.
	 */
	public static boolean canBearOff(Move move, int die, BoardState state, BoardSearcher searcher) {
		boolean playerOne = state.isPlayerOneTurn();
		// Walks from the bar along the path over each point from which six steps do not reach 25,
		// that is each point outside the last six; any own checker there forbids bearing off.
		for (int point = 0; BoardRules.nextPoint(point, 6, playerOne, searcher) != 25; point = BoardRules.nextPoint(point, playerOne, searcher)) {
			if (state.getPointsForTurn(point) != 0) {
				return false;
			}
		}
		// If die - 1 steps still fall short of 25, the die is not higher than needed: side one on
		// point 3 with a 3 takes two steps to point 1, so it returns true.
		if (BoardRules.nextPoint(move.from(), die - 1, playerOne, searcher) != 25) {
			return true;
		}
		// With a higher die, every point behind the checker must be empty: side one moving from
		// point 3 with a 4 checks points 4 up to 24 and stops at 0.
		for (int point = BoardRules.previousPoint(move.from(), playerOne, searcher); point != 0; point = BoardRules.previousPoint(point, playerOne, searcher)) {
			if (state.getPointsForTurn(point) != 0) {
				return false;
			}
		}
		return true;
	}
}
