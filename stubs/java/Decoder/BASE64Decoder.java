// Stand-in for the BASE64Decoder class (package "Decoder") of a small Base64 jar that no registry
// serves. It decodes Base64 text, line breaks allowed, handing the work to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public BASE64Decoder() {
    }

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
