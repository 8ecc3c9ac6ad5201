/* Stand-in for the Cinnamon library. */
package org.spicefactory.cinnamon.config.xml;

import javax.xml.parsers.DocumentBuilderFactory;

import org.spicefactory.cinnamon.config.CinnamonConfig;
import org.spicefactory.cinnamon.config.resource.FileSystemResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates one instance of each <code>&lt;service name="..." class="..."/&gt;</code>.
 */
public class XmlConfigurationParser {

	private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	private final FileSystemResource resource;

	public XmlConfigurationParser (FileSystemResource resource, boolean validate) {
		this.resource = resource;
		factory.setValidating(validate);
	}

	public CinnamonConfig build () {
		try {
			NodeList nodes = factory.newDocumentBuilder().parse(resource).getElementsByTagName("service");
			CinnamonConfig config = new CinnamonConfig();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element service = (Element) nodes.item(i);
				config.put(service.getAttribute("name"), Class.forName(service.getAttribute("class")).newInstance());
			}
			return config;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
