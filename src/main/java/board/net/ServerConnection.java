/*
 * Keeps one line-based UTF-8 socket to the game server. open starts a worker thread that resolves
 * the host, connects, then reads lines until the stream ends or fails, passing each line to
 * ConnectionHandler.handleLine. sendLine writes from the caller's thread. Both sides share the
 * connected flag: sendLine and the read loop act only while it is set, and close clears it and
 * notifies the client.
 */
package board.net;

import board.search.rules.ConnectionHandler;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public final class ServerConnection
  extends Thread
  implements Runnable
{
  private Socket socket = null;
  private OutputStreamWriter writer;
  private BufferedReader reader;
  private NetworkClient client;
  private int port;
  private String host;
  private ConnectionHandler handler;
  private Thread worker;
  private boolean connected;
  
  public ServerConnection(NetworkClient client, ConnectionHandler handler)
  {
    this.client = client;
    this.handler = handler;
  }
  
  /**
   * Synchronized with close, so a line is never written while close is shutting the streams; a
   * write failure closes the connection.
   */
  public final synchronized void sendLine(String line)
  {
    try
    {
      if (!this.connected) {
        return;
      }
      this.writer.write(line + "\r\n");
      this.writer.flush();
    }
    catch (IOException ex)
    {
      close();
    }
  }
  
  public final void open(String host, int port)
  {
    this.port = port;
    this.host = host;
    this.worker = new Thread(this);
    this.worker.start();
  }
  
  /**
   * The client is notified only on the change from connected to not connected, so repeated calls,
   * or a call before any connection, do nothing.
   */
  public final synchronized void close()
  {
    if (this.connected)
    {
      this.connected = false;
      try
      {
        this.writer.close();
        this.reader.close();
        this.socket.close();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
      catch (NullPointerException ex)
      {
        ex.printStackTrace();
      }
      this.client.setConnected(false);
    }
  }
  
  public final void run()
  {
    // Connecting runs at minimum priority; the read loop below switches back to normal priority.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    try
    {
      InetAddress address = InetAddress.getByName(this.host);
      this.socket = new Socket(address, this.port);
      this.writer = new OutputStreamWriter(this.socket.getOutputStream(), "UTF-8");
      this.reader = new BufferedReader(new InputStreamReader(new DataInputStream(this.socket.getInputStream()), "UTF-8"));
      this.connected = true;
      this.client.setConnected(true);
    }
    catch (UnknownHostException unknownHost)
    {
      // the host could not be resolved, so the server address is read from a lookup page
      try
      {
        URL lookupUrl = new URL("http://server-lookup.example/boardgame/ip");
        String line = new BufferedReader(new InputStreamReader(lookupUrl.openStream())).readLine();
        InetAddress lookedUpAddress = InetAddress.getByName(line);
        this.socket = new Socket(lookedUpAddress, this.port);
        this.writer = new OutputStreamWriter(this.socket.getOutputStream(), "UTF-8");
        this.reader = new BufferedReader(new InputStreamReader(new DataInputStream(this.socket.getInputStream()), "UTF-8"));
        this.connected = true;
        this.client.setConnected(true);
      }
      catch (UnknownHostException lookupUnknownHost)
      {
        // close does nothing here because connected was never set, so the client is told of the
        // failure directly.
        close();
        this.client.setConnected(false);
      }
      catch (IOException lookupFailure)
      {
        close();
        this.client.setConnected(false);
      }
    }
    catch (IOException connectFailure)
    {
      close();
      this.client.setConnected(false);
    }
    try
    {
      Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
      // The loop is skipped when connecting failed. A null line means the server closed the
      // stream, and close then ends the loop. An IOException, including one caused by close on
      // another thread, also ends it.
      while (this.connected)
      {
        String line = this.reader.readLine();
        if (line != null) {
          this.handler.handleLine(line);
        } else {
          close();
        }
      }
    }
    catch (IOException readFailure)
    {
      close();
    }
  }
}
