/* Stand-in for the Cinnamon library. */
package org.spicefactory.cinnamon.config;

import java.util.HashMap;

/**
 * The service instances, by service name.
 */
public class CinnamonConfig extends HashMap<String, Object> {
}
