// Replacement for the ksoap2 API: posts an envelope to the service URL (SOAP 1.1, text/xml) and reads
// the reply into the envelope. The JVM's proxy settings apply, as for any java.net connection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // Only a SoapSerializationEnvelope works in this stub; any other SoapEnvelope fails with a
        // ClassCastException, whereas ksoap2's call serializes any SoapEnvelope.
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        byte[] request = soap.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // This stub always sends text/xml whatever the envelope version, whereas ksoap2 sends
            // application/soap+xml for SOAP 1.2.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            try (InputStream in = connection.getInputStream()) {
                soap.parse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
