/*
 * Sends form and multipart POST requests and downloads files in the background, all over
 * HttpURLConnection with 15-second connect and read timeouts. Both POST methods get their
 * connection from open(), write the body and return the response text from read(), which takes the
 * error stream for status 400 and above. Socket timeouts are rethrown as ConnectTimeoutException
 * and other I/O failures as ConnectException. dowloadFileAnsy stores a file under the name
 * getLocalPath gives, writing to a .tmp file and renaming it at the end, and reports through
 * DownloadFileListner from its worker thread.
 */
package com.miteto.mba.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpUtil {

	/**
	 * Milliseconds, used for both connect and read timeouts on each connection this class opens.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * All calls come from the download's worker thread, not the caller's; storePath receives the
	 * directory, and the full file path arrives as localUrl.
	 */
	public interface DownloadFileListner {
		void onProgress(String fileUrl, String storePath, String percent, int completeMb, Object tag);

		void onNomoreSpace(String fileUrl, String storePath, Object tag);

		void onFinish(String fileUrl, String storePath, String localUrl, Object tag);

		void onFailed(String fileUrl, String errorStr, Object tag);

		void onExist(String fileUrl, String path, String localUrl, Object tag);
	}

	/** Form POST in UTF-8; returns the body. */
	public static String requestByPost(Context context, String url, Map<String, Object> header,
			Map<String, Object> params) throws ConnectTimeoutException, ConnectException {
		StringBuilder body = new StringBuilder();
		try {
			// Builds key=value pairs joined by '&', each side URL-encoded in UTF-8; a null value
			// becomes empty, so {a=1, b=null} gives a=1&b=. params must be non-null.
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				Object v = e.getValue();
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
			// open() has already set POST, output and the caller's headers; the Content-Type set
			// next replaces any the header map gave.
			HttpURLConnection conn = open(url, header);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is written and the stream closed before read() asks for the response code,
			// which completes the request.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (SocketTimeoutException e) {
			throw new ConnectTimeoutException(e.getMessage());
		} catch (IOException e) {
			// String.valueOf turns a null message into the text "null" instead of passing null.
			throw new ConnectException(String.valueOf(e.getMessage()));
		}
	}

	/** Multipart POST of one local file under fileFieldName. */
	public static String requestByPost(Context context, String url, Map<String, Object> header,
			String localFilePath, String fileFieldName) throws ConnectTimeoutException,
			ConnectException {
		// The boundary is "----mba" plus the current time in milliseconds; the body prefixes it
		// with "--" and closes with a trailing "--".
		String boundary = "----mba" + System.currentTimeMillis();
		File file = new File(localFilePath);
		try {
			HttpURLConnection conn = open(url, header);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Part header with the field name and the file's own name, not its path, typed
			// application/octet-stream and followed by the blank line that ends the part headers.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ fileFieldName + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// A missing or unreadable file throws an IOException here and is reported as
			// ConnectException, like a network error.
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			// The closing delimiter ends the only part and the multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (SocketTimeoutException e) {
			throw new ConnectTimeoutException(e.getMessage());
		} catch (IOException e) {
			throw new ConnectException(String.valueOf(e.getMessage()));
		}
	}

	/** Where dowloadFileAnsy stores fileUrl in storeDir: the url's last segment. */
	public static String getLocalPath(String fileUrl, String storeDir) {
		String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return new File(storeDir, q < 0 ? name : name.substring(0, q)).getAbsolutePath();
	}

	/** Downloads on its own thread; a file already stored answers onExist. */
	public static void dowloadFileAnsy(final String fileUrl, final String storeDir, final Object tag,
			final DownloadFileListner listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same path getLocalPath gives callers, so SystemUtils.isFileExitByUrl checks
				// the very file this download writes.
				String localUrl = getLocalPath(fileUrl, storeDir);
				File target = new File(localUrl);
				// An existing file is reported and not downloaded again, whatever its contents.
				if (target.exists()) {
					listener.onExist(fileUrl, storeDir, localUrl, tag);
					return;
				}
				// Bytes go to a .tmp sibling first, so the final name appears only after a
				// download has completed and been renamed.
				File tmp = new File(localUrl + ".tmp");
				try {
					// Creates the directory and any parents; the result is not checked, and an
					// existing directory is fine.
					new File(storeDir).mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// Any status other than 200 ends the download with text such as "HTTP 404"; no
					// temporary file exists yet.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						listener.onFailed(fileUrl, "HTTP " + conn.getResponseCode(), tag);
						return;
					}
					// getContentLength gives -1 when the server sends no length; that passes the
					// space check and turns off progress reports.
					long length = conn.getContentLength();
					// Compared with the usable bytes on the directory's volume: a 50 MB body with
					// 30 MB free ends in onNomoreSpace.
					if (length > new File(storeDir).getUsableSpace()) {
						listener.onNomoreSpace(fileUrl, storeDir, tag);
						return;
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (length > 0) {
							// Integer division: 3 MB of 8 MB gives "37%", and completeMb counts
							// whole megabytes, so 3,145,728 bytes gives 3. This runs after every
							// buffer of up to 8192 bytes.
							listener.onProgress(fileUrl, storeDir, (done * 100 / length) + "%",
									(int) (done / (1024 * 1024)), tag);
						}
					}
					// The output is closed before renaming so every byte is in the .tmp file when
					// it takes the final name.
					out.close();
					in.close();
					// renameTo returns false rather than throwing, so its result is checked here.
					if (!tmp.renameTo(target)) {
						listener.onFailed(fileUrl, "rename failed", tag);
						return;
					}
					listener.onFinish(fileUrl, storeDir, localUrl, tag);
				} catch (IOException e) {
					tmp.delete();
					listener.onFailed(fileUrl, String.valueOf(e.getMessage()), tag);
				}
			}
		}).start();
	}

	/**
	 * Shared setup for both POST methods: timeouts, POST method, output enabled, and each header
	 * entry as a request property with its value turned to text by String.valueOf. A null header
	 * map adds nothing.
	 */
	private static HttpURLConnection open(String url, Map<String, Object> header) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (header != null) {
			for (Map.Entry<String, Object> e : header.entrySet()) {
				conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For status 400 and above the body comes from the error stream, which can be null when
		// there is none; that gives an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		copy(in, buf);
		in.close();
		// The whole response is buffered and decoded as UTF-8, whatever charset the server names.
		return buf.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		int n;
		// Stops at the first read that returns 0 or -1; neither stream is closed here, so callers
		// close them.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
	}
}
