package services;

import org.spicefactory.cinnamon.service.RequestContext;

public class ExampleService {

	public String echo (String text) {
		return "echo: " + text;
	}

	/**
	 * Returns the path of the Play request that carried the call.
	 */
	public String requestPath () {
		return ((play.mvc.Http.Request) RequestContext.getCurrentContext().getRequest()).path();
	}

}
