/*
 * Performs blocking GET and POST calls over HttpURLConnection and offers async variants that wrap
 * them in GetTask or PostTask on one shared pool. Each blocking call builds the connection from
 * the HttpRequest's timeouts and headers, reads the status and Content-Length, and copies the body
 * only on 200, gunzipping it when the server says gzip. Status 400 and above becomes an
 * IOException, so the task classes treat server errors like network errors and retry them. Other
 * non-200 codes return a response with status and headers but no body.
 */
package ads.config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpClient {
	/**
	 * Six worker threads are shared by every GET and POST task, so a seventh request waits in the
	 * queue until a thread frees up.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(6);
	

	public static HttpResponse get(HttpRequest request) throws IOException{
		HttpResponse response = null;
		URL url = null;
		
		try {
			url = new URL(request.url);
		}catch(MalformedURLException e) {
			// A malformed URL is turned into an IOException, so the retrying tasks handle it the
			// same way as a network failure.
			throw new IOException("");
		}
		
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(request.connectTimeout);
			connection.setReadTimeout(request.readTimeout);
			connection.setUseCaches(false);
			// Caller headers are applied after this line, so a request can replace the gzip
			// default.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			
			if (request.headers != null) {
				for(Map.Entry<String, String> header: request.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			
			int code = connection.getResponseCode();
			String lengthText = connection.getHeaderField("Content-Length");
			// Stays -1 when the header is missing or unparsable, which turns off the length check
			// below.
			long length = -1;
			if (lengthText != null) {
				try {
					length = Long.parseLong(lengthText);
				}catch(Exception e) {}
			}
			
			response = new HttpResponse();
			response.statusCode = code;
			response.headers = connection.getHeaderFields();
			
			if (code == HttpURLConnection.HTTP_OK) {
				String encoding = connection.getHeaderField("Content-Encoding");
				inputStream = connection.getInputStream();
				if ("gzip".equals(encoding)) {
					inputStream = new GZIPInputStream(inputStream);
				}
				
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				
				long copyed = StreamUtil.copy(inputStream, bytes);
				// The length check is skipped for gzip because Content-Length then counts
				// compressed bytes: with no gzip, a header of 1000 and 1000 copied bytes keeps the
				// body, while 800 copied bytes makes the method return null.
				if (length == -1 || "gzip".equals(encoding) || length == copyed) {
					response.body = bytes.toByteArray();
				}else {
					response = null;
				}
			}else if (code >= 400) { 
				throw new IOException("Server Side is Error!"); 
			}
		}catch(IOException e) {
			throw e;
		}finally {
			// The stream is closed before disconnecting, and close errors are swallowed so they
			// cannot hide the result or the exception already thrown.
			if (inputStream != null)  {
				try {
					inputStream.close();
				}catch(IOException e) {}
			}
			
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Same flow as get, except the content string is sent as a JSON body before the status is
	 * read.
	 */
	public static HttpResponse post(HttpRequest request, String content)throws IOException {
		HttpResponse response = null;
		URL url = null;
		
		try {
			url = new URL(request.url);
		}catch(MalformedURLException e) {
			throw new IOException("Create Url object error! url=" + request.url);
		}
		
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		DataOutputStream outputStream = null;
		ByteArrayOutputStream bytes = null;
		
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(request.connectTimeout);
			connection.setReadTimeout(request.readTimeout);
			connection.setUseCaches(false);
			// Caller headers set below can override this content type.
			connection.setRequestProperty("Content-Type", "application/json");
			if (request.headers != null) {
				for(Map.Entry<String, String> header: request.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes(content);
			outputStream.flush();
			
			// Reading the status code is what completes the upload and waits for the server's
			// reply.
			int code = connection.getResponseCode();
			long length = -1;
			
			String lengthText = connection.getHeaderField("Content-Length");
			if (lengthText != null) {
				try {
					length = Long.parseLong(lengthText);
				}catch(Exception e) {}
			}
			
			response = new HttpResponse();
			response.statusCode = code;
			response.headers = connection.getHeaderFields();
		
			if (code == HttpURLConnection.HTTP_OK) {
				String encoding = connection.getHeaderField("Content-Encoding");
				
				inputStream = connection.getInputStream();
				if ("gzip".equals(encoding)) {
					inputStream = new GZIPInputStream(inputStream);
				}
				
				bytes = new ByteArrayOutputStream();
				long copyed = StreamUtil.copy(inputStream, bytes);
				// Same rule as in get: a plain body whose size differs from Content-Length yields
				// a null response.
				if (length == -1 || "gzip".equals(encoding) || length == copyed) {
					response.body = bytes.toByteArray();
				}else {
					response = null;
				}
			}else if (code >= 400) {
				throw new IOException("Server Side is Error!");
			}
		}catch(IOException e) {
			throw e;
		}finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				}catch(Exception e) {}
			}
			
			if (bytes != null) {
				try {
					bytes.close();
				}catch(IOException e) {}
			}
			
			if (inputStream != null) {
				try {
					inputStream.close();
				}catch(IOException e) {}
			}
			
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return response;
	}
	
	/**
	 * Returns at once; the PostTask resends the same content on each retry.
	 */
	public static void postAsync(HttpRequest request, String content, HttpCallback callback) {
		PostTask task = new PostTask(request, content, callback);
		
		executor.execute(task);
	}
	
	public static void getAsync(HttpRequest request, HttpCallback callback) {
		GetTask task = new GetTask(request, callback);
		executor.execute(task);
	}
}
