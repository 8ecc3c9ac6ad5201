/*
 * Starts Play's test server with a fake application on port 3333 once for all tests, then checks
 * the /amf endpoint in two ways: through an AMF client calling "service.method" targets, and
 * through raw HTTP posts whose status codes are returned.
 */
package controllers.cinnamon;

import static org.junit.Assert.assertEquals;
import static play.test.Helpers.*;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.*;

import flex.messaging.io.amf.client.AMFConnection;
import play.test.TestServer;

public class AmfControllerTest {

	private static final String AMF_URL = "http://localhost:3333/amf";
	private static final TestServer server = testServer(3333, fakeApplication());

	@BeforeClass
	public static void start () {
		server.start();
	}

	@AfterClass
	public static void stop () {
		server.stop();
	}

	private static Object call (String target, Object... args) throws Exception {
		AMFConnection connection = new AMFConnection();
		connection.connect(AMF_URL);
		return connection.call(target, args);
	}

	/**
	 * Chunked streaming sends no Content-Length header; in both modes the response must declare
	 * Content-Length 0, as getContentLength gives -1 when the header is missing.
	 */
	private static int post (byte[] body, boolean chunked) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AMF_URL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-amf");
		if (chunked) {
			connection.setChunkedStreamingMode(1024);
		}
		connection.getOutputStream().write(body);
		assertEquals(0, connection.getContentLength());
		return connection.getResponseCode();
	}

	@Test
	public void callsTheServiceMethod () throws Exception {
		assertEquals("echo: hello", call("exampleService.echo", "hello"));
	}

	@Test
	public void serviceReachesTheRequestContext () throws Exception {
		// A path of "/amf" shows that the service got the Play request through RequestContext.
		assertEquals("/amf", call("exampleService.requestPath"));
	}

	@Test
	public void requestOf100000BytesIsNotProcessed () throws Exception {
		assertEquals(200, post(new byte[100000], false));
	}

	@Test
	public void missingContentLengthAnswers500 () throws Exception {
		assertEquals(500, post(new byte[10], true));
	}

}
