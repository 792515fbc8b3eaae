package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Parses a byte PDU into a ServerConfig and exposes it through the SmsMessageWrapper getters.
 * Before setPdu runs, every getter returns null.
 */
final class ServerConfigParser implements SmsMessageWrapper {
    private ServerConfig config;

    /**
     * Maps one hex digit to 0..15 in either case, so 'c' and 'C' both give 12. Any other character
     * throws.
     */
    private static int hexDigitValue(char c) {
        int i;
        if (c >= '0' && c <= '9')
            i = c - 48;
        else if (c >= 'A' && c <= 'F')
            i = (c - 65) + 10;
        else if (c >= 'a' && c <= 'f')
            i = (c - 97) + 10;
        else
            throw new RuntimeException("invalid hex char '" + c + "'");
        return i;
    }

    // Skips up to the "03" marker, then collects hex bytes until "00" or end of stream.
    private String readString(ByteArrayInputStream bytearrayinputstream) {
        if(bytearrayinputstream != null) {
            StringBuilder stringbuilder = new StringBuilder();
            do
            {
                String s = readHexByte(bytearrayinputstream);
                if(s.equals("03") || bytearrayinputstream.available() <= 0) {
                    do
                    {
                        String s1 = readHexByte(bytearrayinputstream);
                        if(s1.equals("00") || bytearrayinputstream.available() <= 0)
                            return stringbuilder.toString();
                        stringbuilder.append(s1);
                    }
                    while(true);
                }
            }
            while(true);
        }
        return null;
    }

    /**
     * Expects an even-length hex string, two digits per byte, so "4a41" gives {0x4a, 0x41}. A null
     * input gives null.
     */
    private byte[] hexToBytes(String s) {
        byte bytes[] = null;
        if(s != null) {
            int i = s.length();
            bytes = new byte[i / 2];
            for(int j = 0; j < i; j += 2) {
                int k = hexDigitValue(s.charAt(j));
                int l = hexDigitValue(s.charAt(j + 1));
                // The first digit is the high nibble: '4','a' gives 4 << 4 | 10 = 74.
                bytes[j / 2] = (byte)(l | k << 4);
            }
        }
        return bytes;
    }

    /**
     * Formats the next byte as two lower-case hex digits, so 0xC6 becomes "c6".
     */
    private static String readHexByte(ByteArrayInputStream bytearrayinputstream) {
        String s = null;
        if(bytearrayinputstream != null) {
            int i = bytearrayinputstream.read();
            StringBuilder stringbuilder = new StringBuilder(2);
            String s1 = (new StringBuilder()).append("0123456789abcdef".charAt(0xf & i >> 4)).append("0123456789abcdef".charAt(i & 0xf)).toString();
            s = stringbuilder.append(s1).toString().toLowerCase();
        }
        return s;
    }

    @Override
    public final String getBody() {
        String s = null;
        if(config != null) {
            ServerConfig serverconfig = config;
            s = (new StringBuilder()).append(serverconfig.host).append(serverconfig.url).toString();
        }
        return s;
    }

    @Override
    public final void setPdu(byte pdu[]) {
        // A fresh config per call, so values from an earlier PDU never carry over.
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(pdu);
        config = new ServerConfig();
        boolean flag = true;
        while(flag && bytearrayinputstream.available() > 0) {
            String s2 = readHexByte(bytearrayinputstream);
            if("c6".equals(s2)) {
                String s3 = readString(bytearrayinputstream);
                ServerConfig serverconfig1 = config;
                String s4 = (new StringBuilder()).append("http://").append(new String(hexToBytes(s3))).toString();
                serverconfig1.url = s4;
            } else if("01".equals(s2)) {
                String s = readString(bytearrayinputstream);
                ServerConfig serverconfig = config;
                String s1 = new String(hexToBytes(s));
                serverconfig.host = s1;
                flag = false;
            }
        }
        // Rescans only when no host was found. A url read in the first pass is kept.
        if(config.host != null && !config.host.equals(""))
            return;
        // A ByteArrayInputStream without a mark resets to offset 0, so the whole PDU is read
        // again.
        bytearrayinputstream.reset();
        // Runs at most once and treats the first string in the PDU as the host.
        for(boolean flag1 = true; flag1 && bytearrayinputstream.available() > 0; flag1 = false) {
            String s5 = readString(bytearrayinputstream);
            ServerConfig serverconfig2 = config;
            String s6 = new String(hexToBytes(s5));
            serverconfig2.host = s6;
        }
        return;
    }

    @Override
    public final String getAddress() {
        String s = null;
        if(config != null)
            s = config.url;
        return s;
    }

    static final class ServerConfig implements SmsMessageWrapper {
        String host;
        String url;

        @Override
        public final String getAddress() {
            return url;
        }

        @Override
        public final String getBody() {
            return (new StringBuilder()).append(host).append(url).toString();
        }

        @Override
        public final void setPdu(byte pdu[]) {
        }

        ServerConfig() {
        }
    }
}
