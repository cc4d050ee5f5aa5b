/*
 * Runs one background thread that holds a non-blocking socket to the first reachable server in the
 * owner's address list. It sends bytes that other threads queue, and it feeds received bytes to
 * the owner's packet parser. Callers append through send or sendRaw under this object's lock. The
 * run loop drains that queue through the owner's shared ioBuffer, then reads into the same
 * ioBuffer and collects the bytes in recvBuffer. It calls parsePacket repeatedly until a call
 * consumes nothing. Each finished response goes to the owner's handler and to EventBus, and any
 * write, read, parse or overflow failure closes the link and posts linkLostCode.
 */
package com.sellalia.protocol;

import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import com.sellalia.event.MessageEvent;
import com.sellalia.utils.Logger;
import org.greenrobot.eventbus.EventBus;

public class NetSendThread extends Thread {
    private Message msg;

    /**
     * Cleared by closeConnection, so the loop ends at its next check, and connect stops trying
     * further addresses.
     */
    boolean running = true;
    SocketChannel channel;
    final PacketProcessor owner;

    // 发送缓存数组,暂时设置9K的缓存
    private byte[] sendBuffer = new byte[9100];
    /**
     * Only bytes from index 0 up to sendLength are queued, and the run loop shifts any unwritten
     * tail back to index 0 after each write.
     */
    private int sendLength = 0;
    // 接收缓存数组,暂时设置18K的缓存
    private byte[] recvBuffer = new byte[18200];
    /**
     * Counts received bytes that parsePacket has not yet consumed, always starting at index 0.
     */
    private int recvLength = 0;

    private long lastSendTime = System.currentTimeMillis();
    private long lastRecvTime = System.currentTimeMillis();

    // 断网时间
    private long readStartTime = -1;

    private SocketChannel[] channelPool = new SocketChannel[10];

    /**
     * Synchronized so callers see the channel that connect assigns or closeConnection nulls.
     */
    public synchronized boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    public NetSendThread(PacketProcessor _owner) {
        super();
        this.owner = _owner;
    }

    /**
     * The owner's autoSend flag and counters are reset even when no channel exists. With a
     * channel, queued outgoing and unparsed incoming bytes are discarded, so nothing queued before
     * a reconnect is sent.
     */
    public synchronized void closeConnection() {
        Logger.info(PacketProcessor.TAG, "NetSendThread--->closeNetThread");
        running = false;
        this.owner.autoSend = false;
        java.util.Arrays.fill(owner.counters, 0);
        if (channel != null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.lastRecvTime = currentTimeMillis;
            this.lastSendTime = currentTimeMillis;
            readStartTime = -1L;
            running = false;
            sendLength = 0;
            recvLength = 0;
            this.owner.ioBuffer.clear();
            try {
                channel.close();
            } catch (IOException ioe) {
                Logger.error(ioe.toString());
            }
            channel = null;
        }
    }

    public void resetSendBuffer() {
        this.sendLength = 0;
    }

//	addSendData//发送数据
    public synchronized int addSendData(byte[] buff, int begin, int length) {
        // A chunk that does not fit is rejected whole, never queued in part. For example, with
        // 9000 bytes queued a 200-byte chunk returns -1, since 9200 exceeds 9100. On success the
        // return is the new total queued.
        if (this.sendLength + length > this.sendBuffer.length) {
            Logger.error("trade", "addSendData->buffer is not enough!");
            return -1;

        } else {
            synchronized (this) {
                System.arraycopy(buff, begin, this.sendBuffer, sendLength, length);
                sendLength += length;
            }
        }

        return sendLength;
    }

    public int send(byte[] buff, int begin, int length) {
        return addSendData(buff, begin, length);
    }

    /**
     * ifConnected: only queue the data while the link is up (the heartbeat opens no link).
     */
    public int sendRaw(byte[] buff, int begin, int length, boolean ifConnected) {
        // Returns 0 rather than -1 when skipped, so callers can tell "not connected" apart from
        // "buffer full".
        if (ifConnected && !isConnected()) return 0;
        return addSendData(buff, begin, length);
    }

    public void quit() {
        closeConnection();
    }

    public boolean isWorking() {
        return running && isAlive();
    }

    /**
     * Tries the owner's addresses ("[label@]host:port") in order; the channel is left
     * non-blocking for the run loop.
     */
    private boolean connect() {
        for (int i = 0; i < owner.codeCount && running; i++) {
            String addr = owner.codes[i];
            if (addr == null) continue;
            // Drops everything up to the first '@'; without one, indexOf gives -1 and the whole
            // string is kept, so "a@host:8080" and "host:8080" both become "host:8080".
            addr = addr.substring(addr.indexOf('@') + 1).trim();
            // The last colon splits off the port; colon <= 0 skips entries with no host or no
            // colon.
            int colon = addr.lastIndexOf(':');
            if (colon <= 0) continue;
            SocketChannel ch = null;
            try {
                ch = SocketChannel.open();
                // Connects in blocking mode with a 5-second timeout before switching to
                // non-blocking. A non-numeric port throws here and is handled like a refused
                // connection, moving on to the next address.
                ch.socket().connect(new InetSocketAddress(addr.substring(0, colon),
                        Integer.parseInt(addr.substring(colon + 1).trim())), 5000);
                ch.configureBlocking(false);
                synchronized (this) {
                    channel = ch;
                }
                Logger.info(PacketProcessor.TAG, "connected " + addr);
                return true;
            } catch (Exception e) {
                Logger.error(PacketProcessor.TAG, "connect " + addr + ": " + e);
                // Closes the half-opened channel before the next address is tried.
                if (ch != null) {
                    try {
                        ch.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void run() {
        boolean empty = true;
        int readsize = 0;
        // An existing channel is reused without connecting.
        boolean linked = channel != null || connect();
        // If closeConnection ran while connecting, the new channel is closed and onConnect is not
        // called.
        if (!running) {
            closeConnection();
            return;
        }
        if (!linked) {
            running = false;
            owner.onConnect(false);
            return;
        }
        owner.onConnect(true);
        while (running) {
            empty = true;
            // 处理发送的数据
            if (channel != null) {
                if (sendLength > 0) {// 需要发送的数据
                    // Holding the lock keeps addSendData from appending while the queue is copied
                    // out and shifted.
                    synchronized (this) {
                        this.owner.ioBuffer.clear();
                        this.owner.ioBuffer.put(this.sendBuffer, 0, sendLength);
                        this.owner.ioBuffer.flip();
                        try {
                            channel.write(this.owner.ioBuffer);
                        } catch (Exception e) {
                            Logger.error(e.toString());
                            Logger.error(PacketProcessor.TAG, "send data IOException...");
                            closeConnection();
                            if (owner.handler != null) {
                                msg = owner.handler.obtainMessage(owner.linkLostCode, 0, 0, 0);
                                owner.handler.sendMessage(msg);
                            }
                            return;
                        }
                        empty = false;
                        // A non-blocking write may send only part of the data, and the buffer
                        // position afterwards is the count sent. For example, with 1000 queued and
                        // 600 written, bytes 600 to 999 move to the front and sendLength becomes
                        // 400 for the next pass.
                        int written = this.owner.ioBuffer.position();
                        System.arraycopy(this.sendBuffer, written, this.sendBuffer, 0, sendLength - written);
                        sendLength -= written;
                    }
                }
                // 解析数据开始
                try {
                    synchronized (this) {
                        this.owner.ioBuffer.clear();

                        try {
                            // A non-blocking read returns 0 when nothing has arrived and -1 once
                            // the peer has closed the stream.
                            readsize = channel.read(this.owner.ioBuffer);


                        } catch (Exception e) {
                            Logger.error(e.toString());
                            closeConnection();
                            msg = this.owner.handler.obtainMessage(
                                    owner.linkLostCode, 0, 0, 0);
                            this.owner.handler.sendMessage(msg);
                            break;
                        }
                        this.owner.ioBuffer.flip();
                    }
                    if (readsize < 0) {
                        Logger.error(PacketProcessor.TAG, "readsize:" + readsize);
                        closeConnection();
                        if (owner.handler != null) {
                            owner.handler.sendMessage(owner.handler.obtainMessage(owner.linkLostCode, 0, 0, 0));
                        }
                        return;
                    } else if (readsize > 0) {
                        readStartTime = -1L;
                        empty = false;
                        // The link is dropped instead of losing bytes. For example, 18000 pending
                        // plus 300 read exceeds 18200.
                        if (recvLength + readsize > recvBuffer.length) {
                            closeConnection();
                            if (owner.handler != null) {
                                msg = owner.handler.obtainMessage(owner.linkLostCode, 0, 0, 0);
                                owner.handler.sendMessage(msg);
                            }
                            return;
                        }

                        owner.ioBuffer.get(recvBuffer, recvLength, readsize);
                        recvLength += readsize;
                        boolean quit = false;
                        while (running) {
                            // Reset before every parse so that only a packet parsePacket marks
                            // complete is dispatched.
                            owner.responseReady = false;
                            // 调用分析协议的函数
                            int parseLen = owner.parsePacket(recvBuffer, recvLength);
                            if (parseLen < 0) {
                                Logger.error(PacketProcessor.TAG, "解析数据错误");
                                quit = true;
                                break;
                            }
                            if (parseLen > 0) {
                                //数据正确就发送
                                if ((owner.responseReady == true) && (owner.handler != null)) {
                                    msg = owner.handler.obtainMessage(owner.responseType, owner.childType, 0, owner.result);
                                    owner.handler.sendMessage(msg);
                                    EventBus.getDefault().post(new MessageEvent(owner.eventType, owner.responseType, owner.childType, owner.result));
                                }
                                // For example, with recvLength 120 and parseLen 50, the remaining
                                // 70 bytes shift to the front and parsing repeats on them. When
                                // everything is consumed, recvLength becomes 0 and the loop stops.
                                int remain = recvLength - parseLen;
                                if (remain > 0) {
                                    System.arraycopy(recvBuffer,
                                            parseLen, recvBuffer, 0,
                                            remain);

                                    recvLength = remain;

                                } else {
                                    recvLength = 0;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (quit == true) {
                            Logger.error(PacketProcessor.TAG, "网络连接断开");
                            closeConnection();
                            if (owner.handler != null) {
                                msg = owner.handler.obtainMessage(owner.linkLostCode, 0, 0, 0);
                                owner.handler.sendMessage(msg);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                    Logger.error(PacketProcessor.TAG, "recieve: " + e.getMessage());
                    closeConnection();
                    if (owner.handler != null) {
                        msg = owner.handler.obtainMessage(owner.linkLostCode, 0, 0, 0);
                        owner.handler.sendMessage(msg);
                    }
                }
            }
            // Sleeps 50 ms only on a pass that neither sent nor received, so an idle link does not
            // spin while a busy one is not slowed.
            if (empty) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                }
            }
        }

    }
}
