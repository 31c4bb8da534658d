// Stand-in for the host platform's DOMUtils: parses markup with the JDK's XML parser in secure processing mode.
package com.torneno.util;

import java.io.StringReader;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class DOMUtils {
  private DOMUtils() {
  }

  /** The document node of the markup; fails on markup that is not one well-formed element, or that declares a DTD. */
  public static Node parseWithSecurityManager(String markup) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    factory.setExpandEntityReferences(false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // Errors are thrown to the caller rather than printed.
    builder.setErrorHandler(new DefaultHandler());
    return builder.parse(new InputSource(new StringReader(markup)));
  }
}
