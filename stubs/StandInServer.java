// Stand-in for the game server: NOT the real game server (that is a separate program), only a plain
// substitute so that the client can be run and tried. It speaks the line protocol of the client on
// port 55555 of the loopback address: logins and player lists, tells, invitations, and matches with
// dice rolls, moves and the doubling cube; every line typed on its standard input is sent to all
// connected clients as it is. Start it from the project root with: java stubs/StandInServer.java

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer
{
  private static final int PORT = 55555;
  private static final Object LOCK = new Object();
  private static final List<Client> clients = new ArrayList<>();
  private static final Map<String, Client> players = new LinkedHashMap<>();
  private static final Map<String, String[]> invitations = new HashMap<>(); // "inviter invitee" -> terms
  private static final Map<Integer, Match> matches = new HashMap<>();
  private static final Random random = new Random();
  private static int lastMatchId = 0;

  /** One connected client; name is null until login. */
  static class Client
  {
    Socket socket;
    Writer writer;
    String name;
    int table;

    void send(String line)
    {
      try
      {
        writer.write(line + "\r\n");
        writer.flush();
      }
      catch (IOException e)
      {
        // the reading thread notices the closed connection
      }
    }

    String fields()
    {
      boolean playing = table != 0;
      return name + " 1500.0 0 0 0 0 " + (playing ? 1 : 0) + " 0 " + (playing ? 0 : 1) + " " + table;
    }
  }

  /** A running match between two players. */
  static class Match
  {
    int id;
    Client white;
    Client black;
    String length;
    String type;
    String options;
    int cube = 1;
    Client turn;
    Client offeredTo;

    String fields()
    {
      return id + " " + white.name + " " + black.name + " 0 0 " + length + " 0 0 0 " + cube + " 0 0 0 1 " + type + options;
    }

    Client other(Client c)
    {
      return c == white ? black : white;
    }

    void sendBoth(String line)
    {
      white.send(line);
      black.send(line);
    }
  }

  public static void main(String[] args) throws IOException
  {
    ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    System.out.println("stand-in game server listening on " + server.getLocalSocketAddress());
    Thread console = new Thread(StandInServer::readConsole);
    console.setDaemon(true);
    console.start();
    while (true)
    {
      Socket socket = server.accept();
      new Thread(() -> serve(socket)).start();
    }
  }

  private static void readConsole()
  {
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
      String line;
      while ((line = in.readLine()) != null)
      {
        synchronized (LOCK)
        {
          for (Client c : clients)
            c.send(line);
        }
      }
    }
    catch (IOException e)
    {
      // no console: the server keeps running
    }
  }

  private static void serve(Socket socket)
  {
    Client client = new Client();
    client.socket = socket;
    System.out.println("connected " + socket.getRemoteSocketAddress());
    try
    {
      client.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      synchronized (LOCK)
      {
        clients.add(client);
      }
      String line;
      while ((line = in.readLine()) != null)
      {
        synchronized (LOCK)
        {
          try
          {
            handle(client, line);
          }
          catch (RuntimeException e)
          {
            client.send("error bad command: " + line);
          }
        }
      }
    }
    catch (IOException e)
    {
      // treated as a closed connection
    }
    synchronized (LOCK)
    {
      clients.remove(client);
      if (client.name != null)
      {
        String name = client.name;
        players.remove(name);
        invitations.keySet().removeIf(k -> k.startsWith(name + " ") || k.endsWith(" " + name));
        for (Client c : players.values())
          c.send("leave " + client.fields());
      }
    }
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      // already closed
    }
    System.out.println("disconnected " + socket.getRemoteSocketAddress() + (client.name == null ? "" : " (" + client.name + ")"));
  }

  private static void handle(Client client, String line)
  {
    String[] p = line.split(" ");
    String command = p[0];
    if (client.name == null)
    {
      if (command.equals("login") && p.length == 2)
        login(client, p[1]);
      else
        client.send("error unknown command: " + line);
      return;
    }
    switch (command)
    {
      case "pong":
        break;
      case "tell":
      {
        Client to = player(client, p[1]);
        if (to != null)
        {
          String[] t = line.split(" ", 3);
          to.send("tell " + client.name + " " + (t.length > 2 ? t[2] : ""));
        }
        break;
      }
      case "invite":
      {
        Client to = player(client, p[1]);
        if (to != null)
        {
          String[] terms = Arrays.copyOfRange(p, 2, p.length);
          invitations.put(client.name + " " + to.name, terms);
          to.send("invitation " + client.name + (terms.length > 0 ? " " + String.join(" ", terms) : ""));
          client.send("invite 0 " + to.name);
        }
        break;
      }
      case "join":
      {
        String[] terms = invitations.get(p[1] + " " + client.name);
        if (terms == null)
        {
          client.send("error no invitation from " + p[1]);
          break;
        }
        Client inviter = player(client, p[1]);
        if (inviter != null)
          startMatch(inviter, client, terms);
        break;
      }
      case "decline":
      {
        if (invitations.remove(p[1] + " " + client.name) == null)
        {
          client.send("error no invitation from " + p[1]);
          break;
        }
        Client inviter = players.get(p[1]);
        if (inviter != null)
        {
          inviter.send("flagoff 0 " + client.name + " " + inviter.name + " 0");
          inviter.send("notice " + client.name + " declined your invitation");
        }
        break;
      }
      case "roll":
      case "move":
      case "double":
      case "take":
      case "reject":
        matchCommand(client, p);
        break;
      default:
        client.send("error unknown command: " + line);
    }
  }

  private static void login(Client client, String name)
  {
    if (players.containsKey(name))
    {
      client.send("error name in use: " + name);
      return;
    }
    client.name = name;
    client.send("login " + name);
    for (Client c : players.values())
    {
      client.send("join " + c.fields());
      c.send("join " + client.fields());
    }
    players.put(name, client);
  }

  private static Client player(Client sender, String name)
  {
    Client c = players.get(name);
    if (c == null)
      sender.send("error no such player: " + name);
    return c;
  }

  private static void startMatch(Client white, Client black, String[] terms)
  {
    invitations.remove(white.name + " " + black.name);
    Match m = new Match();
    m.id = ++lastMatchId;
    m.white = white;
    m.black = black;
    m.length = terms[0];
    m.type = terms[1];
    m.options = "";
    for (int i = 4; i < terms.length; i++)
      m.options += " " + terms[i];
    m.turn = white;
    matches.put(m.id, m);
    m.sendBoth("match " + m.fields());
    setTable(m, m.id);
  }

  private static void setTable(Match m, int table)
  {
    m.white.table = table;
    m.black.table = table;
    for (Client c : players.values())
    {
      c.send("update " + m.white.fields());
      c.send("update " + m.black.fields());
    }
  }

  private static void matchCommand(Client client, String[] p)
  {
    Match m = matches.get(Integer.parseInt(p[1]));
    if (m == null || (m.white != client && m.black != client))
    {
      client.send("error not in match " + p[1]);
      return;
    }
    Client other = m.other(client);
    switch (p[0])
    {
      case "roll":
        if (m.turn != client)
        {
          client.send("error not your turn");
          break;
        }
        m.sendBoth("dice " + ((random.nextInt(6) + 1) * 10 + random.nextInt(6) + 1));
        break;
      case "move":
        if (m.turn != client)
        {
          client.send("error not your turn");
          break;
        }
        String moves = String.join(" ", Arrays.copyOfRange(p, 2, p.length));
        m.sendBoth("moves " + client.name + " 1" + (moves.isEmpty() ? "" : " " + moves));
        m.turn = other;
        break;
      case "double":
        if (m.turn != client && m.offeredTo != client)
        {
          client.send("error not your turn");
          break;
        }
        if (m.offeredTo == client)
        {
          m.cube *= 2; // a beaver: the cube offered is taken and doubled at once
        }
        m.offeredTo = other;
        m.sendBoth("request " + m.id + " " + 2 * m.cube + " " + client.name + " " + other.name + " 1");
        break;
      case "take":
      case "reject":
        if (m.offeredTo != client)
        {
          client.send("error no cube offered to you");
          break;
        }
        m.offeredTo = null;
        if (p[0].equals("take"))
        {
          m.cube *= 2;
          m.sendBoth("response " + m.id + " " + m.cube + " " + client.name + " " + other.name + " 1");
          break;
        }
        m.sendBoth("response " + m.id + " " + m.cube + " " + client.name + " " + other.name + " 0");
        m.sendBoth("matchend " + m.fields());
        m.sendBoth("notice " + client.name + " dropped the cube: " + other.name + " wins");
        matches.remove(m.id);
        setTable(m, 0);
        break;
    }
  }
}
