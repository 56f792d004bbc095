// Replacement for the ksoap2 API: lets an envelope send byte[] properties as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
