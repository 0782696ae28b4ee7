/*
 * Runs one Bluetooth RFCOMM link for two-phone play. start listens through an AcceptThread, and
 * connect dials a chosen device through a ConnectThread. Whichever succeeds calls connected(),
 * which stops the other and starts a ConnectedThread that turns reads into handler messages and
 * sends writes. mState and the three thread fields change under this object's monitor. Each thread
 * checks it is still current before acting, so a cancelled one drops its result. A failed attempt
 * or lost link posts a toast and returns to listening.
 */
package i_it.game.services;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import i_it.game.bead32.GameBluetooth;
import i_it.game.bead32.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * One RFCOMM link between two phones for the Bluetooth game: listens for an incoming connection,
 * connects out to a chosen device, then reads and writes over the connected socket. Every state
 * change, read, write and error is posted to the GameBluetooth handler.
 */
public class BluetoothChatService {

    /**
     * Both phones run this code, so the name and UUID the listener registers are the ones the
     * connecting side asks for.
     */
    private static final String NAME = "Bead32Bluetooth";
    private static final UUID MY_UUID = UUID.fromString("a61b1586-b7e3-4099-943f-ecaee5967432");

    /**
     * Sent as arg1 of MESSAGE_STATE_CHANGE by setState.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Context context;
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Written only in setState.
     */
    private int mState;

    public BluetoothChatService(Context context, Handler handler) {
        this.context = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        // arg2 is unused (-1); the handler gets each change in the order made.
        mHandler.obtainMessage(GameBluetooth.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any attempt or link and listens for an incoming connection.
     */
    public synchronized void start() {
        // An existing AcceptThread is kept, so calling start while listening does not reopen the
        // server socket; after connected() cleared it, a new one is made.
        cancelConnectThreads();
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        // The AcceptThread keeps running, so an incoming connection during this attempt can still
        // win.
        cancelConnectThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Ends both attempt threads; a ConnectThread that succeeded has already cleared its field,
        // so its own socket is not closed here.
        cancelConnectThreads();
        if (mAcceptThread != null) {
            // Closing the server socket makes accept throw, so no second link is taken while
            // connected.
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        // The peer's name is posted before STATE_CONNECTED.
        Message msg = mHandler.obtainMessage(GameBluetooth.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(GameBluetooth.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        // The cancelled threads find they are no longer current and exit without a toast or
        // restart.
        cancelConnectThreads();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Sends the bytes when connected; otherwise does nothing.
     */
    public void write(byte[] out) {
        // The thread is read under the lock and used outside it, so a blocking write does not hold
        // up state changes; a link closed meanwhile makes the write fail inside
        // ConnectedThread.write.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED)
                return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * Each caller is a synchronized method, so this runs under the monitor.
     */
    private void cancelConnectThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(GameBluetooth.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(GameBluetooth.TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket mmServerSocket;

        AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                // If listening cannot be set up, the socket stays null and run returns at once.
                tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmServerSocket = tmp;
        }

        public void run() {
            if (mmServerSocket == null)
                return;
            while (true) {
                BluetoothSocket socket;
                try {
                    // Blocks until a peer connects or the server socket is closed.
                    socket = mmServerSocket.accept();
                } catch (IOException e) {
                    // cancel() closed the server socket, or listening failed.
                    break;
                }
                synchronized (BluetoothChatService.this) {
                    // A replaced thread closes whatever it still accepted.
                    if (mAcceptThread != this) {
                        closeQuietly(socket);
                        break;
                    }
                    // CONNECTING counts too: an incoming link during an outgoing attempt wins, and
                    // connected() cancels the ConnectThread.
                    if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
                        connected(socket, socket.getRemoteDevice());
                        break;
                    }
                    // Already connected or stopped: only one link at a time.
                    closeQuietly(socket);
                }
            }
        }

        void cancel() {
            try {
                if (mmServerSocket != null)
                    mmServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            try {
                // Only creates the socket; run does the blocking connect.
                tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmSocket = tmp;
        }

        public void run() {
            // Discovery slows a connection down, so it is stopped first.
            mAdapter.cancelDiscovery();
            try {
                if (mmSocket == null)
                    throw new IOException("no socket");
                // Blocks until connected or failed; cancel closing the socket from another thread
                // makes it throw.
                mmSocket.connect();
            } catch (IOException e) {
                closeQuietly(mmSocket);
                synchronized (BluetoothChatService.this) {
                    // A cancelled attempt was replaced on purpose, so it reports nothing.
                    if (mConnectThread != this)
                        return;
                    mConnectThread = null;
                }
                sendToast("Unable to connect device");
                // Falls back to listening for an incoming connection.
                BluetoothChatService.this.start();
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (mConnectThread != this) {
                    closeQuietly(mmSocket);
                    return;
                }
                // Cleared before connected(), whose cancelConnectThreads would otherwise close
                // this very socket.
                mConnectThread = null;
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            closeQuietly(mmSocket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            // A read returns at most 1024 bytes of whatever has arrived, so one write from the
            // peer can reach the handler split over several MESSAGE_READ messages, or merged with
            // another.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = mmInStream.read(buffer);
                    // -1 means the peer closed the stream and is handled like any lost link; if
                    // getting the streams failed, the null stream's NullPointerException lands in
                    // the same catch.
                    if (bytes < 0)
                        throw new IOException("end of stream");
                    // Each read gets its own copy, as the handler uses it later on the main thread.
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    // arg1 is the byte count and obj the copy.
                    mHandler.obtainMessage(GameBluetooth.MESSAGE_READ, bytes, -1, data).sendToTarget();
                } catch (Exception e) {
                    synchronized (BluetoothChatService.this) {
                        // stop() or a new link closed this socket on purpose.
                        if (mConnectedThread != this)
                            return;
                        mConnectedThread = null;
                    }
                    // Closes the socket, reports the loss and restarts listening so the phones can
                    // connect again.
                    closeQuietly(mmSocket);
                    sendToast(context.getString(R.string.connection_lost));
                    BluetoothChatService.this.start();
                    return;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                // The handler receives the caller's array itself, not a copy.
                mHandler.obtainMessage(GameBluetooth.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                // A failed write is only logged and changes no state.
                e.printStackTrace();
            }
        }

        void cancel() {
            closeQuietly(mmSocket);
        }
    }

    /**
     * Accepts null and only logs a failed close.
     */
    private static void closeQuietly(BluetoothSocket socket) {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
