// Replacement for the ksoap2 API: writes bodyOut as a SOAP 1.1 request (.NET style: the properties in
// the method's namespace) and reads a reply's Body into SoapObjects (bodyIn).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * Builds the request XML by walking the outgoing SoapObject tree recursively, then parses a
 * reply's Body with a namespace-aware pull parser into nested SoapObjects and Strings. The first
 * Body element becomes bodyIn, which getResponse reads.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    boolean base64;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the reply's body element (the method's result), or null. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // Here only the first property is ever returned; real ksoap2 returns all of them in a
        // Vector when there are several.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String write() {
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeElement(xml, method.getName(), method, " xmlns=\"" + escape(method.getNamespace()) + "\"");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    private void writeElement(StringBuilder xml, String name, Object value, String attributes) {
        xml.append('<').append(name).append(attributes).append('>');
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                writeElement(xml, object.names.get(i), object.getProperty(i), "");
            }
        } else if (value instanceof byte[] && base64) {
            xml.append(Base64.getEncoder().encodeToString((byte[]) value));
        } else if (value != null) {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the reply; bodyIn becomes the Body's first element. A Fault is thrown as an IOException. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Object element = readElement(parser);
                    if ("Fault".equals(name)) {
                        throw new IOException("SOAP fault: " + ((SoapObject) element).getPropertySafely("faultstring"));
                    }
                    if (bodyIn == null) {
                        bodyIn = element;
                    }
                }
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object.getPropertyCount() > 0) {
            return object;
        }
        // Text-only content comes back as a plain String here, whereas real ksoap2 wraps it in a
        // SoapPrimitive.
        return text.length() > 0 ? text.toString() : new SoapObject(object.getNamespace(), "anyType");
    }
}
