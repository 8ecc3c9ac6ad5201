/*
 * Adapts a Play request and response to Cinnamon's RequestContext, so services can reach the Play
 * objects through getRequest and getResponse. Every scope-map factory returns a new, empty
 * HashMap. As a result, no session, application or parameter values are copied from Play.
 */
package controllers.cinnamon;

import java.util.HashMap;
import java.util.Map;

import org.spicefactory.cinnamon.config.CinnamonConfig;
import org.spicefactory.cinnamon.service.RequestContext;

import play.mvc.Http;

/**
 * Implementation of <code>RequestContext</code> for a Play request.
 * All scope maps are new, empty maps.
 */
public class PlayRequestContext extends RequestContext {
	
	private final Http.Request request;
	private final Http.Response response;


	public PlayRequestContext (CinnamonConfig config, Http.Request request, Http.Response response) {
		super(config);
		this.request = request;
		this.response = response;
	}	
	

	/**
	 * AmfController builds a new context for each call, so values stored here do not carry over to
	 * later requests.
	 */
	protected Map<String, Object> createApplicationMap () { return new HashMap<String, Object>(); }
	
	protected Map<String, String> createInitMap () { return new HashMap<String, String>(); }

	protected Map<String, String> createParameterMap () { return new HashMap<String, String>(); };

	protected Map<String, String[]> createParameterValuesMap () { return new HashMap<String, String[]>(); };

	protected Map<String, Object> createRequestMap () { return new HashMap<String, Object>(); };

	protected Map<String, Object> createSessionMap () { return new HashMap<String, Object>(); };

	
	/**
	 * Returns the underlying Play request.
	 */
	@Override
	public Object getRequest () {
		// Callers must cast the result to Http.Request to use it.
		return request;
	}
	
	/**
	 * Returns the underlying Play response.
	 */
	@Override
	public Object getResponse () {
		return response;
	}

}
