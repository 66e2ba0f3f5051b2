/*
 * Copies a stream to its end through a 4096-byte buffer and returns the byte count, leaving both
 * streams open.
 */
package ads.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		long copySize = 0L;
		while(true) {
			int read = in.read(buffer);
			if (-1 == read) {
				break;
			}
			out.write(buffer, 0, read);
			copySize += read;
		}
		return copySize;
	}
}
