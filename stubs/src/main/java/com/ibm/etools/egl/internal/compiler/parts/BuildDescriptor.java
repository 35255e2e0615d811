// Stand-in for the EGL compiler's BuildDescriptor part, read from the <BuildDescriptor> elements of an
// .eglbld build file together with the <LinkageOptions> it names.
package com.ibm.etools.egl.internal.compiler.parts;

import com.ibm.etools.egl.internal.compiler.CompilerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BuildDescriptor extends Part implements CompilerOptions {
	private String system = "WIN";
	private boolean vagCompatibility;
	private String genDirectory;
	private String genProject;
	LinkageManager linkageManager = new LinkageManager();

	/** The default descriptor: no name, system WIN. */
	public BuildDescriptor() {
		name = "";
		location = new Location(0, 0);
	}

	public String getSystem() {
		return system;
	}

	public boolean getVAGCompatiblity() {
		return vagCompatibility;
	}

	/** Nothing is generated here, so the debug option changes nothing. */
	public void setDebug(boolean debug) {
	}

	/** The genDirectory attribute, or null. */
	public String getGenDirectory() {
		return genDirectory;
	}

	/** The genProject attribute, or null. */
	public String getGenProject() {
		return genProject;
	}

	/**
	 * Every build descriptor of a build file, in order, each with that resource name and the linkage
	 * options it names; an empty list when the file cannot be read.
	 */
	public static List readAll(File buildFile, String resourceName) {
		List result = new ArrayList();
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(buildFile);
		} catch (Exception e) {
			return result;
		}
		NodeList descriptors = doc.getElementsByTagName("BuildDescriptor");
		NodeList linkages = doc.getElementsByTagName("LinkageOptions");
		for (int i = 0; i < descriptors.getLength(); i++) {
			Element e = (Element) descriptors.item(i);
			BuildDescriptor bd = new BuildDescriptor();
			bd.name = e.getAttribute("name");
			bd.resourceName = resourceName;
			if (e.hasAttribute("system"))
				bd.system = e.getAttribute("system").toUpperCase();
			bd.vagCompatibility = "YES".equalsIgnoreCase(e.getAttribute("vagCompatibility"));
			bd.genDirectory = attribute(e, "genDirectory");
			bd.genProject = attribute(e, "genProject");
			String linkage = e.getAttribute("linkage");
			for (int j = 0; j < linkages.getLength(); j++) {
				Element options = (Element) linkages.item(j);
				if (linkage.length() > 0 && options.getAttribute("name").equalsIgnoreCase(linkage)) {
					NodeList links = options.getElementsByTagName("callLink");
					for (int k = 0; k < links.getLength(); k++) {
						Element link = (Element) links.item(k);
						bd.linkageManager.callTypes.put(link.getAttribute("pgmName").toUpperCase(), link.getAttribute("type"));
					}
				}
			}
			result.add(bd);
		}
		return result;
	}

	private static String attribute(Element e, String name) {
		String value = e.getAttribute(name).trim();
		return value.length() == 0 ? null : value;
	}
}
