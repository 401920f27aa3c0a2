/*
 * Stand-in for the device's default SAX parser factory, which the clients of the hub servers
 * (HubRankingManager, HubXmlParser) get from SAXParserFactory.newInstance(). On the device that
 * parser processes namespaces unless told otherwise, so handlers see each element's local name;
 * the JDK's default factory does not, and reports an empty local name. This one hands out the
 * JDK's parser with namespace processing on by default, as the device does. It is named by
 * -Djavax.xml.parsers.SAXParserFactory in pom.xml's surefire argLine.
 */
package stubs.servers;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DeviceSaxParserFactory extends SAXParserFactory {
	private final Map<String, Boolean> features = new LinkedHashMap<String, Boolean>();

	public DeviceSaxParserFactory() {
		setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();
		jdk.setNamespaceAware(isNamespaceAware());
		jdk.setValidating(isValidating());
		for (Map.Entry<String, Boolean> feature : features.entrySet())
			jdk.setFeature(feature.getKey(), feature.getValue());
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) {
		features.put(name, value);
	}

	@Override
	public boolean getFeature(String name) {
		Boolean value = features.get(name);
		return value != null && value;
	}
}
