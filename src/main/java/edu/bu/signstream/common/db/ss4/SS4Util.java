package edu.bu.signstream.common.db.ss4;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for reading XML elements. Values are attributes; children are direct child
 * elements only. References follow one convention: a list of refs to Ys in role X is the child
 * element "X-Y-REFS" holding "REF" elements with a "Y_ID" attribute, and a single ref is the child
 * element "X-Y-REF" with a "Y_ID" attribute. The Opt variants and the child readers take a null
 * element as an element without attributes or children.
 */
public class SS4Util {
	public static final String REF = "REF";
	public static final String ORDER = "ORDER";

	private SS4Util() {
	}

	/**
	 * Reads a required attribute; throws IllegalArgumentException when it is absent.
	 */
	public static String read(Element el, String name) {
		if (el == null || !el.hasAttribute(name)) {
			throw new IllegalArgumentException("Missing attribute " + name + (el == null ? "" : " in " + el.getTagName()));
		}
		return el.getAttribute(name);
	}

	public static Optional<String> readOpt(Element el, String name) {
		if (el == null || !el.hasAttribute(name)) {
			return Optional.empty();
		}
		return Optional.of(el.getAttribute(name));
	}

	/**
	 * An attribute that is present but not a number throws NumberFormatException.
	 */
	public static Optional<Long> readLongOpt(Element el, String name) {
		return readOpt(el, name).map(s -> Long.parseLong(s.trim()));
	}

	public static Optional<Double> readDoubleOpt(Element el, String name) {
		return readOpt(el, name).map(s -> Double.parseDouble(s.trim()));
	}

	/**
	 * The first direct child element with that tag, or null.
	 */
	public static Element readChild(Element el, String name) {
		return readChildOpt(el, name).orElse(null);
	}

	public static Optional<Element> readChildOpt(Element el, String name) {
		return readChildren(el, name).findFirst();
	}

	/**
	 * The direct child elements with that tag, in document order.
	 */
	public static Stream<Element> readChildren(Element el, String name) {
		List<Element> children = new ArrayList<Element>();
		if (el != null) {
			NodeList nodes = el.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
					children.add((Element)node);
				}
			}
		}
		return children.stream();
	}

	/**
	 * The direct children sorted by their integer ORDER attribute. The sort is stable, and
	 * children without ORDER come last, so without any ORDER the document order is kept.
	 */
	public static Stream<Element> readChildrenOrdered(Element el, String name) {
		return readChildren(el, name).sorted(Comparator.comparingInt(SS4Util::order));
	}

	/**
	 * The ordered item children of the list child of parent, e.g. PANELS/PANEL; empty when there
	 * is no list.
	 */
	public static Stream<Element> readChildListOrdered(Element parent, String list, String item) {
		return readChildrenOrdered(readChild(parent, list), item);
	}

	/**
	 * The id of the single ref, e.g. readRef(el, "DEFAULT", "VIEW-MODE") reads
	 * DEFAULT-VIEW-MODE-REF@VIEW-MODE_ID. Null when there is none.
	 */
	public static String readRef(Element el, String role, String type) {
		Element refEl = readChild(el, refName(role, type));
		if (refEl == null) {
			return null;
		}
		return read(refEl, idName(type));
	}

	/**
	 * The ids of a ref list, e.g. readRefsOpt(el, "VISIBLE", "PANEL") reads
	 * VISIBLE-PANEL-REFS/REF@PANEL_ID, in ORDER when the refs carry one. Empty when the list is
	 * absent.
	 */
	public static Optional<Stream<String>> readRefsOpt(Element el, String role, String type) {
		return readChildOpt(el, refsName(role, type))
				.map(refsEl -> readChildrenOrdered(refsEl, REF).map(refEl -> read(refEl, idName(type))));
	}

	/**
	 * PANEL with ID and LABEL.
	 */
	public static Panel readPanelEl(Element el) {
		return new Panel(read(el, "ID"), readOpt(el, "LABEL").orElse(""));
	}

	/**
	 * VIEW-MODE with ID, LABEL and the panels it shows as VISIBLE-PANEL-REFS, resolved in the
	 * scheme's panels; unknown panel ids are dropped.
	 */
	public static ViewMode readViewModeEl(SS3CodingScheme scheme, Element el) {
		Set<Panel> panels = readRefsOpt(el, "VISIBLE", "PANEL")
				.map(ids -> ids.map(scheme::panel).filter(p -> p != null).collect(Collectors.toCollection(LinkedHashSet::new)))
				.orElse(new LinkedHashSet<Panel>());
		return new ViewMode(read(el, "ID"), readOpt(el, "LABEL").orElse(""), panels);
	}

	public static String refName(String role, String type) {
		return role + "-" + type + "-" + REF;
	}

	public static String refsName(String role, String type) {
		return role + "-" + type + "-" + REF + "S";
	}

	public static String idName(String type) {
		return type + "_ID";
	}

	private static int order(Element el) {
		String order = el.getAttribute(ORDER).trim();
		if (order.isEmpty()) {
			return Integer.MAX_VALUE;
		}
		return Integer.parseInt(order);
	}
}
