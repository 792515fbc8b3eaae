/*
 * Holds a menu item's id and resource ids, and also provides static helpers that never touch those
 * fields. decrypt reduces the key with md5, unpacks data and key into words with bytesToInts, runs
 * the decryption rounds in place over the data words, then copies out as many bytes as the last
 * word states.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Menu entry holding an id plus string and drawable resource ids; icon fields stay 0 when not
 * given.
 */
public class MenuEntry {

    /**
     * Private, so every entry is created with at least an id and a title.
     */
    private MenuEntry() {
    }

    public MenuEntry(int id, int title) {
        this.id = id;
        this.titleId = title;
    }

    public MenuEntry(int id, int defaultIcon, int activeIcon, int title) {
        this.id = id;
        this.defaultIcon = defaultIcon;
        this.activeIcon = activeIcon;
        this.titleId = title;
    }

    // Packs bytes little-endian into ints; a trailing partial word is packed into the last int.
    public static void bytesToInts(byte[] bytes, int ints[]) {
        int pos = 0;
        // count is the number of whole 4-byte words; for example 7 bytes give count 1, with the 3
        // leftover bytes packed into ints[1]. ints must therefore hold (length + 3) / 4 words.
        int count = bytes.length >> 2;
        int idx;
        for(idx = 0; idx < count; idx++) {
            // Masking with 0xff stops negative bytes from sign-extending into the higher bytes.
            ints[idx] = bytes[pos++] & 0xff;
            ints[idx] |= (bytes[pos++] & 0xff) << 8;
            ints[idx] |= (bytes[pos++] & 0xff) << 16;
            ints[idx] |= (bytes[pos++] & 0xff) << 24;
        }

        // The partial word is assigned rather than or-ed, so its unused high bytes end up 0.
        if(pos < bytes.length) {
            ints[idx] = bytes[pos++] & 0xff;
            for(int shift = 8; pos < bytes.length; shift += 8) {
                ints[idx] |= (bytes[pos++] & 0xff) << shift;
            }

        }
    }

    // Input longer than 16 bytes is reduced to its MD5 digest; shorter input is returned unchanged.
    public static byte[] md5(byte[] data) {
        // Null passes through as null, and short input comes back as the same array without being
        // copied.
        if(data != null && data.length > 16)
        {
            try
            {
                MessageDigest dig = MessageDigest.getInstance("MD5");
                dig.update(data);
                data = dig.digest();
            }
            catch(NoSuchAlgorithmException ex)
            {
                data = null;
            }
        }        
        return data;
    }

    // XXTEA block decryption; the last word of the decrypted block holds the plain data length.
    public static byte[] decrypt(byte data[], byte key[])
    {
    	// The key is reduced to at most 16 bytes before being split into words.
    	key = md5(key);
    	// Null data, a null key or empty data are returned as given, without decryption.
    	if(data != null && key != null && data.length != 0)
        {
            // Ciphertext must be whole words and at least two of them; for example 12 bytes pass,
            // while 6 or 10 bytes give null.
            if(data.length % 4 != 0 || data.length < 8)
            	data = null;
            else
            {
                int words[] = new int[data.length >>> 2];
                bytesToInts(data, words);                
                int keyLen;
                // After md5 the key is at most 16 bytes, so keyLen always ends up 4 once the
                // minimum below is applied.
                if(key.length % 4 == 0)
                    keyLen = key.length >>> 2;
                else
                    keyLen = (key.length >>> 2) + 1;
                // Short keys are zero-padded to four words. Example: a 5-byte key gives 2 words,
                // which is raised to 4.
                if(keyLen < 4)
                    keyLen = 4;
                int keyWords[] = new int[keyLen];
                for(int n = 0; n < keyWords.length; n++)
                    keyWords[n] = 0;

                // Key bytes fill the first words; any remaining words stay 0 as padding.
                bytesToInts(key, keyWords);

                int last = words.length - 1;
                // y starts as words[0] because the first inner step updates words[last], whose
                // right neighbour wraps around to words[0].
                int y = words[0];
                // Rounds = 6 + 52 / wordCount, so 2 words give 32 rounds. The sum starts at rounds
                // times the constant and wraps on int overflow.
                int sum = (52 / (last + 1) + 6) * -1640531527;
                do
                {
                    // Each round adds the constant back, so sum reaches exactly 0 after the last
                    // round.
                    if(sum == 0)
                        break;
                    // e takes bits 2 and 3 of sum; together with p it picks which of the four key
                    // words each step uses.
                    int e = sum >>> 2 & 3;
                    int p;
                    // After this loop p is 0, so the wrap-around step below picks its key word
                    // with p = 0.
                    for(p = last; p > 0; p--)
                    {
                        // z is the left neighbour and y the right one, already updated in this
                        // round, since p counts downward.
                        int z = words[p - 1];
                        y = words[p] -= (y ^ sum) + (keyWords[e ^ p & 3] ^ z) ^ (y << 2 ^ z >>> 5) + (z << 4 ^ y >>> 3);
                    }

                    int z = words[last];
                    // words[0] takes words[last] as its left neighbour, which closes the ring.
                    y = words[0] -= (keyWords[e ^ p & 3] ^ z) + (y ^ sum) ^ (y << 2 ^ z >>> 5) + (z << 4 ^ y >>> 3);
                    // Subtracting the negative constant adds it, stepping sum back toward 0.
                    sum -= -1640531527;
                } while(true);
                // The decrypted last word is the plain length. It must lie between 0 and 4 *
                // (wordCount - 1), because the length word itself carries no data.
                int length = words[words.length - 1];
                if(length < 0 || length > (words.length - 1 << 2))
                	data = null;
                else
                {
                    // The output size comes from the decrypted length word, not from the
                    // ciphertext size.
                    data = new byte[length];
                    int pos = 0;
                    int w;
                    // Full words are copied little-endian. Any 1 to 3 leftover bytes come from the
                    // next word below.
                    for(w = 0; w < (data.length >> 2) && w < words.length - 1; w++)
                    {
                        data[pos++] = (byte)words[w];
                        data[pos++] = (byte)(words[w] >>> 8);
                        data[pos++] = (byte)(words[w] >>> 16);
                        data[pos++] = (byte)(words[w] >>> 24);
                    }

                    // Example: length 6 over 3 words copies word 0 whole, then 2 bytes of word 1.
                    if(w < words.length - 1 && pos < data.length)
                    {
                        data[pos++] = (byte)words[w];
                        // Takes at most three more bytes from that word, stopping at the output
                        // length.
                        for(int shift = 8; shift <= 24 && pos < data.length; shift += 8, pos++)
                        	data[pos] = (byte)(words[w] >>> shift);

                    }
                }                
            }
        }        
        return data;
    }

    /**
     * Public and mutable; the constructors are the only place in this class that sets them.
     */
    public int id;
    public int titleId;
    public int defaultIcon;
    public int activeIcon;
}
