/*
 * Parses a binary PDU into a host and a URL, exposed through SmsMessageWrapper: getAddress returns
 * the URL and getBody returns the host followed by the URL. setPdu walks the bytes as two-digit
 * hex tokens, and readString, readHexByte and hexToBytes turn each field back into bytes and then
 * into a Java string. Both getters return null before setPdu runs, because config is only created
 * there.
 */
package unnamed;

import java.io.ByteArrayInputStream;

final class ServerConfigParser implements SmsMessageWrapper {
    private ServerConfig config;

    private static int hexDigitValue(char c) {
        int value;
        if (c >= '0' && c <= '9')
            value = c - '0';
        else if (c >= 'A' && c <= 'F')
            value = (c - 'A') + 10;
        else if (c >= 'a' && c <= 'f')
            value = (c - 'a') + 10;
        else
            throw new RuntimeException("invalid hex char '" + c + "'");
        return value;
    }

    // Skips up to the "03" marker, then collects hex bytes until "00" or end of stream.
    private String readString(ByteArrayInputStream bytearrayinputstream) {
        // On an empty stream it returns an empty string, because read() gives -1, which formats as
        // "ff". A byte whose read empties the stream is not appended.
        if(bytearrayinputstream != null) {
            StringBuilder stringbuilder = new StringBuilder();
            do
            {
                String marker = readHexByte(bytearrayinputstream);
                if(marker.equals("03") || bytearrayinputstream.available() <= 0) {
                    do
                    {
                        String hexByte = readHexByte(bytearrayinputstream);
                        if(hexByte.equals("00") || bytearrayinputstream.available() <= 0)
                            return stringbuilder.toString();
                        stringbuilder.append(hexByte);
                    }
                    while(true);
                }
            }
            while(true);
        }
        return null;
    }

    private byte[] hexToBytes(String hex) {
        byte bytes[] = null;
        if(hex != null) {
            int length = hex.length();
            bytes = new byte[length / 2];
            // Reads two characters per byte, high nibble first, so "4a" gives 0x4a (74). An odd
            // length throws once charAt goes past the end, and any non-hex character throws
            // RuntimeException.
            for(int j = 0; j < length; j += 2) {
                int high = hexDigitValue(hex.charAt(j));
                int low = hexDigitValue(hex.charAt(j + 1));
                bytes[j / 2] = (byte)(low | high << 4);
            }
        }
        return bytes;
    }

    private static String readHexByte(ByteArrayInputStream bytearrayinputstream) {
        String hexByte = null;
        if(bytearrayinputstream != null) {
            // read() returns 0 to 255, or -1 past the end, which formats as "ff"; for example, 198
            // becomes "c6".
            int value = bytearrayinputstream.read();
            hexByte = (new StringBuilder(2)).append("0123456789abcdef".charAt(0xf & value >> 4)).append("0123456789abcdef".charAt(value & 0xf)).toString().toLowerCase();
        }
        return hexByte;
    }

    @Override
    public final String getBody() {
        String body = null;
        if(config != null) {
            body = config.host + config.url;
        }
        return body;
    }

    @Override
    public final void setPdu(byte pdu[]) {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(pdu);
        config = new ServerConfig();
        boolean searching = true;
        while(searching && bytearrayinputstream.available() > 0) {
            String tag = readHexByte(bytearrayinputstream);
            if("c6".equals(tag)) {
                String urlHex = readString(bytearrayinputstream);
                // new String uses the platform default charset, here and for the host.
                config.url = "http://" + new String(hexToBytes(urlHex));
            } else if("01".equals(tag)) {
                String hostHex = readString(bytearrayinputstream);
                config.host = new String(hexToBytes(hostHex));
                searching = false;
            }
        }
        if(config.host != null && !config.host.equals(""))
            return;
        // If no non-empty host was found, reset returns to the start of the array (the default
        // mark) and one string read from there becomes the host.
        bytearrayinputstream.reset();
        // The body runs at most once, and not at all for an empty array.
        for(boolean once = true; once && bytearrayinputstream.available() > 0; once = false) {
            String hostHex = readString(bytearrayinputstream);
            config.host = new String(hexToBytes(hostHex));
        }
        return;
    }

    @Override
    public final String getAddress() {
        String address = null;
        if(config != null)
            address = config.url;
        return address;
    }

    /**
     * Plain holder for the parsed fields; its setPdu ignores the input.
     */
    static final class ServerConfig implements SmsMessageWrapper {
        String host;
        String url;

        @Override
        public final String getAddress() {
            return url;
        }

        @Override
        public final String getBody() {
            return host + url;
        }

        @Override
        public final void setPdu(byte pdu[]) {
        }

        ServerConfig() {
        }
    }
}
