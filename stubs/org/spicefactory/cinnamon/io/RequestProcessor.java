/* Stand-in for the Cinnamon library. */
package org.spicefactory.cinnamon.io;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import org.apache.mina.common.ByteBuffer;
import org.spicefactory.cinnamon.config.CinnamonConfig;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.*;

public class RequestProcessor {

	private final CinnamonConfig config;

	public RequestProcessor (CinnamonConfig config) {
		this.config = config;
	}

	public CinnamonConfig getConfig () {
		return config;
	}

	/**
	 * Calls the <code>service.method</code> that each body targets; answers exactly the response bytes.
	 */
	public ByteBuffer process (ByteBuffer request) {
		try {
			AmfMessageDeserializer in = new AmfMessageDeserializer();
			in.initialize(new SerializationContext(), request.asInputStream(), null);
			ActionMessage requestMessage = new ActionMessage();
			in.readMessage(requestMessage, new ActionContext());
			ActionMessage responseMessage = new ActionMessage(requestMessage.getVersion());
			for (MessageBody body : (Iterable<MessageBody>) requestMessage.getBodies()) {
				String target = body.getTargetURI();
				int dot = target.lastIndexOf('.');
				responseMessage.addBody(new MessageBody(body.getResponseURI() + "/onResult", "null",
						call(config.get(target.substring(0, dot)), target.substring(dot + 1), (Object[]) body.getData())));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			AmfMessageSerializer out = new AmfMessageSerializer();
			out.initialize(new SerializationContext(), bytes, null);
			out.writeMessage(responseMessage);
			return ByteBuffer.wrap(bytes.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object call (Object service, String name, Object[] args) throws Exception {
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				return method.invoke(service, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

}
