/* Stand-in for the Cinnamon library. */
package org.spicefactory.cinnamon.service;

import org.spicefactory.cinnamon.config.CinnamonConfig;

public abstract class RequestContext {

	private static final ThreadLocal<RequestContext> current = new ThreadLocal<RequestContext>();

	protected RequestContext (CinnamonConfig config) {
	}

	public static void setCurrentContext (RequestContext context) {
		current.set(context);
	}

	public static RequestContext getCurrentContext () {
		return current.get();
	}

	public abstract Object getRequest ();

	public abstract Object getResponse ();

}
