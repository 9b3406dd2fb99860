/*
 * Sends one request over a new TCP socket to the host and port read from ConfigStore and returns
 * the response body. send parses the port; exchange then connects with a 10-second connect
 * timeout, applies the caller's read timeout and records the local IP in AppInfo. It writes the
 * request in 1024-byte slices and reads a 4-byte length followed by that many bytes. An optional
 * ProgressListener gets SENDING events while writing, one WAITING event after the flush and
 * RECEIVING events while the body is read. Each call opens and closes its own socket, so calls
 * share no connection state.
 */
package com.chinaums.pppay.net;

import com.chinaums.pppay.R;
import com.chinaums.pppay.common.AppContext;
import com.chinaums.pppay.common.AppInfo;
import com.chinaums.pppay.common.ConfigStore;
import com.chinaums.pppay.util.ByteUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Socket client。
 */
public final class SocketClient {

	public enum TransferState {
		SENDING, RECEIVING, WAITING
	}

	/**
	 * A new event object is built for every report, so a listener may keep it.
	 */
	public static final class ProgressEvent {
		public TransferState state;
		/**
		 * progeress(0-100)
		 */
		public int percent;
	}

	public interface ProgressListener {
		void onProgress(ProgressEvent event);
	}

	/**
	 * Upper size of the first receive buffer; larger responses grow from here by doubling.
	 */
	private static final int READ_CHUNK = 8192;

	/**
	 * A missing or non-numeric front.port becomes an Exception with the innerconfig_error text and
	 * the parse failure as its cause.
	 */
	public static byte[] send(byte[] req, int timeout, ProgressListener listener) throws Exception {
		final String host = ConfigStore.get("front.host");
		final String portStr = ConfigStore.get("front.port");
		int port;
		try {
			port = Integer.parseInt(portStr);
		} catch (Exception ex) {
			throw new Exception(AppContext.getContext().getResources().getString(R.string.innerconfig_error), ex);
		}
		return exchange(host, port, req, timeout, listener);
	}

	/**
	 * 发送请求到服务端，并返回服务端应答。<br>
	 * 
	 * 应答最外层为4个字节的长度值，之后为该长度的应答内容。
	 * 
	 * @param req
	 *            请求内容
	 * @param timeout
	 *            接收超时时间
	 * @return 应答内容
	 */
	private static byte[] exchange(String host, int port, byte[] req, int timeout, ProgressListener listener) throws Exception {
		Socket socket = new Socket();
		OutputStream out = null;
		InputStream in = null;
		// 连接建立前的超时抛出普通异常，连接建立后的超时抛出 ConnectTimeoutException
		boolean connected = false;
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
			connected = true;
			// timeout is in milliseconds and bounds each blocking read after the connect; 0 means
			// wait without limit.
			socket.setSoTimeout(timeout);

			String localAddress = socket.getLocalAddress().toString();
			// InetAddress.toString gives "hostname/address", or "/address" when no host name is
			// known; only the leading-slash form is trimmed.
			if (localAddress.startsWith("/")) {
				localAddress = localAddress.substring(1);
			}
			AppInfo.setLocalIp(localAddress);
			out = socket.getOutputStream();
			writeAll(out, req, listener);
			out.flush();

			// One WAITING event at 0 percent marks the end of sending, before any response bytes
			// arrive.
			if (listener != null) {
				ProgressEvent event = new ProgressEvent();
				event.state = TransferState.WAITING;
				event.percent = 0;
				listener.onProgress(event);
			}

			in = socket.getInputStream();
			// The length header is read without a listener, so progress covers only the body.
			byte[] lenBuffer = readFully(in, 4, null);
			int len = ByteUtils.readLength(lenBuffer);
			// A negative length or an early end of stream raises an IOException, which the catch
			// below turns into a connect_error Exception.
			byte[] reqBuffer = readFully(in, len, listener);
			return reqBuffer;
		} catch (InterruptedIOException ex) {
			if (connected) {
				throw new ConnectTimeoutException(AppContext.getString(R.string.connect_timeout), ex);
			} else {
				throw new Exception(AppContext.getString(R.string.connect_timeout), ex);
			}
		} catch (IOException ex) {
			throw new Exception(AppContext.getString(R.string.connect_error), ex);
		} finally {
			// Each close failure is only printed, so it cannot hide the returned value or the
			// exception already thrown.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads exactly len bytes. The buffer starts at no more than READ_CHUNK and doubles, capped at
	 * len, each time it fills; e.g. len 20000 grows 8192 to 16384 to 20000. The returned array is
	 * therefore exactly len long, and len 0 returns an empty array.
	 */
	private static byte[] readFully(InputStream in, int len, ProgressListener listener) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		byte[] buffer = new byte[Math.min(len, READ_CHUNK)];
		int readCount = 0;
		while (readCount < len) {
			if (readCount == buffer.length) {
				// The long arithmetic keeps the doubling from overflowing int before the cap at
				// len is applied.
				buffer = Arrays.copyOf(buffer, (int) Math.min((long) len, (long) buffer.length * 2));
			}
			int count = in.read(buffer, readCount, buffer.length - readCount);
			// read returns -1 at end of stream, so a peer that closes before len bytes arrive
			// gives EOFException.
			if (count < 0) {
				throw new EOFException();
			}
			readCount += count;
			if (listener != null) {
				ProgressEvent event = new ProgressEvent();
				event.state = TransferState.RECEIVING;
				event.percent = readCount * 100 / len;
				listener.onProgress(event);
			}
		}
		return buffer;
	}

	/**
	 * Writes in 1024-byte slices and shrinks the last slice to what is left; e.g. 2500 bytes go
	 * out as 1024, 1024 and 452, reporting 40, 81 and 100 percent. An empty buffer writes and
	 * reports nothing.
	 */
	private static void writeAll(OutputStream out, byte[] buffer, ProgressListener listener) throws IOException {
		int wLen = 1024;
		int writeCount = 0;
		while (writeCount < buffer.length) {
			if (writeCount + wLen > buffer.length) {
				wLen = buffer.length - writeCount;
			}
			out.write(buffer, writeCount, wLen);
			writeCount += wLen;

			if (listener != null) {
				ProgressEvent event = new ProgressEvent();
				event.state = TransferState.SENDING;
				event.percent = writeCount * 100 / buffer.length;
				listener.onProgress(event);
			}
		}

	}

}
